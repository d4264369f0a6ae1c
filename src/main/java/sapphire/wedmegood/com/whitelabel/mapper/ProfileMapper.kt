/*
 * Converts a profile API response into a Profile and returns null when the response carries no
 * data. Nested package and pricing lists are copied into new lists, keeping only each package's
 * name and each pricing entry's title and subtitle.
 */
package sapphire.wedmegood.com.whitelabel.mapper

import sapphire.wedmegood.com.whitelabel.models.api.profile.ProfileResponse
import sapphire.wedmegood.com.whitelabel.models.business.profile.Package
import sapphire.wedmegood.com.whitelabel.models.business.profile.PricingDetail
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile

object ProfileMapper {

    fun toProfile(response: ProfileResponse): Profile? {
        val data = response.data

        // Inside this let, it is the non-null data; the inner forEach lambdas shadow it with each
        // list element.
        return data?.let {
            val packages = ArrayList<Package>()
            // A null packages or pricingDetails list yields an empty list, so the Profile receives
            // empty lists instead of null.
            it.packages?.forEach {
                packages.add(
                    Package(
                        packageName = it.name
                    )
                )
            }

            val pricingDetailsList = ArrayList<PricingDetail>()
            it.pricingDetails?.forEach {
                pricingDetailsList.add(
                    PricingDetail(
                        subtitle = it.subtitle,
                        title = it.title
                    )
                )
            }

            Profile(
                privacyPolicyUrl = it.privacyPolicyUrl,
                loginId = it.loginId,
                completedLeadCount = it.completedLeadCount,
                packages = packages,
                name = it.name,
                profilePic = it.profilePic,
                pricingDetails = pricingDetailsList,
                id = it.id,
                fullAddress = it.fullAddress,
                tncUrl = it.tncUrl,
                contactEmail = it.contactEmail
            )
        }
    }
}
