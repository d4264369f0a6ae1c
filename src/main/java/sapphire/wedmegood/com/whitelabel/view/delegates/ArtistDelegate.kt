/*
 * Creates and fills list rows for Artist items. onCreateViewHolder builds an ArtistViewHolder
 * inside the given parent, and onBindViewHolder later hands one Artist to that holder to display.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.Artist
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.ArtistViewHolder

class ArtistDelegate : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ArtistViewHolder(parent)
    }

    /**
     * Both casts are unchecked, so the adapter must only route Artist items and holders made by
     * this delegate here; any other pairing throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as ArtistViewHolder).bind(item as Artist)
    }
}
