/*
 * Wraps a booking id so it can be passed between Android components as a Parcelable.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookingdetail

import android.os.Parcel
import android.os.Parcelable

class BookingDetailExtra(
    val id: Long
): Parcelable {
    /**
     * Reads back the single long that writeToParcel writes; any added field must be written and
     * read in the same order.
     */
    constructor(source: Parcel) : this(
        id = source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BookingDetailExtra> = object : Parcelable.Creator<BookingDetailExtra> {
            override fun createFromParcel(source: Parcel): BookingDetailExtra = BookingDetailExtra(source)
            override fun newArray(size: Int): Array<BookingDetailExtra?> = arrayOfNulls(size)
        }
    }
}
