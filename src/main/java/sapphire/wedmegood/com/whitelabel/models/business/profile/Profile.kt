/*
 * Groups nullable profile data: name, picture, contact details, lead count, package and pricing
 * lists, and policy and terms URLs. Any field may be absent.
 */
package sapphire.wedmegood.com.whitelabel.models.business.profile

class Profile(
        val privacyPolicyUrl: String?,
        val loginId: String?,
        val completedLeadCount: Int?,
        val packages: List<Package>?,
        val name: String?,
        val profilePic: String?,
        val pricingDetails: List<PricingDetail>?,
        val id: Int?,
        val fullAddress: String?,
        val tncUrl: String?,
        val contactEmail: String?
)
