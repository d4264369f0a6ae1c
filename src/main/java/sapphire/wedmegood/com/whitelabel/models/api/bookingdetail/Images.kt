package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * A plain class rather than a data class, so equality is by reference, not by id and url.
 */
class Images(
	@f_2(a = "id")
	val id: Int?,

	@f_2(a = "url")
	val url: String?
)
