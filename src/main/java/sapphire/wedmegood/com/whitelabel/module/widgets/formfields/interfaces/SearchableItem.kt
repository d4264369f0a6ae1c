/*
 * Requires each item to supply a string identifier used when searching.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces

interface SearchableItem {
    fun getSearchIdentifier(): String
}
