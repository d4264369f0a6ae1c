/*
 * Creates and binds rows for WorkPhotosBookingDetailItem entries. The held BaseActivity is passed
 * first, ahead of the parent, into each WorkPhotosViewHolder.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.WorkPhotosBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.viewholders.WorkPhotosViewHolder

/**
 * The activity is stored for as long as this delegate lives and is shared by all holders it
 * creates.
 */
class WorkPhotosBookingDetailDelegate(private val activity: BaseActivity) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return WorkPhotosViewHolder(activity, parent)
    }

    /**
     * The casts are unchecked, so a mismatched holder or a non-WorkPhotosBookingDetailItem throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as WorkPhotosViewHolder).bind(item as WorkPhotosBookingDetailItem)
    }
}
