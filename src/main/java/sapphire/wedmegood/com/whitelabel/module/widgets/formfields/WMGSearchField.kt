/*
 * Card view that declares a callback interface for typed and submitted search queries.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields

import android.support.v7.widget.CardView

class WMGSearchField protected constructor() : CardView(null) {

    interface SearchViewActions {
        fun onSearchQueryType(query: String)
        fun onSearchQuerySubmit(query: String)
    }

}
