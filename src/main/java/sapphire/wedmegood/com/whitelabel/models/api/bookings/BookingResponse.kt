package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * successMessage becomes "" only when a Kotlin constructor call omits it.
 */
data class BookingResponse(

        @f_2(a = "data")
        val data: Data?,

        @f_2(a = "successMessage")
        val successMessage: String? = ""
)
