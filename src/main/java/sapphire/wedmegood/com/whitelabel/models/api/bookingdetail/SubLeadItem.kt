package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.squareup.moshi.Json

/**
 * Every field is nullable, so each may be absent. The three times are Long.
 */
data class SubLeadItem(
        @Json(name = "date")
        val date: Long?,

        @Json(name = "reach_time")
        val reachTime: Long?,

        @Json(name = "requirements")
        val requirements: String?,

        @Json(name = "locality")
        val locality: String?,

        @Json(name = "user_address")
        val address: String?,

        @Json(name = "ready_time")
        val readyTime: Long?,

        @Json(name = "artist_assigned")
        val artistAssigned: List<ArtistAssignedItem>?,

        @Json(name = "status")
        val status: Int?
)
