/*
 * Combines parceling, a view type and a search identifier with a checked state that can be read
 * and set, a unique identifier and a display name.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces

import android.os.Parcelable

import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

interface SelectableItem : Parcelable, ViewTypeInterface, SearchableItem {
    fun isChecked(): Boolean
    fun getUniqueIdentifier(): String
    fun getVisibleName(): String
    fun setChecked(checked: Boolean)
}
