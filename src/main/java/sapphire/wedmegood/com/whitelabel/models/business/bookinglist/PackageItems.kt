/*
 * toString joins name and pax, e.g. pax 2 with name Tea gives "(Tea) X 2".
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

class PackageItems(val pax: Int?,
                   val name: String?) {
  override fun toString(): String {
    return "($name) X $pax"
  }
}
