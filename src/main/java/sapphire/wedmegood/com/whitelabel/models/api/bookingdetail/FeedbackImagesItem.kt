package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * maxAllowedCount is held apart from images; this class never caps the list to it.
 */
data class FeedbackImagesItem(

	@f_2(a = "max_allowed_count")
	val maxAllowedCount: Int?,

	@f_2(a = "images")
	val images: List<Images>?
)
