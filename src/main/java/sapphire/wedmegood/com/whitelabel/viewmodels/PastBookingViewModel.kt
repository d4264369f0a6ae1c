/*
 * Configures BaseBookingViewModel for one booking list. It passes 3 to the base constructor and
 * maps each BookingLeadItem with BookingListMapper.toPastBookingItem; all other behaviour is
 * inherited.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import sapphire.wedmegood.com.whitelabel.mapper.BookingListMapper
import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingLeadItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository

class PastBookingViewModel(bookingRepository: BookingRepository) :
        BaseBookingViewModel(bookingRepository, 3) {

    override fun createBookingItem(bookingItem: BookingLeadItem): BaseBookingItem {
        return BookingListMapper.toPastBookingItem(bookingItem)
    }
}
