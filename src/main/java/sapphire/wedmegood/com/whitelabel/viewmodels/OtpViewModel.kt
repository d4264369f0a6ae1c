/*
 * Sends a one-time code to a phone number and verifies a code for it through WmgApiService. Each
 * call sets its state machine to Empty, builds the request and passes a nested callback. The
 * callback sets Idle on success or Failed with the error, and response bodies are not used.
 * lastOtp keeps the code from the latest verifyOtp call.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import android.content.Context
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.models.api.sendotp.SendOtpRequest
import sapphire.wedmegood.com.whitelabel.models.api.sendotp.SendOtpResponse
import sapphire.wedmegood.com.whitelabel.models.api.verifyotp.VerifyOtpRequest
import sapphire.wedmegood.com.whitelabel.models.api.verifyotp.VerifyOtpResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

class OtpViewModel(private val context: Context) {

    fun sendOtp(phoneNumber: String,
                sendOtpStateMachine: StateMachine) {
        sendOtpStateMachine.state = ScreenState.Empty()
        WmgApiService.sendOtp(context, createSendOtpRequest(phoneNumber), SendOtpCallback(sendOtpStateMachine))
    }
    /**
     * Every send request built here carries false as its second argument.
     */
    private fun createSendOtpRequest(phoneNumber: String) = SendOtpRequest(phoneNumber, false)

    fun verifyOtp(phoneNumber: String,
                  otp: String,
                  verifyOtpStateMachine: StateMachine) {
        verifyOtpStateMachine.state = ScreenState.Empty()
        // Recorded before the request goes out, so lastOtp holds this code even when verification
        // fails or is still pending.
        lastOtp = otp
        WmgApiService.verifyOtp(context, createVerifyOtpRequest(phoneNumber, otp), VerifyOtpCallback(verifyOtpStateMachine))}
    var lastOtp: String? = null
        /**
         * Only verifyOtp writes it, and it stays null until the first verifyOtp call.
         */
        private set
    private fun createVerifyOtpRequest(phoneNumber: String, otp: String) = VerifyOtpRequest(phoneNumber, otp)

    /**
     * Nested, not inner, so it holds only the state machine and no reference to the view model.
     */
    class VerifyOtpCallback(private val verifyOtpStateMachine: StateMachine) : ApiResponse<Any?> {
        override fun onSuccess(result: Any?) {
            onVerifyOtpResponse(result as VerifyOtpResponse)
        }

        fun onVerifyOtpResponse(response: VerifyOtpResponse) {
            verifyOtpStateMachine.state = ScreenState.Idle()
        }

        override fun onError(error: StandardizedError) {
            verifyOtpStateMachine.state = ScreenState.Failed(error)
        }
    }

    class SendOtpCallback(private val sendOtpStateMachine: StateMachine) : ApiResponse<Any?> {
        override fun onSuccess(result: Any?) {
            onSendOtpResponse(result as SendOtpResponse)
        }

        fun onSendOtpResponse(response: SendOtpResponse) {
            sendOtpStateMachine.state = ScreenState.Idle()
        }

        override fun onError(error: StandardizedError) {
            sendOtpStateMachine.state = ScreenState.Failed(error)
        }
    }
}
