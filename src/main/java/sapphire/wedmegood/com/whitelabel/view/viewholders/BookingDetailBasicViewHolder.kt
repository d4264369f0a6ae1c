/*
 * Fills a booking detail row from one BasicBookingDetailItem. bind writes each field into its
 * TextView and uses a fixed fallback text wherever a value is null. It also rebuilds the package
 * list by inflating one child view per package through createPackageView. Timestamps are treated
 * as seconds and multiplied by 1000 before formatting. The call icon reports only that it was
 * tapped through BookingDetailBasicAction and passes no booking data, so the listener must already
 * know which booking is shown.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date

import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BasicBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem
import sapphire.wedmegood.com.wmgsapphire.R

class BookingDetailBasicViewHolder(group: ViewGroup, private val bookingDetailBasicAction: BookingDetailBasicAction) : RecyclerView.ViewHolder(group.inflate(R.layout.li_booking_detail_basic)) {

    /**
     * Formats the booking timestamp as day, three-letter month and year, then a bar, then 12-hour
     * time with an AM/PM marker, in the device's default time zone.
     */
    private val dateTimeFormat: SimpleDateFormat =
        SimpleDateFormat("dd-MMM-yyyy | hh:mm a")
    /**
     * Holds the time-only pattern for the ready and reach times, so the date part of those
     * timestamps is not shown.
     */
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("hh:mm a")

    fun bind(basicBookingDetailItem: BasicBookingDetailItem) {

        itemView.findViewById<TextView>(ViewIds.title).text = "Booking for " +
                "${basicBookingDetailItem.name}"

        /* Set booking Date and Time Here. */
        if (basicBookingDetailItem.bookingTime != null) {
            // bookingTime is in seconds, and Date expects milliseconds; the 1000L literal makes
            // the multiplication Long, so large second counts do not wrap around.
            itemView.findViewById<TextView>(ViewIds.bookingDateTime)
                .text = dateTimeFormat.format(Date(basicBookingDetailItem.bookingTime * 1000L))
        } else {
            itemView.findViewById<TextView>(ViewIds.bookingDateTime).text =
                "Date and Time Unavailable"
        }

        /* Set Locality */
        itemView.findViewById<TextView>(ViewIds.localityText).text =
            basicBookingDetailItem.locality ?: "Not Available"

        /* Set Full Address */
        itemView.findViewById<TextView>(ViewIds.fullAddressValue).text =
            basicBookingDetailItem.fullAddress ?: "Not Available"

        /* Set Ready Time */
        if (basicBookingDetailItem.readyTime != null) {
            itemView.findViewById<TextView>(ViewIds.readyTimeValue)
                .text = timeFormat.format(Date(basicBookingDetailItem.readyTime * 1000L))
        } else {
            itemView.findViewById<TextView>(ViewIds.readyTimeValue)
                .text = "Ready Time Unavailable"
        }

        /* Set Reach Time */
        if (basicBookingDetailItem.reachTime != null) {
            itemView.findViewById<TextView>(ViewIds.reachTimeValue)
                .text = timeFormat.format(Date(basicBookingDetailItem.reachTime * 1000L))
        } else {
            itemView.findViewById<TextView>(ViewIds.reachTimeValue)
                .text = "Reach Time Unavailable"
        }

        // Builds one line per package that has features, so a package named Gold with features A
        // and B gives "Gold - A,B". Packages with an empty feature list are skipped, so if no
        // package has features the text falls back to "No Inclusions".
        val inclusion = StringBuilder()
        basicBookingDetailItem.packages?.forEach {
            if (it.packageFeatureItem.size > 0) {
                inclusion.append(it.packageName)
                inclusion.append(" - ")
                inclusion.append(TextUtils.join(",", it.packageFeatureItem))
                inclusion.append("\n")
            }
        }
        if (inclusion.isNotEmpty()) {
            itemView.findViewById<TextView>(ViewIds.inclusionValue)
                .text = inclusion.toString().removeSuffix("\n")
        } else {
            itemView.findViewById<TextView>(ViewIds.inclusionValue).text = "No Inclusions"
        }

        /* Set Advance Received */
        if (basicBookingDetailItem.advanceReceived != null) {
            // The amount gets the rupee sign in front and amountSuffix right after it, with no
            // space between.
            itemView.findViewById<TextView>(ViewIds.advanceAmount).text =
                "\u20B9${basicBookingDetailItem.advanceReceived}${basicBookingDetailItem.amountSuffix}"
        } else {
            itemView.findViewById<TextView>(ViewIds.advanceAmount).text = "Advanced Unavailable"
        }

        /* Set Balance Left */
        if (basicBookingDetailItem.balanceLeft != null) {
            // The balance uses the same rupee and suffix format as the advance, then a space and
            // collectionText in parentheses.
            itemView.findViewById<TextView>(ViewIds.balanceAmount).text =
                "\u20B9${basicBookingDetailItem.balanceLeft}${basicBookingDetailItem.amountSuffix} " +
                        "(${basicBookingDetailItem.collectionText})"
        } else {
            itemView.findViewById<TextView>(ViewIds.balanceAmount).text = "Balance Unavailable"
        }

        /* Set Packages Here */
        itemView.findViewById<LinearLayout>(ViewIds.packageValue).removeAllViews()
        // The container is cleared just above because holders are recycled; without that, package
        // views from a booking bound earlier would pile up. Each package then adds one child, in
        // list order.
        basicBookingDetailItem.packages?.forEach {
            itemView.findViewById<LinearLayout>(ViewIds.packageValue).addView(
                createPackageView(
                    it
                )
            )
        }

        // The call icon shows only for a non-null, non-empty phone. INVISIBLE keeps the icon's
        // space, so the rest of the row does not shift between bookings.
        if ((basicBookingDetailItem.phone != null) && basicBookingDetailItem.phone.isNotEmpty()) {
            itemView.findViewById<ImageView>(ViewIds.callButton).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.callButton).setOnClickListener {
                bookingDetailBasicAction.onCallClick()
            }
        } else {
            itemView.findViewById<ImageView>(ViewIds.callButton).visibility = View.INVISIBLE
        }

        /* Set Additional Requirements */
        itemView.findViewById<TextView>(ViewIds.additionalValue).text =
            basicBookingDetailItem.requirements ?: "---"
    }

    fun createPackageView(packageItem: PackageDetailsItem): View {
        // Inflates with no parent and attachToRoot false, so the layout params of the XML root are
        // not applied; the LinearLayout gives the view its own default params when the caller adds
        // it.
        val packageView: View = LayoutInflater.from(itemView.context)
            .inflate(R.layout.li_package, null, false)
        val titleText = packageView.findViewById<TextView>(ViewIds.packageName)
        titleText.text = packageItem.packageName
        val itemsText = packageView.findViewById<TextView>(ViewIds.itemName)
        // Puts each package item on its own line, unlike the comma-joined features in the
        // inclusions text.
        itemsText.text = TextUtils.join("\n", packageItem.packageItems)
        return packageView
    }

    /**
     * Callback for the row's owner; onCallClick takes no arguments, so the owner must track which
     * booking the row shows.
     */
    interface BookingDetailBasicAction {
        fun onCallClick()
    }
}
