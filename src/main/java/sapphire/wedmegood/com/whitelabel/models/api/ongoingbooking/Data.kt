/*
 * Holds a nullable id and a nullable freeze flag, neither with a default.
 */
package sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking

import com.squareup.moshi.Json

data class Data(

	@Json(name = "id")
	val id: Int?,

	@Json(name = "freeze")
	val freeze: Boolean?
)
