/*
 * Keeps the user's profile in SessionPreferences. getSavedProfile reads the cached copy with no
 * network call. fetchProfile maps the server response through ProfileMapper and overwrites the
 * cache only when the mapping yields a profile. uploadImage forwards a URI and a crop Rect to
 * WmgApiService and returns the server's string result.
 */
package sapphire.wedmegood.com.whitelabel.profile

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.mapper.ProfileMapper
import sapphire.wedmegood.com.whitelabel.models.api.profile.ProfileResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.wmgsapphire.R

class ProfileRepository(val context: Context) {

    /**
     * Reads only the cached copy; it returns null when SessionPreferences holds no profile.
     */
    fun getSavedProfile():Profile?{
        return SessionPreferences.getProfile(context)
    }

    /**
     * Fetches the profile from the server and caches it.
     */
    fun fetchProfile(dataResponse: DataResponse<Profile?>?) {
        // dataResponse may be null, so the call can run just to refresh the cache; every callback
        // use below is null-safe.
        WmgApiService
                .getProfile(context, object : ApiResponse<Any?> {
                    override fun onSuccess(result: Any?) {
                        result as ProfileResponse
                        handleSuccess(result)
                    }

                    fun handleSuccess(responseProfile: ProfileResponse) {
                        val profile = ProfileMapper.toProfile(responseProfile)
                        if (profile != null) {
                            SessionPreferences.setProfile(context, profile)
                            dataResponse?.onSuccess(profile)
                        } else {
                            // When the mapping returns null, the cached profile is left as it was
                            // and the caller gets error code 0 with the no-internet placeholder
                            // drawable.
                            dataResponse?.onError(StandardizedError(0,
                                    "No profile found",
                                    "Unable to load Profile",
                                    R.drawable.placeholder_no_internet))
                        }
                    }

                    override fun onError(error: StandardizedError) {
                        dataResponse?.onError(error)
                    }
                })
    }

    /**
     * Uploads an image.
     */

    fun uploadImage(uri:Uri?, rect: Rect?, dataResponse: DataResponse<String>) {
        // uri and rect are passed through unchanged, nulls included. A success result that is not
        // a String throws at the cast below.
        WmgApiService.uploadImage(context,uri,rect,object : ApiResponse<Any?> {
            override fun onSuccess(result: Any?) {
                result as String
                handleSuccess(result)
            }

            fun handleSuccess(responseUpload: String) {
                dataResponse.onSuccess(responseUpload)
            }

            override fun onError(error: StandardizedError) {
                dataResponse.onError(error)
            }

        })
    }
}
