package sapphire.wedmegood.com.whitelabel.module.view

import android.view.View
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import org.norsarix.runOnUiThread
import sapphire.wedmegood.com.whitelabel.R

fun hideError(errorView: TextView) {
    hideView(errorView)
}

private fun hideView(errorView: TextView) {
    errorView.visibility = View.GONE
}

fun TextView.showError(displayError: String) {
    val view = this

    // findViewById also matches the receiver itself, so this TextView may be errorText or contain
    // it.
    view.findViewById<TextView>(R.id.errorText).visibility = View.VISIBLE
    view.findViewById<TextView>(R.id.errorText).text = displayError

    // After 3000 ms this hides the receiver on the UI thread. Every call starts its own Timer, and
    // an earlier one still fires; each Timer ends its thread once it has fired.
    val timer = Timer()
    timer.schedule(object : TimerTask() {
        override fun run() {
            timer.cancel()
            view.context.runOnUiThread {
                hideError(view)
            }
        }
    }, 3000L)
}
