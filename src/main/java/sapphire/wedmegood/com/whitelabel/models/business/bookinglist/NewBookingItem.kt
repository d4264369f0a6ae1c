/*
 * Booking model that forwards all twelve of its constructor arguments unchanged to BaseBookingItem
 * and adds nothing but a fixed viewType.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus

/**
 * id is non-null here, although the base accepts Int?, so callers must always supply one. The
 * requirement argument lands in the base's requirements field by position, so the argument order
 * must match the base constructor exactly.
 */
class NewBookingItem(id: Int,
                     leadId: Int?,
                     artistSharePostText: String?,
                     locality: String?,
                     packageDetails: List<PackageDetailsItem>?,
                     artistShare: Int?,
                     status: BookingStatus?,
                     timestamp: Long?,
                     awayDuration: String?,
                     vendorLeadId: Int?,
                     requirement: String?,
                     showBookingDetail: Boolean) : BaseBookingItem(id,
                                                                   leadId,
                                                                   artistSharePostText,
                                                                   locality,
                                                                   packageDetails,
                                                                   artistShare,
                                                                   status,
                                                                   timestamp,
                                                                   awayDuration,
                                                                   vendorLeadId,
                                                                   requirement,
                                                                   showBookingDetail) {
  /**
   * The constant 3 keeps this model apart from the other booking items shown, which report 4, 5
   * and 14.
   */
  override val viewType: Int get() = 3
}
