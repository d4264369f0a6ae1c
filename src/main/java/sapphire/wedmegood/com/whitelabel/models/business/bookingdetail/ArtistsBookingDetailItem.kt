/*
 * Groups a booking's artists into one list item reported with view type 15.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class ArtistsBookingDetailItem(val artists: List<Artist>) : ViewTypeInterface {
    override val viewType: Int get() = 15
}
