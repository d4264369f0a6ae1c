/*
 * Booking summary read from the response's data key: contact details, status, advance and balance
 * amounts with a display suffix, a freeze flag, and sub-leads.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

/**
 * Every field is nullable, so callers must handle any missing value.
 */
data class Data(

        @Json(name = "sub_lead")
        val subLead: List<SubLeadItem>?,

        @Json(name = "phone")
        val phone: String?,

        @Json(name = "balance_amount")
        val balanceAmount: Int?,

        @Json(name = "name")
        val name: String?,

        @Json(name = "id")
        val id: Int?,

        @Json(name = "status")
        val status: Int?,

        @Json(name = "advance")
        val advance: Int?,

        @Json(name = "amount_suffix")
        val amountSuffix : String?,

        @Json(name = "freeze")
        val freeze: Boolean?
)
