/*
 * Data class pairing optional title and subtitle text, so equality and hashing come from both
 * fields.
 */
package sapphire.wedmegood.com.whitelabel.models.business.profile

data class PricingDetail(
        val subtitle: String?,
        val title: String?
)
