package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.a.a.f_2

/**
 * Data class, so equality and copy cover every field. Only id, status and openDetail are non-null.
 * vendorLeadId may be null here, but ChangeStatusRequest needs a non-null Int, so check it first.
 */
data class SubLeadItem(
        @f_2(a = "id")
        val id: Int,
        @f_2(a = "date")
        val date: Long?,
        @f_2(a = "reach_time")
        val reachTime: Long?,
        @f_2(a = "requirements")
        val requirements: String?,
        @f_2(a = "user_address")
        val address: String?,
        @f_2(a = "package")
        val packages: List<PackageItem>?,
        @f_2(a = "locality")
        val locality: String?,
        @f_2(a = "ready_time")
        val readyTime: Long?,
        @f_2(a = "artist_share")
        val artistShare: Int?,
        @f_2(a = "amount_suffix")
        val artistSharePostText: String?,
        @f_2(a = "reject_reason")
        val rejectReason: String?,
        @f_2(a = "whitelabel_lead_vendor_id")
        val vendorLeadId: Int?,
        @f_2(a = "status")
        val status: Int,
        @f_2(a = "open_detail")
        val openDetail: Boolean)
