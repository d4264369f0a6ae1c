/*
 * A list item holding a customer name, with a view type that is always 2.
 */
package sapphire.wedmegood.com.whitelabel.models

import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class IntroText(val customerName: String): ViewTypeInterface {
    override val viewType: Int
         get() = 2
}
