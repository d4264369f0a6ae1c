/*
 * Wraps WmgApiService booking endpoints for the caller. Each method passes the stored Context and
 * its arguments to one service call, together with an anonymous callback that narrows the untyped
 * result to the expected response type and hands it to the caller's typed DataResponse. Errors go
 * to the caller as the same StandardizedError, unchanged. The class keeps no state beyond the
 * Context, so its methods can be called in any order, and when a callback fires is up to
 * WmgApiService.
 */
package sapphire.wedmegood.com.whitelabel.profile

import android.content.Context
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.bookingdetail.BookingDetailResponse
import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingResponse
import sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking.OngoingBookingResponse
import sapphire.wedmegood.com.whitelabel.models.api.rejectreasons.RejectReasonResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService

/**
 * DataResponse is imported twice, once under the alias ApiResponse, so every ApiResponse<Any?>
 * object below is an untyped DataResponse that adapts to the caller's typed one.
 */
class BookingRepository(private val context: Context) {

    /**
     * limit, offset and status are passed to getNewBookings unchanged, with no range checks
     * here.
     */
    fun fetchBookings(limit: Int, offset: Int, status: Int, dataResponse: DataResponse<BookingResponse>) {
        WmgApiService
                .getNewBookings(context, limit, offset, status, object : ApiResponse<Any?> {
                    override fun onSuccess(result: Any?) {
                        // The as cast both checks and smart-casts result; a null or a differently
                        // typed result throws ClassCastException here, so dataResponse receives
                        // neither onSuccess nor onError.
                        result as BookingResponse
                        handleSuccess(result)
                    }

                    // Member of the anonymous object, reached only from onSuccess after the cast,
                    // so its parameter is already typed.
                    fun handleSuccess(responseBooking: BookingResponse) {
                        dataResponse.onSuccess(responseBooking)
                    }

                    override fun onError(error: StandardizedError) {
                        dataResponse.onError(error)
                    }
                })
    }

    /**
     * bookingId is forwarded unchanged, with no range check here, and the same cast-then-forward
     * pattern applies with BookingDetailResponse.
     */
    fun fetchBookingDetail(bookingId: Long, dataResponse: DataResponse<BookingDetailResponse>) {
        WmgApiService
                .getBookingDetail(context, bookingId, object : ApiResponse<Any?> {
                    override fun onSuccess(result: Any?) {
                        result as BookingDetailResponse
                        handleSuccess(result)
                    }

                    fun handleSuccess(responseBooking: BookingDetailResponse) {
                        dataResponse.onSuccess(responseBooking)
                    }

                    override fun onError(error: StandardizedError) {
                        dataResponse.onError(error) }
                } )
    }

    /**
     * Takes no arguments besides the callback; the result must be a RejectReasonResponse or the
     * cast throws.
     */
    fun fetchRejectReasons(dataResponse: DataResponse<RejectReasonResponse>) {
        WmgApiService
                .getRejectReasons(context, object : ApiResponse<Any?> {
                    override fun onSuccess(result: Any?) {
                        result as RejectReasonResponse
                        handleSuccess(result)
                    }

                    fun handleSuccess(responseRejectReason: RejectReasonResponse) {
                        dataResponse.onSuccess(responseRejectReason)
                    }

                    override fun onError(error: StandardizedError) {
                        dataResponse.onError(error)
                    }
                })
    }

    /**
     * Same pattern as fetchBookings, but without paging or status arguments; the result must be an
     * OngoingBookingResponse.
     */
    fun fetchOngoingBookings(dataResponse: DataResponse<OngoingBookingResponse>) {
        WmgApiService
                .getOngoingBooking(context, object : ApiResponse<Any?> {
                    override fun onSuccess(result: Any?) {
                        result as OngoingBookingResponse
                        handleSuccess(result)
                    }

                    fun handleSuccess(responseOngoingBooking: OngoingBookingResponse) {
                        dataResponse.onSuccess(responseOngoingBooking)
                    }

                    override fun onError(error: StandardizedError) {
                        dataResponse.onError(error)
                    }
                })
    }

}
