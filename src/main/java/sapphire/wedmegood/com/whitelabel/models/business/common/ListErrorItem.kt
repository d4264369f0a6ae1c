/*
 * List entry that carries no data; its only role is reporting viewType 10.
 */
package sapphire.wedmegood.com.whitelabel.models.business.common

import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface

class ListErrorItem : ViewTypeInterface {

  override val viewType: Int get() {
    return 10
  }
}
