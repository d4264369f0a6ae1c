/*
 * Creates and binds rows for FeedbackBookingDetailItem entries. It holds a BaseActivity and passes
 * it, together with the parent, into each FeedbackViewHolder it builds.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.FeedbackBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.viewholders.FeedbackViewHolder

/**
 * The activity reference is kept for the lifetime of this delegate and given to every holder it
 * creates.
 */
class FeedbackBookingDetailDelegate(private val activity: BaseActivity) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return FeedbackViewHolder(activity, parent)
    }

    /**
     * Throws ClassCastException unless the holder is a FeedbackViewHolder and the item is a
     * FeedbackBookingDetailItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as FeedbackViewHolder).bind(item as FeedbackBookingDetailItem)
    }
}
