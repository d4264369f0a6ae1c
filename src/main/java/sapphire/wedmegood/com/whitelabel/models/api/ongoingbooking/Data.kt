package sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking

import com.a.a.f_2

/**
 * Has no defaults, so callers must supply id and freeze, possibly as null.
 */
data class Data(

	@f_2(a = "id")
	val id: Int?,

	@f_2(a = "freeze")
	val freeze: Boolean?
)
