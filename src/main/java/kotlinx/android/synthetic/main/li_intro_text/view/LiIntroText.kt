package kotlinx.android.synthetic.main.li_intro_text.view

import android.view.View
import android.widget.TextView
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The view of li_intro_text, looked up in the row's item view.
 */
val View.name: TextView get() = findViewById(R.id.name)
