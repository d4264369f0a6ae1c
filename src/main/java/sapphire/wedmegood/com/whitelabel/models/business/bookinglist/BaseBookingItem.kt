/*
 * Holds the fields that every booking row model shares. Subclasses pass their values up through
 * this constructor and add only their own viewType. Only status is a var, so it can be replaced
 * after construction. Every other field stays fixed once the object is built.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

abstract class BaseBookingItem(val id: Int?,
                               val leadId: Int?,
                               val artistSharePostText: String?,
                               val locality: String?,
                               val packageDetails: List<PackageDetailsItem>?,
                               val artistShare: Int?,
                               var status: BookingStatus?,
                               val timestamp: Long?,
                               val awayDuration: String?,
                               val vendorLeadId: Int?,
                               val requirements: String?,
                               val showBookingDetail: Boolean) : ViewTypeInterface
