/*
 * Holds the title, message and button texts for an error dialog, with optional callbacks for the
 * positive and negative button clicks.
 */
package sapphire.wedmegood.com.whitelabel.models.business.dialog

class ErrorDialogConfig(
    val title: String,
    val message: String,
    val positiveButtonText: String,
    val negativeButtonText: String?,
    val dialogActions: DialogActions?
) {
    interface DialogActions {
        fun onPositiveButtonClick()
        fun onNegativeButtonClick()
    }
}
