package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.a.a.f_2

/**
 * Named packages because package is a Kotlin keyword. packages and pricingDetails have no
 * defaults, so every constructor call must pass them.
 */
data class Data(

	@f_2(a = "privacy_policy_url")
	val privacyPolicyUrl: String? = "",

	@f_2(a = "login_id")
	val loginId: String? = "",

	@f_2(a = "completed_lead_count")
	val completedLeadCount: Int? = 0,

	@f_2(a = "package")
	val packages: List<PackageItem>?,

	@f_2(a = "name")
	val name: String? = "",

	@f_2(a = "profile_pic")
	val profilePic: String? = "",

	@f_2(a = "pricing_details")
	val pricingDetails: List<PricingDetailsItem>?,

	@f_2(a = "id")
	val id: Int? = 0,

	@f_2(a = "full_address")
	val fullAddress: String? = "",

	@f_2(a = "tnc_url")
	val tncUrl: String? = "",

	@f_2(a = "contact_email")
	val contactEmail: String? = ""
)
