package sapphire.wedmegood.com.whitelabel.module.widgets.formfields

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatDialogFragment
import android.view.View
import android.widget.Button
import android.widget.TextView
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * Base of the select dialogs: a title, a list and two buttons. Subclasses fill the list in
 * setupDialog through contentView; the builder hands over the items and the listener.
 */
abstract class FormFieldBuilders : AppCompatDialogFragment() {

    lateinit var contentView: View
    var selectableItems: List<SelectableItem>? = null
    var selectListener: SelectionListener? = null
    var positiveButtonText: String? = null
    var isPositiveButtonVisible: Boolean = false
    var positiveClickListener: View.OnClickListener? = null

    interface SelectionListener {
        fun onItemSelected(result: SelectableItem)
    }

    init {
        // A floating alert-style window; the title is a view in the layout, not the window's.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle)
    }

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        contentView = View.inflate(requireContext(), R.layout.dialog_select_list, null)
        contentView.findViewById<TextView>(R.id.selectTitle).text = arguments?.getString(ARG_TITLE)
        contentView.findViewById<Button>(R.id.negative).setOnClickListener { dismiss() }
        dialog!!.setContentView(contentView)
    }

    /**
     * Setters return this base type, so callers cast back to their own builder.
     */
    open class SelectBuilderBase(val context: Context) {
        var selectableItems: List<SelectableItem>? = null
        var positiveButtonText: String? = null
        var isPositiveButtonVisible: Boolean = false
        var selectionListener: SelectionListener? = null
        private var titleText: String? = null

        fun setItems(items: List<SelectableItem>): SelectBuilderBase {
            selectableItems = items
            return this
        }

        fun setTitle(title: String): SelectBuilderBase {
            titleText = title
            return this
        }

        fun setSelectionListener(listener: SelectionListener): SelectBuilderBase {
            selectionListener = listener
            return this
        }

        /**
         * Only the title goes into the arguments; the builder sets the rest on the dialog.
         */
        @Suppress("UNUSED_PARAMETER")
        fun buildArguments(manager: FragmentManager): Bundle {
            val args = Bundle()
            args.putString(ARG_TITLE, titleText)
            return args
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
    }
}
