/*
 * Manages one section's horizontal photo strip, tagged by viewId, and its add tile, which is
 * hidden once the strip holds maxPhotos items. In NEW mode the section joins the EventBus. A
 * MultiImageUpload event's disk images are appended to the strip and handed to UploadService, and
 * later events mark each one uploading or failed, or swap it for its UploadedImage. In EDIT mode,
 * taps on the add tile or on a cross open EditPhotosDialog instead, and saving it replaces the
 * strip. Both modes collect deletedImages and addedImages for the caller, and NEW-mode events
 * reach the section only after registerBus.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import de.greenrobot.event.EventBus

import sapphire.wedmegood.com.whitelabel.R
import sapphire.wedmegood.com.whitelabel.adapter.UploadImageAdapter
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.data.upload.ImageAction
import sapphire.wedmegood.com.whitelabel.data.upload.SingleImageUpload
import sapphire.wedmegood.com.whitelabel.data.upload.EmptyUpload
import sapphire.wedmegood.com.whitelabel.data.upload.MultiImageUpload
import sapphire.wedmegood.com.whitelabel.data.upload.UploadedImageTask
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.services.UploadService
import sapphire.wedmegood.com.whitelabel.view.activity.ImagePickerActivity
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.delegates.DiskImageItemDelegate
import sapphire.wedmegood.com.whitelabel.view.dialog.EditPhotosDialog
import sapphire.wedmegood.com.whitelabel.view.viewholders.AddPhotoItemViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.UploadedImageViewHolder
import sapphire.wedmegood.com.whitelabel.viewmodels.ImageUploadViewModel

/**
 * Acts as the delegate for disk items, the add tile and uploaded items, so the adapter routes
 * every item callback back here.
 */
