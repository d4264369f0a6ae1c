/*
 * Declares the callback interface an add-photo list item uses to report taps.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView

class AddPhotoItemViewHolder protected constructor() : RecyclerView.ViewHolder(null) {
    interface AddPhotoItemAction {
        fun onAddPhotoClick()
    }

}
