/*
 * Booking model that passes the shared fields to BaseBookingItem, keeps customerName and
 * rejectReason itself, and reports viewType 5.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus

/**
 * customerName sits between awayDuration and vendorLeadId, and rejectReason comes after
 * vendorLeadId. Positional calls must therefore follow this order, not the base order.
 */
class PastBookingItem(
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
  val rejectReason: String?,
  requirement: String?,
  showBookingDetail: Boolean) : BaseBookingItem(id, leadId, artistSharePostText,
                                                locality, packageDetails, artistShare, status, timestamp, awayDuration, vendorLeadId,
                                                requirement,
                                                showBookingDetail) {
  override val viewType: Int get() = 5
}
