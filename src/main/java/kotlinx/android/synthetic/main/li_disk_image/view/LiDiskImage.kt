package kotlinx.android.synthetic.main.li_disk_image.view

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The views of li_disk_image, looked up in the row's item view.
 */
val View.image: SimpleDraweeView get() = findViewById(R.id.image)
val View.retry: View get() = findViewById(R.id.retry)
val View.cross: View get() = findViewById(R.id.cross)
val View.progress: View get() = findViewById(R.id.progress)
val View.select: View get() = findViewById(R.id.select)
val View.parentLayout: View get() = findViewById(R.id.parentLayout)
