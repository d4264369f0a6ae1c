/*
 * Callers start it with loadProfile, and both outcomes reach the optional ProfileActions listener,
 * with errors routed through ErrorDialogShower first. Retry reuses the same profileResponse, so
 * failures can loop through the dialog any number of times until a load succeeds or Cancel is
 * pressed.
 */
package sapphire.wedmegood.com.whitelabel

import android.content.Context
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.dialog.ErrorDialogConfig
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.view.dialog.ErrorDialogShower

/**
 * Loads the profile and offers a retry dialog when loading fails.
 */
class ProfileHelper(val context: Context, val actions: ProfileActions?) {

    private val profileLoader = ProfileRepository(context)
    /**
     * One shared response object serves every load. The Profile passed in, even null, is not
     * forwarded; onProfileLoaded only signals completion.
     */
    private val profileResponse = object : DataResponse<Profile?> {
        override fun onSuccess(response: Profile?) {
            actions?.onProfileLoaded()
        }

        override fun onError(error: StandardizedError) {
            ErrorDialogShower.show(
                context = context,
                errorDialogConfig = ErrorDialogConfig(
                    title = "Profile Error",
                    message = "Looks like we are unable to contact servers right now. Please try again later on a good internet connection.",
                    positiveButtonText = "Retry",
                    negativeButtonText = "Cancel",
                    dialogActions = object : ErrorDialogConfig.DialogActions {
                        override fun onPositiveButtonClick() {
                            // Starts a new fetch with the same profileResponse, so a repeated
                            // failure shows the dialog again.
                            loadProfile()
                        }

                        override fun onNegativeButtonClick() {
                            // With a null actions, Cancel triggers nothing further here.
                            actions?.onProfileRetryCancel()
                        }

                    }
                )
            )
        }

    }

    /**
     * Each call starts an independent fetch, and nothing here stops two loads from running at
     * once.
     */
    fun loadProfile() {
        profileLoader.fetchProfile(profileResponse)
    }

    interface ProfileActions {
        fun onProfileLoaded()
        fun onProfileRetryCancel()
    }
}
