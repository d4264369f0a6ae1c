/*
 * Shows one picture from device storage in a list row and overlays views for its upload or
 * selection state. bindImage loads the picture through Fresco at a reduced size and registers this
 * holder as the picture's state listener, so later state changes redraw only the overlays. Taps on
 * the picture, the retry view and the cross view go to the DiskImageAction delegate, and each does
 * nothing until an image has been bound.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlinx.android.synthetic.main.li_disk_image.view.*
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.view.delegates.DiskImageItemDelegate
import sapphire.wedmegood.com.wmgsapphire.R

class DiskImageViewHolder(parent: ViewGroup,
                          private val diskImageAction: DiskImageItemDelegate.DiskImageAction)
    : RecyclerView.ViewHolder(parent.inflate(R.layout.li_disk_image)),
        DiskImage.DiskImageStateChangeListener {


    /**
     * Stays null until bindImage runs; every click handler checks it first.
     */
    private var image: DiskImage? = null

    init {
        // The delegate is asked once, when the holder is built, so its answer holds for every
        // image this holder later shows.
        if (diskImageAction.isClickEnable()) {
            itemView.image.setOnClickListener {
                image?.apply {
                    // A tap always unchecks a checked image, but checks an unchecked one only when
                    // isSelectEnable() allows it. When it does not, state is still set to
                    // NOT_SELECTED and the delegate is still told.
                    if (isChecked) {
                        isChecked = !isChecked
                    } else if (diskImageAction.isSelectEnable()) {
                        isChecked = !isChecked
                    }

                    state = when (isChecked) {
                        true -> DiskImage.DiskImageState.SELECTED
                        else -> DiskImage.DiskImageState.NOT_SELECTED
                    }

                    diskImageAction.onImageSelectStateChange(image = this, isSelected = isChecked)
                }
            }
        }
        // clipToOutline exists only from API 21, where it clips the picture to its background's
        // outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView.image.clipToOutline = true
        }
        itemView.retry.setOnClickListener {
            image?.let {
                diskImageAction.onRetryClick(image = it)
            }
        }

        itemView.cross.setOnClickListener {
            image?.let {
                diskImageAction.onCrossClick(image = it)
            }
        }
    }

    fun bindImage(image: DiskImage) {
        // The image bound before no longer redraws this row.
        if (this.image?.onStateChange === this) this.image?.onStateChange = null
        this.image = image
        // The holder now listens to this image, so its state changes call onStateChange below.
        this.image?.onStateChange = this
        itemView.image.setImageURI(image.uri, itemView.image.context)

        // A 400x400 resize makes Fresco decode a smaller bitmap than the full file.
        val request = ImageRequestBuilder
                .newBuilderWithSource(image.uri)
                .setResizeOptions(ResizeOptions(400, 400))
                .build()

        itemView.image.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(itemView.image.controller)
                .setImageRequest(request)
                .build()

        // In full-image mode the row takes the parent's width and wraps its content's height.
        if (diskImageAction.showFullImage()) {
            itemView.parentLayout.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }

        showState(image.state)
    }

    /**
     * showState hides every overlay again before showing the new state's views.
     */
    override fun onStateChange(oldState: DiskImage.DiskImageState, newState: DiskImage.DiskImageState) {
        hideStateViews(oldState)
        showState(newState)
    }

    /**
     * Starting from all overlays hidden, each state shows only its own views: UPLOADING shows the
     * cross and progress, FAILED shows the cross and retry, and SELECTED shows only the tick.
     * NOT_SELECTED and any other state leave everything hidden.
     */
    private fun showState(state: DiskImage.DiskImageState) {
        hideAllStateViews()
        when (state) {
            DiskImage.DiskImageState.UPLOADING -> {
                itemView.cross.visibility = View.VISIBLE
                itemView.progress.visibility = View.VISIBLE
            }
            DiskImage.DiskImageState.FAILED -> {
                itemView.cross.visibility = View.VISIBLE
                itemView.retry.visibility = View.VISIBLE
            }
            DiskImage.DiskImageState.SELECTED -> {
                itemView.cross.visibility = View.GONE
                itemView.select.visibility = View.VISIBLE
            }
            DiskImage.DiskImageState.NOT_SELECTED -> {
                itemView.cross.visibility = View.GONE
                itemView.select.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun hideAllStateViews() {
        itemView.progress.visibility = View.GONE
        itemView.retry.visibility = View.GONE
        itemView.select.visibility = View.GONE
        itemView.cross.visibility = View.GONE
    }

    /**
     * Hides only the one overlay tied to the old state; the cross is not touched here.
     */
    private fun hideStateViews(state: DiskImage.DiskImageState) {
        when (state) {
            DiskImage.DiskImageState.UPLOADING -> {
                itemView.progress.visibility = View.GONE
            }
            DiskImage.DiskImageState.FAILED -> {
                itemView.retry.visibility = View.GONE
            }
            DiskImage.DiskImageState.SELECTED -> {
                itemView.select.visibility = View.GONE
            }
            else -> {
            }
        }

    }
}
