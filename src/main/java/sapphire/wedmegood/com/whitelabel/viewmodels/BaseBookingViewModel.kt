/*
 * Pages through the booking leads of one bookingType in steps of LIMIT and collects them in items.
 * Each lead becomes a display item through the subclass's createBookingItem. loadBookings resets
 * the list and the offset. loadMoreBookings then asks for the next page from loadedCount, as long
 * as loadedCount is below the server-reported totalCount. Both report progress by setting states
 * on the state machine passed in, and reject reasons are cached once fetched.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingLeadItem
import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingResponse
import sapphire.wedmegood.com.whitelabel.models.api.rejectreasons.RejectReasonResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.BaseBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.RejectReason
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.states.machines.IncrementalDataStateMachine
import sapphire.wedmegood.com.whitelabel.states.screen.FormState
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

abstract class BaseBookingViewModel(private val bookingRepository: BookingRepository, private val bookingType: Int) {
    /**
     * Offset for the next page request. It grows by LIMIT for each successful page, not by the
     * number of leads actually returned.
     */
    private var loadedCount: Int = 0
    /**
     * Total lead count taken from the first page response. A response without a count leaves it at
     * 0, which stops any further paging.
     */
    private var totalCount: Int = 0
    /**
     * Cache of reject reasons. Once it is non-empty, fetchRejectReasons answers from it without
     * calling the repository.
     */
    private val rejectReasons = ArrayList<RejectReason>()
    val items: MutableList<BaseBookingItem> = ArrayList()

    /**
     * Example: after the first page loadedCount is 10. With totalCount 25, a second and a third
     * page are requested; after that, 30 is not below 25 and paging stops.
     */
    private fun canLoadMore(): Boolean {
        return loadedCount < totalCount
    }

    companion object {
        const val LIMIT = 10
    }

    fun fetchRejectReasons(rejectReasonData: RejectReasonData) {
        // If the server returns an empty list, the cache stays empty and the next call fetches
        // again.
        if (rejectReasons.size > 0)
            rejectReasonData.onReasonsFetched(rejectReasons)
        else
            bookingRepository.fetchRejectReasons(object : DataResponse<Any?> {
                override fun onSuccess(result: Any?) {
                    // A null result makes the !! on the next line throw inside the callback.
                    val response = result as RejectReasonResponse?
                    handleRejectReasonResponse(response!!)
                }

                fun handleRejectReasonResponse(response: RejectReasonResponse) {
                    // Cleared before filling so that a repeated fetch does not duplicate entries.
                    rejectReasons.clear()
                    response.data?.reasons?.forEach {
                        val id = it.id
                        val text = it.text
                        // Reasons missing an id or a text are dropped, and the id is converted to
                        // Int.
                        if (id != null && text != null)
                            rejectReasons.add(RejectReason(id.toInt(), text))
                    }
                    rejectReasonData.onReasonsFetched(rejectReasons)
                }

                override fun onError(error: StandardizedError) {
                    rejectReasonData.onReasonsFetchError(error)
                }
            })
    }

    fun loadBookings(dataStateMachine: StateMachine) {
        // Empty is set before the request, and the callback later replaces it with Idle or Failed.
        dataStateMachine.state = ScreenState.Empty()

        bookingRepository.fetchBookings(LIMIT, 0, bookingType, object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                val response = result as BookingResponse?
                handleBookingResponse(response!!)
            }

            fun handleBookingResponse(response: BookingResponse) {
                // The offset and the list are reset on every fresh load, so calling loadBookings
                // again replaces the items rather than appending to them.
                loadedCount = 0
                items.clear()
                totalCount = response.data?.count ?: 0
                response.data?.lead?.forEach {
                    items.add(createBookingItem(it))
                }
                loadedCount += LIMIT
                dataStateMachine.state = ScreenState.Idle()
            }

            override fun onError(error: StandardizedError) {
                dataStateMachine.state = ScreenState.Failed(error)
            }
        })
    }

    /**
     * Called once per lead on both the first page and later pages; the subclass picks the concrete
     * item type.
     */
    abstract fun createBookingItem(bookingLeadItem: BookingLeadItem): BaseBookingItem

    fun loadMoreBookings(incrementalDataStateMachine: IncrementalDataStateMachine) {
        // With nothing left to fetch, Pristine is set and no request is made. Otherwise Saved is
        // set before the request goes out.
        if (!canLoadMore()) {
            incrementalDataStateMachine.state = FormState.Pristine()
            return
        } else {
            incrementalDataStateMachine.state = FormState.Saved()
        }
        bookingRepository.fetchBookings(LIMIT, loadedCount, bookingType, object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                val response = result as BookingResponse?
                handleMoreBookingsResponse(response!!)
            }

            fun handleMoreBookingsResponse(response: BookingResponse) {
                // The offset advances only on success. On error Rejected is set and loadedCount is
                // unchanged, so a later call requests the same offset again.
                loadedCount += LIMIT
                response.data?.lead?.forEach {
                    items.add(createBookingItem(it))
                }
                incrementalDataStateMachine.state = FormState.Invalid()
            }

            override fun onError(error: StandardizedError) {
                incrementalDataStateMachine.state = FormState.Rejected(error)
            }
        })
    }

    /**
     * Callback pair used by fetchRejectReasons. onReasonsFetched receives the cached list object
     * itself.
     */
    interface RejectReasonData {
        fun onReasonsFetched(reasons: ArrayList<out SelectableItem>)

        fun onReasonsFetchError(error: StandardizedError)
    }
}
