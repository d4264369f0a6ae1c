/*
 * Adds pagination and in-place list edits to the delegating adapter. On each bind it checks the
 * bound position against the subclass's getLoadMorePosition. If a listener is set and the list
 * does not already end in a progress or error row, it calls the listener's loadMore. removeItem,
 * replaceItem and updateItems change the shared items list and send matching notifications,
 * skipping them while the RecyclerView is computing layout.
 */
package sapphire.wedmegood.com.whitelabel.module.adapter

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.util.Log
import sapphire.wedmegood.com.whitelabel.models.business.common.ListErrorItem
import sapphire.wedmegood.com.whitelabel.models.business.common.ListProgressItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.delegates.common.ListErrorDelegate
import sapphire.wedmegood.com.whitelabel.view.delegates.common.PlaceholderDelegate
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder

abstract class BaseInfiniteScrollAdapter(
        private val recyclerView: RecyclerView,
        private val pageLimit: Int,
        private val errorAction: ListErrorHolder.ListErrorAction
) : DelegatingAdapter() {

    /**
     * Only one listener is held: setting a new one replaces the old, and clearing it stops
     * load-more calls without touching the list.
     */
    private var loadMoreListener: OnLoadMoreListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (loadMoreListener != null) {
            // adapterPosition accounts for pending updates, so it can differ from the position
            // argument, which is only logged.
            val pos = holder.adapterPosition

            getLoadMorePosition()?.let {
                // A trailing ListProgressItem or ListErrorItem blocks the trigger, so rebinding
                // the trigger position while such a row is shown does not call loadMore again. A
                // bind implies a non-empty list, so itemCount - 1 is a valid index.
                if (pos == it && items[itemCount - 1] !is ListProgressItem && items[itemCount - 1] !is ListErrorItem) {
                    Log.d("infinite scroll", position.toString())
                    triggerLoadMore()
                }
            }
        }
    }

    fun removeItem(item: ViewTypeInterface): Boolean {
        // The index is taken before removal because notifyItemRemoved needs it. For an absent item
        // indexOf gives -1, remove returns false and nothing is notified.
        val pos = items.indexOf(item)
        val isRemoved = items.remove(item)

        if (isRemoved) {
            // RecyclerView throws IllegalStateException on change notifications during layout, so
            // in that case the list still changes but the view is not told.
            if (!recyclerView.isComputingLayout) {
                notifyItemRemoved(pos)
            }
        }

        return isRemoved
    }

    /**
     * Example: replacing B with D in [A,B,C] gives [A,D,C], through one removal and one insertion
     * at index 1. With checkDuplicate set and D already present, [A,B,C,D] becomes [A,C,D]. If old
     * is absent, new is appended.
     */
    fun replaceItem(old: ViewTypeInterface, new: ViewTypeInterface, checkDuplicate: Boolean) {
        val index = items.indexOf(old)

        if (index != -1) {
            items.remove(old)
            if (!recyclerView.isComputingLayout) {
                notifyItemRemoved(index)
            }

            if (checkDuplicate) {
                if (items.indexOf(new) == -1) {
                    items.add(index, new)
                    if (!recyclerView.isComputingLayout) {
                        notifyItemInserted(index)
                    }
                }
            } else {
                items.add(index, new)
                if (!recyclerView.isComputingLayout) {
                    notifyItemInserted(index)
                }
            }
        } else {
            if (checkDuplicate) {
                if (items.indexOf(new) == -1) {
                    items.add(new)
                    if (!recyclerView.isComputingLayout) {
                        notifyItemInserted(items.size - 1)
                    }
                }
            } else {
                items.add(new)
                if (!recyclerView.isComputingLayout) {
                    notifyItemInserted(items.size - 1)
                }
            }
        }
    }

    /**
     * View type 11 maps to PlaceholderDelegate and 10 maps to ListErrorDelegate, which receives
     * errorAction.
     */
    open fun registerDelegates() {
        delegates[11] = PlaceholderDelegate()
        delegates[10] = ListErrorDelegate(errorAction)
    }

    /**
     * An empty list is ignored and the current rows stay. DiffCallback holds a reference to
     * this.items itself, so the diff must be computed before clear and addAll change it.
     */
    fun updateItems(items: List<ViewTypeInterface>) {
        if (items.isNotEmpty()) {
            val diffCallback = DiffCallback(this.items, items)
            val diffResult = DiffUtil.calculateDiff(diffCallback)

            this.items.clear()
            this.items.addAll(items)
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Adapter position at which a bind calls loadMore, or null to never call it.
     */
    abstract fun getLoadMorePosition(): Int?

    protected fun triggerLoadMore() {
        loadMoreListener?.loadMore()
    }

    fun setOnLoadMoreListener(loadMoreListener: OnLoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun clearOnLoadMoreListener() {
        this.loadMoreListener = null
    }

    interface OnLoadMoreListener {
        fun loadMore()
    }
}
