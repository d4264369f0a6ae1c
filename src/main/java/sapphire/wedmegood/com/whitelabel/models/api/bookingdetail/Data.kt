package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * Every field is nullable, including the money amounts and freeze; amounts are plain Int, with
 * amountSuffix kept as a separate string.
 */
data class Data(

        @f_2(a = "sub_lead")
        val subLead: List<SubLeadItem>?,

        @f_2(a = "phone")
        val phone: String?,

        @f_2(a = "balance_amount")
        val balanceAmount: Int?,

        @f_2(a = "name")
        val name: String?,

        @f_2(a = "id")
        val id: Int?,

        @f_2(a = "status")
        val status: Int?,

        @f_2(a = "advance")
        val advance: Int?,

        @f_2(a = "amount_suffix")
        val amountSuffix : String?,

        @f_2(a = "freeze")
        val freeze: Boolean?
)
