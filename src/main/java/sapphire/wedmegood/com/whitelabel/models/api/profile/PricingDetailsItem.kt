package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.a.a.f_2

/**
 * Both default to empty strings, so PricingDetailsItem() builds an item with blank text.
 */
data class PricingDetailsItem(

	@f_2(a = "subtitle")
	val subtitle: String? = "",

	@f_2(a = "title")
	val title: String? = ""
)
