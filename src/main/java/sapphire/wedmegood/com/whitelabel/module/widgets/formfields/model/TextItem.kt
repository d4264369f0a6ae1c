package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.model

import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

/**
 * Its text is never shown, since the 10002 delegate binds nothing.
 */
class TextItem(private val string: String) : ViewTypeInterface {

    // Same view type as the empty-list row
    override val viewType: Int get() {
        return 10002
    }
}
