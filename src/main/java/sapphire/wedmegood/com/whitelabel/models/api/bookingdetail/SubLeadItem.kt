package sapphire.wedmegood.com.whitelabel.models.api.bookingdetail

import com.a.a.f_2

/**
 * Every field is nullable, so each may be absent. localityId is a String, not a number, and the
 * three times are Long.
 */
data class SubLeadItem(
        @f_2(a = "date")
        val date: Long?,

        @f_2(a = "reach_time")
        val reachTime: Long?,

        @f_2(a = "requirements")
        val requirements: String?,

        @f_2(a = "locality")
        val localityId: String?,

        @f_2(a = "user_address")
        val address: String?,

        @f_2(a = "ready_time")
        val readyTime: Long?,

        @f_2(a = "artist_assigned")
        val artistAssigned: List<ArtistAssignedItem>?,

        @f_2(a = "status")
        val status: Int?
)
