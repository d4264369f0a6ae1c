/*
 * Runs image uploads on the IntentService worker thread, one intent at a time. onHandleIntent
 * reads the images, target url and view id, and uploadImages sends each pending image as a
 * multipart POST. Each outcome is reported through EventBus events tagged with the view id. The
 * status map, client and image list are set up before the loop and reset after EmptyUpload, so
 * each intent starts with every image pending.
 */
package sapphire.wedmegood.com.whitelabel.services

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Intent
import android.support.v4.util.ArrayMap
import android.util.Log

import de.greenrobot.event.EventBus

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

import sapphire.wedmegood.com.whitelabel.data.upload.EmptyUpload
import sapphire.wedmegood.com.whitelabel.data.upload.ImageAction
import sapphire.wedmegood.com.whitelabel.data.upload.SingleImageUpload
import sapphire.wedmegood.com.whitelabel.data.upload.UploadedImageTask
import sapphire.wedmegood.com.whitelabel.state.StateHolder
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.ProgressRequestBody
import sapphire.wedmegood.com.whitelabel.network.interceptors.BackendHostInterceptor
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences

@SuppressLint("RestrictedApi")
class UploadService : IntentService(ACTION_UPLOAD) {

    private var viewId: Int? = null
    private var images: MutableList<DiskImage>? = null
    // Upload status per image: 0 = pending, 1 = uploaded, 3 = failed
    private var uploadStatuses: ArrayMap<DiskImage, Int>? = null
    private var httpClient: OkHttpClient? = null
    private var url: String? = null
    private val logTag = UploadService::class.java.simpleName

    override fun onCreate() {
        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        // Only the upload action is handled; any other action leaves every field untouched.
        if (intent!!.action == ACTION_UPLOAD) {
            uploadStatuses = ArrayMap()
            // Built fresh for each batch with a 125-second write timeout and the backend host
            // interceptor, and dropped when the batch ends.
            httpClient = OkHttpClient.Builder().writeTimeout(125, TimeUnit.SECONDS).addInterceptor(BackendHostInterceptor).build()
            val receivedImages: List<DiskImage> = intent.getParcelableArrayListExtra("images")
            url = intent.getStringExtra("url")
            // A missing view_id yields 0, which then tags every event and fills the type form
            // field.
            viewId = intent.getIntExtra("view_id", 0)
            // The list is created on first use and kept across intents, but it is cleared after
            // each batch, so received images land in an empty list.
            images ?: run {
                images = ArrayList<DiskImage>()
            }
            images?.addAll(receivedImages)

            onBatchStateChanged()
            uploadImages()
            onBatchStateChanged()
            // Posted once the loop ends, whatever each image's outcome, to mark the batch for this
            // view id as finished.
            EventBus.getDefault().post(EmptyUpload(viewId!!))
            images?.clear()
            uploadStatuses = null
            httpClient = null
        }
    }

    private fun uploadImages() {
        onUploadProgress(0)
        val size = images!!.size
        for (i in 0 until size) {
            val image = images!![i]
            // Only images still at status 0 are sent. A DiskImage equal to an earlier one in the
            // list is skipped once that earlier one has a status.
            if (getUploadStatus(image) == 0) {
                val mediaType = MediaType.parse(image.mimeType)
                // The file part is named from the path's last segment, and type carries the view
                // id as text.
                val multipartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("vendor_image", getFileName(image.path), RequestBody.create(mediaType, File(image.path)))
                        .addFormDataPart("type", "${viewId ?: ""}")
                        .build()

                // Progress is forwarded only when it differs from StateHolder.counter by at least
                // 5; for example, 12 against 5 passes, but 8 against 5 does not.
                val requestBody = ProgressRequestBody(multipartBody) { progress ->
                    if (Math.abs(progress - StateHolder.counter) >= 5) onUploadProgress(progress)
                }
                val requestBuilder = Request.Builder()
                        .addHeader("token",  SessionPreferences.getDeviceToken(this))
                        .url(getUploadUrl())
                        .post(requestBody)

                val request = requestBuilder.build()
                try {
                    /*
                    upload single image to the url and get response json
                     */
                    EventBus.getDefault().post(ImageAction(image, viewId!!))
                    // Blocks this worker thread until the server answers or the call fails;
                    // ImageAction has already been posted for this image.
                    val response = httpClient!!.newCall(request).execute()
                    // Only status 200 counts as uploaded. Any other code, like an IOException,
                    // closes the body, posts SingleImageUpload and marks the image 3.
                    if (response.code() == 200) {
                        val responseBody = response.body()!!
                        val responseString = responseBody.string()
                        Log.d(logTag, "Response: " + response.code() + " " + responseString)
                        uploadStatuses!![image] = 1
                        // When a data object is present, its id and url become a NEW UploadedImage
                        // event. Without it, the image is reported through SingleImageUpload even
                        // though it is already marked 1.
                        val data = JSONObject(responseString).optJSONObject("data")
                        data?.let {
                            val imageId = it.optInt("id")
                            val imageUrl = it.optString("url")
                            val uploadedImage = UploadedImage(imageId, imageUrl, UploadedImage.ImageType.NEW)

                            EventBus.getDefault().post(
                                    UploadedImageTask(uploadedImage, image, viewId!!)
                            )
                        } ?: run {
                            EventBus.getDefault().post(SingleImageUpload(image, viewId!!))
                        }

                        onUploadProgress(0)
                        response.body()!!.close()
                    } else {
                        response.body()?.close()
                        EventBus.getDefault().post(SingleImageUpload(image, viewId!!))
                        markFailed(image)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    EventBus.getDefault().post(SingleImageUpload(image, viewId!!))
                    markFailed(image)
                }
            }
        }
    }

    private fun markFailed(image: DiskImage) {
        uploadStatuses!![image] = 3
    }

    private fun getFileName(path: String): String {
        // Takes the text after the last separator, so /sdcard/DCIM/a.jpg gives a.jpg. A path with
        // no separator is returned whole, since -1 + 1 is 0.
        val start = path.lastIndexOf(File.separator) + 1
        return path.substring(start, path.length)
    }

    // Called before and after each upload batch; currently does nothing
    private fun onBatchStateChanged() {}


    private fun getUploadStatus(image: DiskImage): Int {
        return uploadStatuses!![image] ?: 0
    }

    private fun getUploadUrl(): String {
        return url ?: "No url"
    }

    private fun onUploadProgress(progress: Int) {}

    companion object {
        /**
         * Class name plus .UPLOAD. It is also the worker thread name passed to IntentService, and
         * the value getUploadAction returns to callers building the intent.
         */
        private val ACTION_UPLOAD: String = String.format("%s.UPLOAD", UploadService::class.java.getName())
        /**
         * upload action name
         */
        fun getUploadAction(): String = ACTION_UPLOAD
    }

}
