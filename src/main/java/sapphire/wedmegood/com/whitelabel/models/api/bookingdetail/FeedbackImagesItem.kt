/*
 * Feedback images together with the maximum count allowed, either possibly null.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

data class FeedbackImagesItem(

	@Json(name = "max_allowed_count")
	val maxAllowedCount: Int?,

	@Json(name = "images")
	val images: List<Images>?
)
