/*
 * Contract for a form field: typed data, a type code, a data item, error text, string validation
 * and view.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields

import android.view.View
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.model.EmptyItem

interface BaseFormField<T> {
    val data: T
    val fieldType: Int
    var dataItem: EmptyItem
    var error: String
    val isDataValid: Boolean
    fun checkValidation(data: String): Boolean
    var view: View
}
