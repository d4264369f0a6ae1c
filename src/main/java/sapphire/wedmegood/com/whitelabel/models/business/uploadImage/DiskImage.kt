/*
 * Represents one image file for selection and upload lists. It can be built from a media store
 * cursor row, from a parcel or from explicit values, and every constructor derives uri from the
 * file path. The parcel carries only order, size, width and the four strings, so state and the
 * checked flag reset on restore. State changes go to an optional listener, and equality and
 * hashing use path alone.
 */
package sapphire.wedmegood.com.whitelabel.models.business.uploadImage

import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import java.io.File
import kotlin.properties.Delegates
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class DiskImage : Parcelable, ViewTypeInterface {
    override val viewType: Int get() = 7
    var uri: Uri
    val order: Int
    val size: Int
    val width: Int
    /**
     * Every assignment calls the listener with the old and new state, even one to the same value.
     * During construction the listener is still null, so nothing is notified.
     */
    var state: DiskImageState by Delegates.observable(DiskImageState.NOT_SELECTED){
        _, oldValue, newValue ->
        onStateChange?.onStateChange(oldValue, newValue)
    }
    val bucketName: String
    val bucketId: String
    val path: String
    val mimeType: String
    var isChecked = false

    var onStateChange: DiskImageStateChangeListener? = null

    constructor(cursor: Cursor) {
        // The data column is read here and again for path, so uri and path name the same file.
        uri = Uri.fromFile(File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))))
        // Cursor rows carry no order, so it stays 0 and state keeps its NOT_SELECTED default.
        order = 0
        size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
        width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
        bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
        bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
        mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
    }

    constructor(parcel: Parcel) {
        // Reads must follow the sequence writeToParcel uses: three ints, then bucketName,
        // bucketId, path and mimeType.
        order = parcel.readInt()
        size = parcel.readInt()
        width = parcel.readInt()
        state = DiskImageState.NOT_SELECTED
        bucketName = parcel.readString()!!
        bucketId = parcel.readString()!!
        path = parcel.readString()!!
        mimeType = parcel.readString()!!
        uri = Uri.fromFile(File(path))
        isChecked = false
    }

    constructor(order: Int, size: Int, width: Int, bucketName: String, bucketId: String, path: String, mimeType: String) {
        uri = Uri.fromFile(File(path))
        this.order = order
        this.size = size
        this.width = width
        this.state = DiskImageState.NOT_SELECTED
        this.bucketName = bucketName
        this.bucketId = bucketId
        this.path = path
        this.mimeType = mimeType
        isChecked = false
    }

    /**
     * State, isChecked and uri are not written; uri is rebuilt from path when the parcel is read
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(order)
        parcel.writeInt(size)
        parcel.writeInt(width)
        parcel.writeString(bucketName)
        parcel.writeString(bucketId)
        parcel.writeString(path)
        parcel.writeString(mimeType)
    }

    /**
     * Images with the same path are equal even if size or state differ, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return other is DiskImage && other.path == path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiskImage> = object : Parcelable.Creator<DiskImage> {
            override fun createFromParcel(parcel: Parcel): DiskImage {
                return DiskImage(parcel)
            }

            override fun newArray(size: Int): Array<DiskImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class DiskImageState{
        UPLOADING, FAILED, SELECTED, NOT_SELECTED
    }

    interface DiskImageStateChangeListener{
        fun onStateChange(oldState: DiskImageState, newState: DiskImageState)
    }
}
