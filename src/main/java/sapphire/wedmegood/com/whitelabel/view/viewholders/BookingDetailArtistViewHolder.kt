/*
 * Binds a booking-detail row that lists artists in a horizontal list and shows a complete-package
 * button. The button is shown only when some artist is both isPoc and isYou, and its taps go to
 * the BookingArtistsAction passed in.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.adapter.ItemListAdapter
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.ArtistsBookingDetailItem
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class BookingDetailArtistViewHolder(parent: ViewGroup, private val action: BookingArtistsAction) : RecyclerView.ViewHolder(parent.inflate(R.layout.li_booking_detail_artists)) {

    private val adapter: ItemListAdapter = ItemListAdapter()

    init {
        // One adapter is created per holder and refilled on each bind.
        itemView.findViewById<RecyclerView>(ViewIds.artistList).adapter = adapter
        itemView.findViewById<RecyclerView>(ViewIds.artistList).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun bind(artistsBookingDetailItem: ArtistsBookingDetailItem) {
        adapter.replaceItems(artistsBookingDetailItem.artists)
        // Hidden first so a reused holder does not keep it visible; the loop below shows it only
        // on a matching artist.
        itemView.findViewById<TextView>(ViewIds.completePackage).visibility = View.GONE
        for(artist in artistsBookingDetailItem.artists){
            if (artist.isPoc && artist.isYou) {
                itemView.findViewById<TextView>(ViewIds.completePackage).visibility = View.VISIBLE
                // The listener is set again for each matching artist; every one just forwards to
                // onCompletePackageClick.
                itemView.findViewById<TextView>(ViewIds.completePackage).setOnClickListener {
                    action.onCompletePackageClick()
                }
            }
        }

    }

    interface BookingArtistsAction{
        fun onCompletePackageClick()
    }
}
