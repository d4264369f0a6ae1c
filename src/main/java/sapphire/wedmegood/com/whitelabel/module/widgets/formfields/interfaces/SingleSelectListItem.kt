/*
 * Selectable item for single-select lists; each must supply its own view type.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces

interface SingleSelectListItem : SelectableItem {
    override val viewType: Int
}
