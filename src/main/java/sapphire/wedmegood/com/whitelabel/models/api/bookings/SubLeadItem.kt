/*
 * Moshi model for one sub-lead of a booking, mapping snake_case JSON keys onto Kotlin properties;
 * only id, status and openDetail are non-null, so every other field may be null or missing from
 * the payload.
 */
package sapphire.wedmegood.com.whitelabel.models.api.bookings

import com.squareup.moshi.Json

data class SubLeadItem(
        @Json(name = "id")
        val id: Int,
        @Json(name = "date")
        val date: Long?,
        @Json(name = "reach_time")
        val reachTime: Long?,
        @Json(name = "requirements")
        val requirements: String?,
        @Json(name = "user_address")
        val address: String?,
        @Json(name = "package")
        val packages: List<PackageItem>?,
        @Json(name = "locality")
        val locality: String?,
        @Json(name = "ready_time")
        val readyTime: Long?,
        @Json(name = "artist_share")
        val artistShare: Int?,
        @Json(name = "amount_suffix")
        val artistSharePostText: String?,
        @Json(name = "reject_reason")
        val rejectReason: String?,
        @Json(name = "whitelabel_lead_vendor_id")
        val vendorLeadId: Int?,
        @Json(name = "status")
        val status: Int,
        @Json(name = "open_detail")
        val openDetail: Boolean)
