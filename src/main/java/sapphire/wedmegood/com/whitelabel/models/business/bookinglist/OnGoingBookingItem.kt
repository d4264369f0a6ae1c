/*
 * Slim booking model that keeps id, leadId, status and showBookingDetail and stores bookingTime as
 * the base timestamp. Every other base field is set to null, and it reports viewType 14.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus

class OnGoingBookingItem(id: Int,
                         leadId: Int?,
                         bookingTime: Long?,
                         status: BookingStatus?, showBookingDetail: Boolean) : BaseBookingItem(
  id, leadId,
  null,
  null,
  null,
  null,
  status,
  bookingTime,
  null,
  null, null, showBookingDetail) {
  override val viewType: Int get() {
    return 14
  }
}
