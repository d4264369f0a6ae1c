/*
 * Declares two listener interfaces: one for a click on the text, and one that receives the clicked
 * link as a string.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets

import android.support.v7.widget.AppCompatTextView

class ExpandableTextView protected constructor() : AppCompatTextView(null) {

    interface OnTextClick {
        fun onClick()
    }

    interface OnLinkClick {
        fun onLinkClick(link: String)
    }

    companion object {

    }

}
