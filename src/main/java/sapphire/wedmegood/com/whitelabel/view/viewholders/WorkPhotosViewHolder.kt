/*
 * Binds the work-photos block of a booking detail. It sets the heading and passes the item's
 * vendor lead id, images and upload limit to a PhotoUploadSection that works on this row's views.
 * Only the section from the latest bind is kept and registered on the bus.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.WorkPhotosBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.module.widgets.PhotoUploadSection
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.wmgsapphire.R

class WorkPhotosViewHolder(private val activity: BaseActivity, parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.li_booking_detail_feedback)) {

    /**
     * Null before the first bind, so the safe call skips the first unregister.
     */
    private var section: PhotoUploadSection? = null

    fun bind(workPhotosBookingDetailItem: WorkPhotosBookingDetailItem){
        itemView.findViewById<TextView>(ViewIds.heading).text = "Add Work Photos"

        val vendorLeadId = workPhotosBookingDetailItem.vendorLeadId
        val images = workPhotosBookingDetailItem.images
        val maxAllowedCount = workPhotosBookingDetailItem.maxAllowedCount

        // Every bind builds and registers a new section over the same views; the one bound before
        // stops listening first.
        section?.unregisterBus()
        // The images are copied with toMutableList, so the section can change its list without
        // touching the item's list.
        section = PhotoUploadSection(2, activity, "0", vendorLeadId, itemView, images.toMutableList(), PhotoUploadSection.OpenMode.NEW, maxAllowedCount)
        section?.registerBus()
    }
}
