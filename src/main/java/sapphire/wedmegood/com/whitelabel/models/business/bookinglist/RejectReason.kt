/*
 * Selectable reject reason that can be sent through a Parcel. writeToParcel writes id and then
 * displayText, and the Parcel constructor reads them back in the same order, so the two must
 * always change together.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

import android.os.Parcel
import android.os.Parcelable
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem

class RejectReason(val id: Int, private val displayText: String) : Parcelable, SelectableItem{

  /**
   * Not written to the Parcel, so an instance rebuilt from one always starts unchecked.
   */
  private var isChecked: Boolean = false

  /**
   * The !! makes this throw if the parceled string is null.
   */
  constructor(source: Parcel) : this(
    source.readInt(),
    source.readString()!!
  )

  override fun isChecked(): Boolean {
    return isChecked
  }

  override fun setChecked(isChecked: Boolean) {
    this.isChecked = isChecked
  }

  override fun getVisibleName(): String {
    return displayText
  }

  /**
   * Returns id as text, e.g. id 7 gives "7".
   */
  override fun getUniqueIdentifier(): String {
    return id.toString()
  }

  override fun getSearchIdentifier(): String {
    return displayText
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeString(displayText)
  }

  override fun describeContents(): Int {
    return 0
  }

  override val viewType: Int get() {
    return 10001
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RejectReason> = object : Parcelable.Creator<RejectReason> {
      override fun createFromParcel(source: Parcel): RejectReason {
        return RejectReason(source)
      }

      override fun newArray(size: Int): Array<RejectReason?> {
        return arrayOfNulls(size)
      }
    }
  }


}
