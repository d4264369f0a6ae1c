package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * Holds the same requirements and package keys as ArtistAssignedItem, grouped as one block.
 */
data class CompletePackageItem(

	@f_2(a = "requirements")
	val requirements: String?,

	@f_2(a = "package")
	val packages: List<PackageItem>?
)
