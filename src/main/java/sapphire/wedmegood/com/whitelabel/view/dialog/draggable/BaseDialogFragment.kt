package sapphire.wedmegood.com.whitelabel.view.dialog.draggable

import android.app.Dialog
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatDialogFragment

/**
 * Shows its content in a DraggableDialog. Subclasses fill the dialog in setupDialog through
 * setLayout.
 */
open class BaseDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return DraggableDialog(requireContext(), theme)
    }

    /**
     * The layout goes into the dialog's card, which slides in once laid out.
     */
    protected fun setLayout(dialog: Dialog?, @LayoutRes layout: Int) {
        dialog?.setContentView(layout)
    }
}
