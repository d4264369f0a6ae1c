/*
 * Wraps a display name; toString returns it, or an empty string when the name is null.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

class PackageFeatureItem(val displayName: String?) {
  override fun toString(): String {
    return displayName?:""
  }
}
