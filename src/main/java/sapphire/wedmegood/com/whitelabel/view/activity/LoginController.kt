/*
 * Drives the login and forgot-password flows, reporting progress through a StateMachine that the
 * caller passes in instead of through return values. Each call first sets the machine to Empty. It
 * then either fails during local form validation or hands off to WmgApiService, whose callback
 * sets Idle on success or Failed with the returned error. A successful login also stores the
 * verification and first-login flags on the controller and, when verified, marks the session as
 * logged in.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.content.Context
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.models.api.forgotpassword.ForgotPasswordResponse
import sapphire.wedmegood.com.whitelabel.models.api.login.LoginRequest
import sapphire.wedmegood.com.whitelabel.models.api.login.LoginResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.login.LoginForm
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState as DataFetchState
import sapphire.wedmegood.com.wmgsapphire.R
import com.wedmegood.planner.kotlin.states.machines.StateMachine

class LoginController(val context: Context) {

    /**
     * Both flags start as false, are overwritten by each login response, and become null when that
     * response carries no data.
     */
    var isVerified :Boolean?=false
    var isFirstLogin:Boolean?=false

    fun login(loginForm: LoginForm, loginStateMachine: StateMachine) {

        loginStateMachine.state = DataFetchState.Empty()

        // On failure validateLoginForm has already set Failed, so no request is sent and the Empty
        // set just above is replaced at once.
        if (validateLoginForm(loginForm, loginStateMachine)) {
            WmgApiService.login(context, buildLoginRequest(loginForm), object : ApiResponse<Any?> {
                override fun onSuccess(response: Any?) {
                    // The response is cast to LoginResponse before any field is read.
                    handleLoginResponse(response as LoginResponse)
                }

                fun handleLoginResponse(response: LoginResponse) {
                    isVerified = response.data?.isVerified
                    isFirstLogin = response.data?.isFirstLogin

                    // Only an explicit true marks the session logged in; false or null leave the
                    // stored session untouched, yet the machine still moves to Idle below.
                    if (isVerified == true)
                       SessionPreferences.setLoggedIn(context,true)


                    loginStateMachine.state = DataFetchState.Idle()
                }

                override fun onError(error: StandardizedError) {
                    loginStateMachine.state = DataFetchState.Failed(error)
                }
            })
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. For example, the phone
     * "12345" passes the empty check and fails the length check (5 is not 10), so Failed carries
     * "Phone Number must be 10 digit long" and the password is never examined. Length counts
     * characters, so any 10 characters pass.
     */
    private fun validateLoginForm(form: LoginForm, stateMachine: StateMachine): Boolean {
        if (form.phoneNumber.isEmpty()) {
            stateMachine.state = DataFetchState.Failed(StandardizedError(0, developerError = "Parameter Missing Phone", displayError = "Phone Number is required", icon = R.drawable.placeholder_no_internet))
            return false
        } else if (form.phoneNumber.length != 10) {
            stateMachine.state = DataFetchState.Failed(StandardizedError(0, developerError = "Parameter Invalid Phone (Length')", displayError = "Phone Number must be 10 digit long", icon = R.drawable.placeholder_no_internet))
            return false
        } else if (form.password.isEmpty()) {
            stateMachine.state = DataFetchState.Failed(StandardizedError(0, developerError = "Parameter Invalid Password", displayError = "Password is required", icon = R.drawable.placeholder_no_internet))
            return false
        } else if (form.password.length < 6) {
            stateMachine.state = DataFetchState.Failed(StandardizedError(0, developerError = "Parameter Invalid Phone (Length')", displayError = "Password must be at least 6 character", icon = R.drawable.placeholder_no_internet))
            return false
        }
        return true
    }

    private fun buildLoginRequest(form: LoginForm): LoginRequest {
        return LoginRequest(form.phoneNumber, form.password)
    }


    fun requestForgotPassword(phoneNumber: String, dataStateMachine: StateMachine) {
        dataStateMachine.state = DataFetchState.Empty()
        WmgApiService.forgotPassword(context, phoneNumber, ForgotPasswordCallback(dataStateMachine))
    }

    /**
     * Nested rather than inner, so it holds only the state machine and no reference to the
     * controller; the response is cast but none of its fields are read.
     */
    class ForgotPasswordCallback(private val dataStateMachine: StateMachine) : ApiResponse<Any?> {
        override fun onSuccess(response: Any?) {
            onForgotPasswordResponse(response as ForgotPasswordResponse)
        }

        fun onForgotPasswordResponse(response: ForgotPasswordResponse) {
            dataStateMachine.state = DataFetchState.Idle()
        }

        override fun onError(error: StandardizedError) {
            dataStateMachine.state = DataFetchState.Failed(error)
        }

    }
}
