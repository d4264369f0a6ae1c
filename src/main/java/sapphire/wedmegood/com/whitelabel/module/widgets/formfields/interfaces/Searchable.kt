/*
 * Contract for anything that can filter its contents by a search term.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces

interface Searchable {
    fun search(term: String)
}
