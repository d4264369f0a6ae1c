/*
 * Pairs a requirements note with a package list, either of which may be absent.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

data class CompletePackageItem(

	@Json(name = "requirements")
	val requirements: String?,

	@Json(name = "package")
	val packages: List<PackageItem>?
)
