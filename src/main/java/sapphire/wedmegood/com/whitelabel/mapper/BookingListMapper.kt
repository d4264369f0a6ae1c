/*
 * Builds the booking-list models from API booking leads. Each of the three item builders reads the
 * lead's first sub-lead and copies the same core fields. Packages pass through toPackageDetails,
 * the status code through toBookingStatus and the reach time through formatReachTime. The builders
 * differ only in extra fields: new items have no customerName, and past items add rejectReason.
 * formatReachTime is shared with BookingDetailMapper.
 */
package sapphire.wedmegood.com.whitelabel.mapper

import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingLeadItem
import sapphire.wedmegood.com.whitelabel.models.api.bookings.PackageItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.NewBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageDetailsItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageFeatureItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PackageItems
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.PastBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.UpcomingBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import java.text.SimpleDateFormat
import java.util.Date

object BookingListMapper {

    fun toNewBookingItem(bookingsItem: BookingLeadItem): NewBookingItem {
        // subLeads[0] throws IndexOutOfBoundsException when a lead has no sub-leads, and any
        // sub-leads after the first are not mapped.
        val subLead = bookingsItem.subLeads[0]
        return NewBookingItem(
            id = subLead.id,
            leadId = bookingsItem.id,
            artistSharePostText = subLead.artistSharePostText,
            locality = subLead.locality,
            packageDetails = toPackageDetails(subLead.packages),
            artistShare = subLead.artistShare,
            status = toBookingStatus(subLead.status),
            timestamp = subLead.date,
            awayDuration = formatReachTime(subLead.reachTime),
            vendorLeadId = subLead.vendorLeadId,
            requirement = subLead.requirements,
            showBookingDetail = subLead.openDetail
        )
    }

    /**
     * Wraps the raw status code unchanged; all three builders route the status through here.
     */
    fun toBookingStatus(status: Int): BookingStatus {
        return BookingStatus(status)
    }

    /**
     * Returns an empty list for null packages. Features keep only displayName, and each itemName
     * entry becomes a PackageItems of pax and packageName. For example, one package with two
     * itemName entries and no features maps to two items and an empty feature list.
     */
    fun toPackageDetails(packages: List<PackageItem>?): List<PackageDetailsItem> {
        val packageDetails = ArrayList<PackageDetailsItem>()
        packages?.forEach {
            val features = ArrayList<PackageFeatureItem>()
            it.packageFeatures?.forEach { packageFeatureItem ->
                features.add(PackageFeatureItem(packageFeatureItem.displayName))
            }
            val packageItems = ArrayList<PackageItems>()
            it.itemName?.forEach { packageItemItem ->
                packageItems.add(PackageItems(packageItemItem.pax, packageItemItem.packageName))
            }
            packageDetails.add(
                PackageDetailsItem(
                    packageName = it.packageName,
                    packageItems = packageItems,
                    packageFeatureItem = features
                )
            )
        }
        return packageDetails
    }

    /**
     * Same fields as toNewBookingItem, plus the lead's customerName.
     */
    fun toUpcomingBookingItem(bookingsItem: BookingLeadItem): UpcomingBookingItem {
        val subLead = bookingsItem.subLeads[0]
        return UpcomingBookingItem(
            id = subLead.id,
            leadId = bookingsItem.id,
            artistSharePostText = subLead.artistSharePostText,
            locality = subLead.locality,
            packageDetails = toPackageDetails(subLead.packages),
            artistShare = subLead.artistShare,
            status = toBookingStatus(subLead.status),
            timestamp = subLead.date,
            awayDuration = formatReachTime(subLead.reachTime),
            customerName = bookingsItem.customerName,
            vendorLeadId = subLead.vendorLeadId,
            requirement = subLead.requirements,
            showBookingDetail = subLead.openDetail
        )
    }

    /**
     * Adds customerName and the sub-lead's rejectReason to the shared fields.
     */
    fun toPastBookingItem(bookingsItem: BookingLeadItem): PastBookingItem {
        val subLead = bookingsItem.subLeads[0]
        return PastBookingItem(
            id = subLead.id,
            leadId = bookingsItem.id,
            artistSharePostText = subLead.artistSharePostText,
            locality = subLead.locality,
            packageDetails = toPackageDetails(subLead.packages),
            artistShare = subLead.artistShare,
            status = toBookingStatus(subLead.status),
            timestamp = subLead.date,
            awayDuration = formatReachTime(subLead.reachTime),
            customerName = bookingsItem.customerName,
            vendorLeadId = subLead.vendorLeadId,
            rejectReason = subLead.rejectReason,
            requirement = subLead.requirements,
            showBookingDetail = subLead.openDetail
        )
    }

    /**
     * The reach time (epoch seconds) as "hh:mm a", as the detail screen shows it. BookingDetailMapper
     * also calls this and passes 0 when the reach time is absent; absent gives "".
     */
    fun formatReachTime(reachTime: Long?): String {
        if (reachTime == null || reachTime == 0L) return ""
        // Epoch seconds are multiplied by 1000 because Date takes milliseconds, so 3600 becomes
        // 3,600,000 ms. The formatter uses the default locale and time zone, so the same value can
        // print differently on different devices.
        return SimpleDateFormat("hh:mm a").format(Date(reachTime * 1000L))
    }
}
