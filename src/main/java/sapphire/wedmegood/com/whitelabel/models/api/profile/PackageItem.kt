/*
 * Holds one name string, set to empty when omitted, for each package entry.
 */
package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.squareup.moshi.Json

data class PackageItem(

	@Json(name = "name")
	val name: String? = ""
)
