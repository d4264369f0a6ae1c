/*
 * Shows a single-choice list in a dialog fragment and reports the picked item. The Builder copies
 * its button settings, items and selection listener onto a new fragment and adds that fragment
 * through a FragmentManager. setupDialog then fills a RecyclerView through SingleSelectAdapter. A
 * tap calls the listener, leaves only the tapped item checked and dismisses the dialog.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.adapter.SingleSelectAdapter
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem

class SelectDialogFragment : FormFieldBuilders() {

    companion object {
        private val TAG: String = SelectDialogFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        fun newInstance(args: Bundle): SelectDialogFragment {
            val frag = SelectDialogFragment()
            frag.arguments = args
            return frag
        }
    }

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        // Order on each tap: the listener gets the item first, then every item is unchecked and
        // the one at position checked; e.g. tapping row 2 of three leaves only item 2 checked,
        // then the dialog closes.
        val adapter = SingleSelectAdapter(object : SingleSelectAdapter.OnItemSelectListener<SelectableItem> {
            override fun onItemSelect(item: SelectableItem, position: Int) {
                selectListener?.onItemSelected(item)
                selectableItems?.forEach {
                    it.setChecked(false)
                }
                selectableItems?.get(position)?.setChecked(true)
                dismiss()
            }
        })

        val recyclerView = contentView.findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView.adapter = adapter

        // Items are copied into a fresh list typed for the adapter; a null selectableItems gives
        // an empty adapter.
        val list: MutableList<SelectableItem> = mutableListOf()
        selectableItems?.forEach { list.add(it) }
        adapter.replaceItems(list)

        // The positive button is set up only when text exists, and its visibility follows
        // isPositiveButtonVisible.
        if (positiveButtonText != null) {
            contentView.findViewById<Button>(ViewIds.positive).visibility =
                    if (isPositiveButtonVisible) View.VISIBLE else View.GONE
            contentView.findViewById<Button>(ViewIds.positive).text = positiveButtonText

            contentView.findViewById<Button>(ViewIds.positive).setOnClickListener {
                positiveClickListener?.onClick(it)
                dismiss()
            }
        }

        contentView.findViewById<Button>(ViewIds.negative).visibility = View.VISIBLE
    }

    class Builder(context: Context) : FormFieldBuilders.SelectBuilderBase(context) {

        /**
         * These settings go onto the instance as fields, not into the argument bundle from
         * buildArguments.
         */
        fun show(manager: FragmentManager) {
            val frag = SelectDialogFragment.newInstance(buildArguments(manager))
            frag.positiveButtonText = positiveButtonText
            frag.isPositiveButtonVisible = isPositiveButtonVisible
            frag.selectableItems = selectableItems
            frag.selectListener = selectionListener
            manager.beginTransaction().add(frag, SelectDialogFragment.getTag()).commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
