/*
 * Builds and shows a non-cancelable alert from an ErrorDialogConfig, taking the title, message and
 * button texts from it and forwarding button clicks to its optional dialogActions.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.WindowManager
import sapphire.wedmegood.com.whitelabel.models.business.dialog.ErrorDialogConfig
import sapphire.wedmegood.com.wmgsapphire.R

object ErrorDialogShower {

    fun show(context: Context,errorDialogConfig: ErrorDialogConfig){
        // Because the dialog cannot be cancelled, it closes only through a button; a null
        // dialogActions closes it with no callback.
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(errorDialogConfig.title)
                .setMessage(errorDialogConfig.message)
                .setPositiveButton(errorDialogConfig.positiveButtonText, { dialog, which ->
                    errorDialogConfig.dialogActions?.onPositiveButtonClick()
                })
                .setNegativeButton(errorDialogConfig.negativeButtonText, { dialog, which ->
                    errorDialogConfig.dialogActions?.onNegativeButtonClick()
                })
                .setCancelable(false)
                .create()

        // Asks for the soft keyboard to be shown when the dialog window gets focus.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show()

    }
}
