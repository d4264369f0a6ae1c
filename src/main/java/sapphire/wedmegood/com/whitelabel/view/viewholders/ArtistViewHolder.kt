/*
 * Shows one artist row: the role label's colour marks whether the artist is the point of contact,
 * and the picture, name and role are filled in from the Artist on each bind.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.Artist
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class ArtistViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.li_artist)) {

    fun bind(artist: Artist){
        // Both branches set the colour, so a recycled row never keeps the primary colour of an
        // earlier point-of-contact artist.
        if (artist.isPoc){
            itemView.findViewById<TextView>(ViewIds.role).setTextColor(ContextCompat.getColor(itemView.context, R.color.primaryTextColor))
        }else{
            itemView.findViewById<TextView>(ViewIds.role).setTextColor(ContextCompat.getColor(itemView.context, R.color.secondaryTextColor))
        }

        // The "%%" token in the picture URL is replaced with "50" before loading, and a null
        // profilePic passes null straight to setImageURI.
        itemView.findViewById<SimpleDraweeView>(ViewIds.artistPic).setImageURI(artist.profilePic?.replace("%%", "50"))
        itemView.findViewById<TextView>(ViewIds.artistName).text = artist.name
        itemView.findViewById<TextView>(ViewIds.role).text = artist.role ?: "Artist"
    }
}
