/*
 * Pairs a response code with developer and user error texts and an icon.
 */
package sapphire.wedmegood.com.whitelabel.models.business

data class StandardizedError(val responseCode: Int, val developerError: String, val displayError: String, val icon: Int)
