/*
 * Checks a change-password form locally and, only if every check passes, sends the old and new
 * passwords to the API. Progress is reported on the given StateMachine. The state goes to Empty
 * first. It then moves to Failed with a specific message on the first rule broken, or to Idle or
 * Failed from the API callback.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import android.content.Context
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.models.api.changepassword.ChangePasswordRequest
import sapphire.wedmegood.com.whitelabel.models.api.changepassword.ChangePasswordResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.changepassword.ChangePasswordForm
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.wmgsapphire.R

class ChangePasswordViewModel(private val context: Context) {

    /**
     * Turns the API reply into screen states. handleSuccess ignores the response body, so any
     * successful reply leads to Idle.
     */
    private class ChangePasswordCallback(private val changePasswordStateMachine: StateMachine) : ApiResponse<Any?> {
        override fun onSuccess(result: Any?) {
            val response = result as ChangePasswordResponse?
            handleSuccess(response!!)
        }

        fun handleSuccess(response: ChangePasswordResponse) {
            changePasswordStateMachine.state = ScreenState.Idle()
        }

        override fun onError(error: StandardizedError) {
            changePasswordStateMachine.state = ScreenState.Failed(error)
        }
    }

    fun changePassword(changePasswordForm: ChangePasswordForm, changePasswordStateMachine: StateMachine) {
        changePasswordStateMachine.state = ScreenState.Empty()

        // When validation fails, no request is made and the Failed state set by validateForm stays
        // in place.
        if (validateForm(changePasswordForm, changePasswordStateMachine))
            WmgApiService.changePassword(context, buildRequest(changePasswordForm), ChangePasswordCallback(changePasswordStateMachine))
    }

    /**
     * Rules run in order and stop at the first failure, so only one message shows at a time.
     * Example: old "abc" fails on length first. Old "abcdef" with new "abcdefg" and confirm
     * "abcdefh" fails on the mismatch.
     */
    private fun validateForm(form: ChangePasswordForm, changePasswordStateMachine: StateMachine): Boolean {
        if (form.oldPassword.length < 6) {
            changePasswordStateMachine.state = ScreenState.Failed(StandardizedError(0, "Parameter Invalid Password (Length')",
                    "Old Password must be at least 6 character", R.drawable.placeholder_no_internet))
            return false
        }

        if (form.oldPassword.isEmpty()) {
            changePasswordStateMachine.state = ScreenState.Failed(StandardizedError(0, "Parameter Invalid Password",
                    "Old Password is required", R.drawable.placeholder_no_internet))
            return false
        }

        // The match is checked before the new password's length, so a short but mismatched pair
        // reports the mismatch.
        if (form.newPassword != form.confirmPassword) {
            changePasswordStateMachine.state = ScreenState.Failed(StandardizedError(0, "Parameter Invalid Password (Length')",
                    "Password does not match", R.drawable.placeholder_no_internet))
            return false
        }

        if (form.newPassword.length < 6) {
            changePasswordStateMachine.state = ScreenState.Failed(StandardizedError(0, "Parameter Invalid Password (Length')",
                    "New Password must be at least 6 character", R.drawable.placeholder_no_internet))
            return false
        }

        if (form.newPassword.isEmpty()) {
            changePasswordStateMachine.state = ScreenState.Failed(StandardizedError(0, "Parameter Invalid Password",
                    "New Password is required", R.drawable.placeholder_no_internet))
            return false
        }

        return true
    }

    /**
     * confirmPassword is used only for the local match check and is not sent.
     */
    private fun buildRequest(form: ChangePasswordForm) = ChangePasswordRequest(form.oldPassword, form.newPassword)
}
