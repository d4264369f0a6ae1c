/*
 * Tracks the user's ongoing booking. fetchOngoingBooking sets the caller's state machine to Empty
 * and asks the booking repository. On success it stores the booking id and freeze flag and then
 * moves to Idle; on error it moves to Failed with the error. Callers read bookingId and freeze
 * after Idle.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import android.content.Context
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking.OngoingBookingResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

class BookingStatusViewModel(context: Context, private val bookingRepository: BookingRepository,
                             private val userDetailRepository: ProfileRepository) {
    var bookingId: Long? = null
    private val profileHelper = ProfileViewModel(context, userDetailRepository)
    /**
     * Read once during construction through a helper ProfileViewModel, and not refreshed later. It
     * is null when there is no saved profile or no picture.
     */
    val profilePic: String? = profileHelper.loadProfile()?.profilePic


    var freeze: Boolean?

    init {
        freeze = false
    }

    fun fetchOngoingBooking(onGoingBookingStateMachine: StateMachine) {
        onGoingBookingStateMachine.state = ScreenState.Empty()
        bookingRepository.fetchOngoingBookings(object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                onOngoingBookingFetched(result as OngoingBookingResponse)
            }

            fun onOngoingBookingFetched(response: OngoingBookingResponse) {
                // Both fields are overwritten on each success. A response without data sets both
                // to null, which replaces the initial false of freeze.
                bookingId = response.data?.id?.toLong()
                freeze = response.data?.freeze

                onGoingBookingStateMachine.state = ScreenState.Idle()
            }

            override fun onError(error: StandardizedError) {
                onGoingBookingStateMachine.state = ScreenState.Failed(error)
            }
        })
    }
}
