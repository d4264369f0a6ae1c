/*
 * Provides a reusable error panel that inflates its layout into itself and starts hidden. setError
 * fills the placeholder image and the message from a StandardizedError, and setRetry reveals the
 * retry button and attaches the caller's click listener. Neither method changes the panel's own
 * visibility, so the caller must show it.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.wmgsapphire.R

class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){

    init {
        inflate(context, R.layout.module_widget_error_view, this)
        // INVISIBLE rather than GONE keeps the panel's space in the layout while it is hidden.
        visibility = View.INVISIBLE
    }

    fun setError(error: StandardizedError){
        // error.icon is used as a drawable resource id.
        findViewById<ImageView>(ViewIds.placeholderImage)
                .setImageDrawable(ContextCompat.getDrawable(context, error.icon))

        findViewById<TextView>(ViewIds.errorText).text = error.displayError
    }

    fun setRetry(listener: OnClickListener){
        val button = findViewById<AppCompatButton>(ViewIds.retryButton)
        button.visibility = View.VISIBLE
        button.setOnClickListener(listener)
    }

}
