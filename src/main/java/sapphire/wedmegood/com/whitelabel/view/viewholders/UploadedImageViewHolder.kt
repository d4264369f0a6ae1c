/*
 * Shows one uploaded image with a cross button, and tapping the cross hands that image back to the
 * UploadedImageAction given at construction.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class UploadedImageViewHolder(parent: ViewGroup, private val action: UploadedImageAction) : RecyclerView.ViewHolder(parent.inflate(R.layout.li_uploaded_image_review)) {

    interface UploadedImageAction{
        fun onCrossClick(image: UploadedImage)
    }

    fun bind(uploadedImage: UploadedImage){
        // The "%%" token in the URL is replaced with "270" before loading.
        itemView.findViewById<SimpleDraweeView>(ViewIds.image).setImageURI(uploadedImage.url.replace("%%", "270"))

        // Each bind sets a new listener that captures this image, so a recycled row reports the
        // image it now shows.
        itemView.findViewById<ImageView>(ViewIds.cross).setOnClickListener {
            action.onCrossClick(uploadedImage)
        }
    }
}
