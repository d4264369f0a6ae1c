/*
 * Groups a package name with a nullable item list and a non-null feature list.
 */
package sapphire.wedmegood.com.whitelabel.models.business.bookinglist

class PackageDetailsItem(val packageName: String?, val packageItems: List<PackageItems>?,
                         val packageFeatureItem: List<PackageFeatureItem>)
