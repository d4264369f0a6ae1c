/*
 * Selectable item for multi-select lists; each must supply its own view type.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces

interface MultiSelectListItem : SelectableItem {
    override val viewType: Int
}
