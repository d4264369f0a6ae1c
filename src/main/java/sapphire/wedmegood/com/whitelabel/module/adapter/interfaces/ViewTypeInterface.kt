/*
 * Exposes the integer view type that a list item reports to its adapter.
 */
package sapphire.wedmegood.com.whitelabel.module.adapter.interfaces

interface ViewTypeInterface {

    val viewType: Int
}
