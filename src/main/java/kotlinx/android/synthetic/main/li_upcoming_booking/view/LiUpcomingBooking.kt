package kotlinx.android.synthetic.main.li_upcoming_booking.view

import android.view.View
import android.widget.TextView
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The views of li_upcoming_booking, looked up in the row's item view.
 */
val View.actionButtonText: TextView get() = findViewById(R.id.actionButtonText)
val View.title: TextView get() = findViewById(R.id.title)
val View.subtext: TextView get() = findViewById(R.id.subtext)
