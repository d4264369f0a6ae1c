package sapphire.wedmegood.com.whitelabel.profile

import android.annotation.SuppressLint
import android.content.Context
import android.provider.MediaStore
import org.norsarix.doAsync
import org.norsarix.runIfAlive as uiThread
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.network.ErrorMapper

class ImageRepository(val context: Context) {

    fun loadImages(dataResponse: DataResponse<List<DiskImage>>) {
        // The MediaStore query runs off the main thread, and the result is handed back on the UI
        // thread below.
        doAsync{
            val list = mutableListOf<DiskImage>()
            val projection = arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.MIME_TYPE,
                    MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.WIDTH)

            // Only images smaller than 8 MB.
            @SuppressLint("InlinedApi") val selection= "_size< 8388608"

            // Newest first by DATE_TAKEN. A null cursor is skipped, so the caller then gets an
            // empty list; a query that throws, e.g. without the storage permission, goes to onError.
            val cursor = try {
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN+" DESC")
            } catch (e: Exception) {
                uiThread { dataResponse.onError(ErrorMapper.toStandardizedError(e)) }
                return@doAsync
            }

            // use closes the cursor even if building a DiskImage throws partway.
            cursor?.use {
                while(cursor.moveToNext()){
                    list.add(DiskImage(cursor))
                }
            }

            // onSuccess is called even with no rows.
            uiThread {
                dataResponse.onSuccess(list)
            }
        }
    }
}
