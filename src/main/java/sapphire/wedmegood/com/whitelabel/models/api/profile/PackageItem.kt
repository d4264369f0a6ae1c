package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.a.a.f_2

/**
 * The empty-string default makes PackageItem() valid, but name may still be null.
 */
data class PackageItem(

	@f_2(a = "name")
	val name: String? = ""
)
