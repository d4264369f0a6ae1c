/*
 * Clears the stored session and shows a dialog offering to log in again. showMessage first logs
 * out on the calling thread, then posts showInfoDialog to the main thread. There it builds a
 * non-cancelable dialog whose only button opens the login screen.
 */
package sapphire.wedmegood.com.whitelabel.other

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import org.norsarix.runOnUiThread
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.wmgsapphire.R

object LoginPromptDialog {

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {

        }
    }

    /**
     * Keeps the dialog's context so that a click can pass it to Navigator.openLogin.
     */
    private class LoginClickListener internal constructor(private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            Navigator.openLogin(context, true)
        }
    }

    private object NoOpDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {

        }
    }

    private fun showDialog(context: Context, message: String, cancelable: Boolean) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setMessage(message)
            .setPositiveButton("Login", LoginClickListener(context))
            .setOnDismissListener(NoOpDismissListener)
        // With cancelable false, no Cancel button is added, so Login is the only button.
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, CancelClickListener)
        }
        val dialog = builder.show()
        // This is set on the shown dialog, so back presses and outside taps cannot close a
        // non-cancelable prompt.
        dialog.setCancelable(cancelable)
    }

    private fun showInfoDialog(context: Context, message: String) {
        showDialog(context, message, false)
    }

    fun showMessage(context: Context, message: String) {
        // The session is cleared before the dialog is queued, so logout does not wait on the main
        // thread.
        logout(context)
        // ErrorInterceptor calls this on a network thread; the dialog is built on the main thread.
        context.runOnUiThread { showInfoDialog(context, message) }
    }

    fun logout(context: Context) {
        SessionPreferences.logout(context)
        // This runs only after SessionPreferences.logout has returned.
        AnalyticsTracker.getInstance(context).identifyUser(context)
    }
}
