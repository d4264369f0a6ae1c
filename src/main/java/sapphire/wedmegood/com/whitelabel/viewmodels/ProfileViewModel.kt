/*
 * Caches the saved profile and offers actions on it. loadProfile reads the repository's saved
 * profile and picture. changeProfilePicture uploads an image and logout calls the API; both report
 * on the given state machine as Empty, then Idle or Failed with the error. buildSupportInfo
 * formats a text block from the cached profile, the session device token and device details, so it
 * includes the user ID only after loadProfile has found a profile.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.logout.LogoutResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.other.LoginPromptDialog
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

class ProfileViewModel(val context: Context, private val userDetailRepository: ProfileRepository) {

    private var profile: Profile? = null
    var profilePic: String? = null

    fun loadProfile() : Profile? {
        // Each call re-reads the repository and overwrites both cached fields.
        profile = userDetailRepository.getSavedProfile()
        profilePic = profile?.profilePic
        return profile
    }

    fun changeProfilePicture(uri: Uri?, rect: Rect?, changeProfileStateMachine: StateMachine) {
        changeProfileStateMachine.state = ScreenState.Empty()

        userDetailRepository.uploadImage(uri, rect, object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                onImageUploaded(result as String)
            }

            fun onImageUploaded(response: String) {
                // The upload result becomes profilePic directly, while profile keeps its old
                // picture. Nothing here waits on fetchProfile, and Idle is set straight after the
                // call.
                profilePic = response
                userDetailRepository.fetchProfile(null)
                changeProfileStateMachine.state = ScreenState.Idle()
            }

            override fun onError(error: StandardizedError) {
                changeProfileStateMachine.state = ScreenState.Failed(error)
            }
        })
    }

    fun logout(logoutStateMachine: StateMachine) {
        logoutStateMachine.state = ScreenState.Empty()

        WmgApiService.logout(context, object : ApiResponse<Any?> {
            override fun onSuccess(result: Any?) {
                onLogoutResponse(result as LogoutResponse)
            }

            fun onLogoutResponse(response: LogoutResponse) {
                // Local logout runs only after the server reports success. On error it is skipped
                // and the state becomes Failed.
                LoginPromptDialog.logout(context)
                logoutStateMachine.state = ScreenState.Idle()
            }

            override fun onError(error: StandardizedError) {
                logoutStateMachine.state = ScreenState.Failed(error)
            }
        })
    }

    fun buildSupportInfo(): String {
        return StringBuilder()
            .apply {
                append("\n\n\n")

                // Example: with a cached profile whose id is 7, the result is three newlines, then
                // "User ID: 7", then Token, Device and Android Version lines, each ending in a
                // newline. Without a profile the User ID line is left out.
                profile?.let { profile ->
                    append("User ID: ")
                    append(profile.id)
                    append("\n")
                }
            }
            .append("Token: ")
            .append(SessionPreferences.getDeviceToken(context))
            .append("\n")

            .append("Device: ")
            .append(DeviceUtils.getDeviceName())
            .append("\n")

            .append("Android Version: ")
            .append(DeviceUtils.getAndroidVersionName())
            .append("\n").toString()

    }
}
