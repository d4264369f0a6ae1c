/*
 * Shows a dialog for editing a lead's photos. The Factory create method stores the vendor, lead,
 * image list, photo limit and callback on a new instance, and setupDialog later builds a
 * PhotoUploadSection from them inside the dialog_edit_photo layout. The widget tracks displayed,
 * added and deleted images and is registered on a bus until onDestroy unregisters it. Save hands
 * the lists to EditPhotoAction and dismisses, while discard only dismisses. Instances must come
 * from create, because setupDialog skips the widget when activity or leadId is missing.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import android.app.Dialog
import android.support.v7.widget.AppCompatButton
import android.view.View
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.module.widgets.PhotoUploadSection
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.draggable.BaseDialogFragment
import sapphire.wedmegood.com.wmgsapphire.R

class EditPhotosDialog : BaseDialogFragment() {

    /**
     * These fields are set only through create and are not put in fragment arguments.
     */
    private var images: MutableList<UploadedImage>? = null
    private var viewId:Int? = null
    private var editPhotoAction: EditPhotoAction? = null
    private var vendorId: String? = null
    /**
     * Passed to PhotoUploadSection as its photo limit; it stays 0 unless create sets it.
     */
    private var maxPhotos: Int = 0
    private var leadId: Int? = null
    private var photosWidget: PhotoUploadSection? = null

    private var activity: BaseActivity? = null

    interface EditPhotoAction {
        fun onSaveClick(deletedImages: List<UploadedImage>, addedImages: List<UploadedImage>,
                        finalImages: List<UploadedImage>)
    }

    override fun setupDialog(dialog: Dialog?, style: Int) {
        super.setupDialog(dialog, style)
        setLayout(dialog, R.layout.dialog_edit_photo)
        // Returning here also leaves the save and discard buttons without listeners.
        if(activity == null||leadId==null)
            return
        // The !! calls rely on create() having set viewId, vendorId and images together with
        // leadId.
        photosWidget = PhotoUploadSection(viewId!!, activity!!, vendorId!!, leadId!!,
                dialog!!.findViewById<View>(R.id.parentLayout)!!, images!!,
                PhotoUploadSection.OpenMode.NEW, maxPhotos)

        val save = dialog.findViewById<AppCompatButton>(R.id.savePhotos)
        photosWidget?.registerBus()
        save.setOnClickListener { _->
            photosWidget?.let {
                // Final list: displayed and added images without the deleted ones
                val finalImages = arrayListOf<UploadedImage>()
                // For example, displayed {A, B}, added {C} and deleted {B} give the final list {A,
                // C}.
                finalImages.addAll(it.displayedImages + it.addedImages)
                finalImages.removeAll(it.deletedImages)
                editPhotoAction?.onSaveClick(it.deletedImages, it.addedImages, finalImages)
                dismiss()
            }
        }
        dialog.findViewById<AppCompatButton>(R.id.discard).setOnClickListener { dismiss() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches registerBus in setupDialog; the ?. call covers a widget that was never built.
        photosWidget?.unregisterBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        fun create(viewId: Int, activity: BaseActivity, vendorId: String, leadId: Int,
                   maxPhotos: Int, images: MutableList<UploadedImage>,
                   editPhotoAction: EditPhotoAction): EditPhotosDialog {
            val editPhotosDialog = EditPhotosDialog()
            editPhotosDialog.viewId = viewId
            editPhotosDialog.images = images
            editPhotosDialog.activity = activity
            editPhotosDialog.editPhotoAction = editPhotoAction
            editPhotosDialog.vendorId = vendorId
            editPhotosDialog.maxPhotos = maxPhotos
            editPhotosDialog.leadId = leadId
            return editPhotosDialog
        }
    }
}
