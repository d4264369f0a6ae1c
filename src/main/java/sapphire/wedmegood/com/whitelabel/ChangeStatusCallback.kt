/*
 * Adapts the change-status API reply into the caller's BookingStatus result. Errors pass through
 * unchanged. A null reply, or one with no data object, becomes a StandardizedError with response
 * code 0.
 */
package sapphire.wedmegood.com.whitelabel

import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.changeStatus.ChangeStatusResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.wmgsapphire.R

class ChangeStatusCallback(private val dataResponse: DataResponse<in BookingStatus>)
    : ApiResponse<ChangeStatusResponse?> {
    override fun onSuccess(response: ChangeStatusResponse?) {
        // The ?. check covers both a null response and a reply whose data is null.
        if(response?.data == null){
            dataResponse.onError(StandardizedError(responseCode = 0, developerError = "Data object missing", displayError = "Uh Oh, We are fixing this.", icon = R.drawable.placeholder_no_internet))
        } else{
            // Only data.status is carried into BookingStatus; the other fields of the reply are
            // dropped.
            dataResponse.onSuccess(BookingStatus(response.data.status))
        }
    }

    override fun onError(error: StandardizedError) {
        dataResponse.onError(error)
    }

}
