/*
 * One image reference, a numeric id and a URL, both nullable.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

class Images(
	@Json(name = "id")
	val id: Int?,

	@Json(name = "url")
	val url: String?
)
