/*
 * Creates and binds list rows for ArtistsBookingDetailItem entries. One BookingArtistsAction is
 * given to every BookingDetailArtistViewHolder this delegate builds, so all of those rows share a
 * single callback receiver.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.ArtistsBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.BookingDetailArtistViewHolder

/**
 * The action is stored once at construction and the same instance is passed to every holder
 * created here.
 */
class ArtistsBookingDetailDelegate(private val bookingArtistsAction: BookingDetailArtistViewHolder.BookingArtistsAction) : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BookingDetailArtistViewHolder(parent, bookingArtistsAction)
    }

    /**
     * Throws ClassCastException unless the holder came from this delegate and the item is an
     * ArtistsBookingDetailItem.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as BookingDetailArtistViewHolder).bind(item as ArtistsBookingDetailItem)
    }
}
