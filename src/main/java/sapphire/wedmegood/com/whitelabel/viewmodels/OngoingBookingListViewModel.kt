/*
 * Configures BaseBookingViewModel for one booking list. It passes 2 to the base constructor and
 * maps each BookingLeadItem with BookingListMapper.toUpcomingBookingItem; all other behaviour is
 * inherited.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import sapphire.wedmegood.com.whitelabel.mapper.BookingListMapper
import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingLeadItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository

class OngoingBookingListViewModel(bookingRepository: BookingRepository) : BaseBookingViewModel(bookingRepository, 2) {

    override fun createBookingItem(bookingItem: BookingLeadItem): BaseBookingItem {
        return BookingListMapper.toUpcomingBookingItem(bookingItem)
    }
}