public class PhotoUploadSection(
        private val viewId: Int,
        private val activity: BaseActivity,
        private val vendorId: String,
        private val leadId: Int,
        private val itemView: View,
        private val images: MutableList<UploadedImage>,
        private val openMode: OpenMode,
        private val maxPhotos: Int) : DiskImageItemDelegate.DiskImageAction, AddPhotoItemViewHolder.AddPhotoItemAction, UploadedImageViewHolder.UploadedImageAction {
    enum class OpenMode {
        NEW, EDIT
    }

    companion object

    /**
     * Holds the pending selection of disk images between picking or retrying and the next hand-off
     * to UploadService.
     */
    private var viewModel = ImageUploadViewModel()
    /**
     * Existing images removed in either mode, kept for the caller to read.
     */
    val deletedImages = mutableListOf<UploadedImage>()
    /**
     * Uploads finished in this section, minus any the user later crossed out or dropped in the
     * dialog.
     */
    val addedImages = mutableListOf<UploadedImage>()

    val displayedImages = mutableListOf<UploadedImage>()
    private var finalImages = mutableListOf<UploadedImage>()
    private var adapter: UploadImageAdapter? = null

    /**
     * The photos RecyclerView is looked up twice here, once for the adapter and once for a
     * horizontal layout manager.
     */
    init {
        itemView.findViewById<RelativeLayout>(R.id.addPhotos).setOnClickListener {
            if (openMode === OpenMode.EDIT) {
                showEditPhotosDialog()
            } else {
                onAddPhotoClick()
            }
        }

        adapter = UploadImageAdapter(this, this, this)
        itemView.findViewById<RecyclerView>(R.id.photos).adapter = adapter
        itemView.findViewById<RecyclerView>(R.id.photos).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        // Copies the starting images so that later removals change displayedImages but leave the
        // caller's images list alone.
        for (image in this.images) {
            this.displayedImages.add(image)
        }

        adapter?.replaceItems(this.displayedImages)

        updateAddPhotoVisibility()
    }

    // A section still listening when its screen is destroyed leaves the bus then.
    private val destroyObserver = GenericLifecycleObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) unregisterBus() }

    /**
     * Registers only in NEW mode, so an EDIT section never receives upload events and
     * unregisterBus mirrors the same check.
     */
    fun registerBus() {
        if (openMode === OpenMode.NEW) {
            EventBus.getDefault().register(this)
            activity.lifecycle.addObserver(destroyObserver)
        }
    }

    fun unregisterBus() {
        if (openMode === OpenMode.NEW) {
            EventBus.getDefault().unregister(this)
            activity.lifecycle.removeObserver(destroyObserver)
        }
    }

    override fun onAddPhotoClick() {
        // Elvis binds tighter than the comparison, so a missing adapter counts as 0 items. With
        // maxPhotos 5 and 5 items, the snackbar shows instead of the picker.
        if (adapter?.getItemCount() ?: 0 < maxPhotos) {
            launchImagePicker()
        } else {
            Snackbar.make(itemView.findViewById<CoordinatorLayout>(R.id.parentCoordinatorLayout), "You can upload maximum of $maxPhotos photos", Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Every handler drops events whose taskId is not this viewId, which lets several sections
     * share the default bus.
     */
    fun onEventMainThread(event: SingleImageUpload) {
        if (event.taskId != viewId) return
        // Matches disk items by path. A failed image is also removed from the pending selection,
        // so onRetryClick can add it back.
        adapter?.items?.forEach { (it as? DiskImage)?.takeIf { it.path == event.image.path }?.apply {
            this.state = DiskImage.DiskImageState.FAILED
            viewModel.selectedImages.remove(this)
        }
        }
    }

    fun onEventMainThread(event: ImageAction) {
        if (event.taskId != viewId) return
        // Only the state changes here, and this handler does not call notifyDataSetChanged.
        adapter?.items?.forEach { (it as? DiskImage)?.takeIf { it.path == event.image.path }?.apply {
                this.state = DiskImage.DiskImageState.UPLOADING
            }
        }
    }

    fun onEventMainThread(event: EmptyUpload) {
        if (event.taskId != viewId) return
        // Drops the pending selection without starting an upload.
        viewModel.selectedImages.clear()
    }

    fun onEventMainThread(event: MultiImageUpload) {
        if (event.taskId != viewId) return
        addDiskImages(event.diskImages)
    }

    fun onEventMainThread(event: UploadedImageTask) {
        if (event.taskId != viewId) return
        // indexOf gives -1 when the disk image is no longer in the strip, for example after its
        // cross was tapped, and the check below then skips the swap.
        val existingIndex = adapter?.items?.indexOf(event.image)

        // Track the finished upload per section type
        when(viewId) {
            1 -> AnalyticsTracker.getInstance(this.activity)
                    .setEvent("upload_feedback")
                    .putInt("id", leadId)
                    .putString("origin", "booking_detail")
                    .track()
            2 -> AnalyticsTracker.getInstance(this.activity)
                    .setEvent("upload_work")
                    .putInt("id", leadId)
                    .putString("origin", "booking_detail")
                    .track()
        }
        if(existingIndex != null && existingIndex != -1) {
            // Removing and reinserting at the same index keeps the uploaded image in the disk
            // image's place. For example, the third item stays third.
            adapter?.items?.removeAt(existingIndex)
            adapter?.items?.add(existingIndex, event.uploadedImage)
            adapter?.notifyDataSetChanged()

            this.addedImages.add(event.uploadedImage)
        }
    }

    /**
     * These three return false, so the adapter's items can't be clicked, selected or shown full
     * size, and the select-state callback does nothing.
     */
    override fun isClickEnable(): Boolean {
        return false
    }

    override fun isSelectEnable(): Boolean {
        return false
    }

    override fun onImageSelectStateChange(image: DiskImage, isSelected: Boolean) {

    }

    override fun showFullImage(): Boolean {
        return false
    }

    override fun onCrossClick(image: UploadedImage) {
        if (openMode === OpenMode.NEW) {
            adapter?.items?.remove(image)
            adapter?.notifyDataSetChanged()
            displayedImages.remove(image)

            // An EXISTING image counts as a deletion. An image uploaded this session is instead
            // taken off addedImages, so the caller sees neither the add nor a delete.
            if (image.imageType === UploadedImage.ImageType.EXISTING) {
                this.deletedImages.add(image)
            } else {
                this.addedImages.remove(image)
            }

            updateAddPhotoVisibility()
        } else {
            showEditPhotosDialog()
        }
    }

    /**
     * Only removes the strip item. If an upload for it later finishes, the index lookup in the
     * UploadedImageTask handler finds -1 and nothing is added.
     */
    override fun onCrossClick(image: DiskImage) {
        if (openMode === OpenMode.NEW) {
            adapter?.items?.remove(image)
            adapter?.notifyDataSetChanged()
            updateAddPhotoVisibility()
        } else {
            showEditPhotosDialog()
        }
    }

    override fun onRetryClick(image: DiskImage) {
        // Sends just this image, because startUploadService clears the selection after each
        // hand-off.
        viewModel.selectedImages.add(image)
        image.state = DiskImage.DiskImageState.UPLOADING
        startUploadService()
    }

    private fun launchImagePicker() {
        val intent = Intent(activity, ImagePickerActivity::class.java)
        // Picker limit, for example maxPhotos 5 with 2 photos in the strip gives 5 - 2 = 3.
        intent.putExtra("max_allowed_limit", maxPhotos - (adapter?.items?.size ?: 0))
        // Passes the same viewId that every event handler compares taskId against.
        intent.putExtra("view_id", viewId)
        activity.startActivityForResult(intent, 10)
    }

    private fun addDiskImages(diskImages: List<DiskImage>?) {
        if (diskImages != null) {
            // The images are added to the pending selection, appended to the strip, and then sent
            // for upload. This order puts them on screen before the service starts.
            viewModel.addImages(diskImages)
            reloadImages()
            startUploadService()
        }
    }

    private fun startUploadService() {
        val url = String.format("https://www.vendor-portal.example/node/dbservice/image/upload?vendor_lead_id=%s", leadId)
        val intent = Intent(activity, UploadService::class.java)
        intent.action = UploadService.getUploadAction()
        intent.putExtra("url", url)
        intent.putExtra("view_id", viewId)
        // putParcelableArrayListExtra takes an ArrayList, so selectedImages has to be one.
        intent.putParcelableArrayListExtra("images", viewModel.selectedImages)
        activity.startService(intent)

        // Clearing after the hand-off means the next pick or retry starts with an empty batch.
        viewModel.selectedImages.clear()
    }

    fun reloadImages() {
        // Appends the pending selection after what the strip shows.
        adapter?.addUploadedImages(viewModel.selectedImages)
        updateAddPhotoVisibility()
    }

    private fun updateAddPhotoVisibility() {
        val imageCount = adapter?.items?.size ?: 0
        // Hides the tile at or above the limit. With maxPhotos 5, a fifth item hides it, and a
        // cross that brings the strip back to 4 shows it again.
        if (imageCount >= maxPhotos) {
            itemView.findViewById<RelativeLayout>(R.id.addPhotos).visibility = View.GONE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.addPhotos).visibility = View.VISIBLE
        }
    }

    private fun showEditPhotosDialog() {
        // The dialog gets the constructor's images list, not displayedImages; each save leaves
        // its final list there, so the next dialog starts from it.
        val dialog = EditPhotosDialog.create(viewId, this.activity, vendorId, leadId, maxPhotos, images, object: EditPhotosDialog.EditPhotoAction {
            // Save adds the dialog's deletions and uploads to those of earlier saves, keeping
            // only uploads still in the final list, and replaces the final list wholesale.
            override fun onSaveClick(deletedImages: List<UploadedImage>, addedImages: List<UploadedImage>, finalImages: List<UploadedImage>) {
                // Deletions from each save are added to those of earlier saves.
                this@PhotoUploadSection.deletedImages.addAll(deletedImages)
                // retainAll drops earlier uploads that the dialog removed, before this save's
                // uploads are appended.
                this@PhotoUploadSection.addedImages.retainAll(finalImages)
                this@PhotoUploadSection.addedImages.addAll(addedImages)

                this@PhotoUploadSection.finalImages.clear()
                this@PhotoUploadSection.finalImages.addAll(finalImages)

                // The strip now shows finalImages, while displayedImages keeps its earlier
                // contents.
                adapter?.replaceItems(this@PhotoUploadSection.finalImages)
                images.clear()
                images.addAll(finalImages)
            }
        })
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, though that transaction may then be lost on restore.
        activity.supportFragmentManager.beginTransaction().add(dialog, null).commitAllowingStateLoss()
    }
}
