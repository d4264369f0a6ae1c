/*
 * Binds the feedback block of a booking detail. It sets the heading, then hands the item's vendor
 * lead id, images and upload limit to a PhotoUploadSection that drives the views inside this row.
 * The holder keeps only the latest section, so the order of binds decides which section is
 * listening on the bus.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.FeedbackBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.module.widgets.PhotoUploadSection
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.wmgsapphire.R

class FeedbackViewHolder(private val activity: BaseActivity, parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.li_booking_detail_work_photos)) {

    /**
     * Null until the first bind, and after that the section from the most recent bind.
     */
    private var section: PhotoUploadSection? = null

    fun bind(feedbackBookingDetailItem: FeedbackBookingDetailItem){
        itemView.findViewById<TextView>(ViewIds.heading).text = "Feedback Form"

        val vendorLeadId = feedbackBookingDetailItem.vendorLeadId
        val images = feedbackBookingDetailItem.images
        val maxAllowedCount = feedbackBookingDetailItem.maxAllowedCount

        // A new section is created and registered on every bind, after the one bound before stops
        // listening. The first argument is 1 here and 2 in the work-photos holder.
        section?.unregisterBus()
        // toMutableList gives the section its own copy, so changes it makes to the list don't
        // touch the item's images.
        section = PhotoUploadSection(1, activity, "0", vendorLeadId, itemView, images.toMutableList(), PhotoUploadSection.OpenMode.NEW, maxAllowedCount)
        section?.registerBus()
    }
}
