/*
 * Booking model like the past variant but without rejectReason. Shared fields go to
 * BaseBookingItem, customerName stays here, and it reports viewType 4.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus

/**
 * customerName comes between awayDuration and vendorLeadId, so positional arguments do not follow
 * the base order.
 */
class UpcomingBookingItem(
  id: Int,
  leadId: Int?,
  artistSharePostText: String?,
  locality: String?,
  packageDetails: List<PackageDetailsItem>?,
  artistShare: Int?,
  status: BookingStatus?,
  timestamp: Long?,
  awayDuration: String?,
  val customerName: String?,
  vendorLeadId: Int?,
  requirement: String?,
  showBookingDetail: Boolean) : BaseBookingItem(id, leadId, artistSharePostText,
                                                locality, packageDetails, artistShare, status, timestamp, awayDuration, vendorLeadId,
                                                requirement,
                                                showBookingDetail) {

  override val viewType: Int get() = 4
}
