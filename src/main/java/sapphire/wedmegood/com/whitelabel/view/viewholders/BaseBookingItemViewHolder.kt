/*
 * Binds one booking row: its date, locality, inclusions, amount, away duration, requirements and
 * package rows. Subclasses extend bind, and row taps go to a BookingsAction. Each bind rewrites
 * every field and clears earlier package rows, so a reused holder shows no stale data.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date

import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem
import sapphire.wedmegood.com.wmgsapphire.R

abstract class BaseBookingItemViewHolder(view: View, val action: BookingsAction) : RecyclerView.ViewHolder(view) {

    /**
     * 12-hour clock with an AM/PM marker, using the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("dd-MMM-yyyy | hh:mm a")

    open fun bind(baseBookingItem: BaseBookingItem) {
        val timestamp = baseBookingItem.timestamp
        if (timestamp != null) {
            // The timestamp is in seconds; converting to Long before multiplying avoids Int
            // overflow, as 1,600,000,000 × 1000 exceeds Int range.
            itemView.findViewById<TextView>(ViewIds.bookingDateTime).text = dateFormat.format(Date(timestamp.toLong() * 1000))
        } else {
            itemView.findViewById<TextView>(ViewIds.bookingDateTime).text = "Date and Time Unavailable"
        }
        itemView.findViewById<TextView>(ViewIds.localityText).text = baseBookingItem.locality

        val inclusionBuilder = StringBuilder()

        val packageItems = baseBookingItem.packageDetails
        // Only packages with at least one feature add a line, shaped "name - a,b"; a null list
        // adds nothing.
        packageItems?.forEach { item ->
            if (item.packageFeatureItem.size > 0) {
                inclusionBuilder.append(item.packageName).append(" - ").append(TextUtils.join(",", item.packageFeatureItem)).append("\n")
            }
        }

        if (inclusionBuilder.isNotEmpty()) {
            val inclusions = inclusionBuilder.toString()
            // Drops the newline after the last package line.
            itemView.findViewById<TextView>(ViewIds.inclusionValue).text = inclusions.removeSuffix("\n")
        } else {
            itemView.findViewById<TextView>(ViewIds.inclusionValue).text = "No Inclusions"
        }

        // Rupee sign, then share, then post text, e.g. share 5000 and empty post text give
        // "₹5000".
        itemView.findViewById<TextView>(ViewIds.advanceAmount).text = "\u20b9%s%s".format(baseBookingItem.artistShare, baseBookingItem.artistSharePostText)
        itemView.findViewById<TextView>(ViewIds.awayDuration).text = baseBookingItem.awayDuration
        itemView.findViewById<TextView>(ViewIds.additionalValue).text = baseBookingItem.requirements ?: "No additional requirements specified"

        // Cleared first because the holder is reused; otherwise earlier bookings' package rows
        // would accumulate.
        itemView.findViewById<LinearLayout>(ViewIds.packageValue).removeAllViews()
        packageItems?.forEach { item ->
            itemView.findViewById<LinearLayout>(ViewIds.packageValue).addView(createPackageView(itemView.context, item))
        }

        // Taps do nothing unless showBookingDetail is true and leadId is non-null.
        itemView.setOnClickListener {
            val leadId = baseBookingItem.leadId
            if (baseBookingItem.showBookingDetail && leadId != null) {
                action.onBookingClick(leadId)
            }
        }
    }

    interface BookingsAction {
        fun onBookingClick(id: Int)
    }

    companion object {

        fun createPackageView(context: Context, packageItem: PackageDetailsItem): View {
            // Inflated with no parent, so it is unattached until the caller adds it.
            val packageView = LayoutInflater.from(context).inflate(R.layout.li_package, null, false)
            val packageNameView = packageView.findViewById<TextView>(ViewIds.packageName)
            packageNameView.text = packageItem.packageName
            val itemNameView = packageView.findViewById<TextView>(ViewIds.itemName)
            // Each package item goes on its own line.
            itemNameView.text = TextUtils.join("\n", packageItem.packageItems)
            return packageView
        }
    }
}
