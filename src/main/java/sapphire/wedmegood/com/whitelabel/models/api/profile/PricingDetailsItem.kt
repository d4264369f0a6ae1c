/*
 * Holds a title and a subtitle for each pricing entry, each empty when omitted.
 */
package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.squareup.moshi.Json

data class PricingDetailsItem(

	@Json(name = "subtitle")
	val subtitle: String? = "",

	@Json(name = "title")
	val title: String? = ""
)
