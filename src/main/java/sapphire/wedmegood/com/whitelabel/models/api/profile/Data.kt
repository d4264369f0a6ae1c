/*
 * Profile payload in which every scalar field is set to an empty string or zero when the
 * constructor omits it; only the two lists lack defaults and must be passed.
 */
package sapphire.wedmegood.com.whitelabel.models.api.profile

import com.squareup.moshi.Json

/**
 * The JSON key "package" is read into the property packages.
 */
data class Data(

	@Json(name = "privacy_policy_url")
	val privacyPolicyUrl: String? = "",

	@Json(name = "login_id")
	val loginId: String? = "",

	@Json(name = "completed_lead_count")
	val completedLeadCount: Int? = 0,

	@Json(name = "package")
	val packages: List<PackageItem>?,

	@Json(name = "name")
	val name: String? = "",

	@Json(name = "profile_pic")
	val profilePic: String? = "",

	@Json(name = "pricing_details")
	val pricingDetails: List<PricingDetailsItem>?,

	@Json(name = "id")
	val id: Int? = 0,

	@Json(name = "full_address")
	val fullAddress: String? = "",

	@Json(name = "tnc_url")
	val tncUrl: String? = "",

	@Json(name = "contact_email")
	val contactEmail: String? = ""
)
