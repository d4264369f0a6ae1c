/*
 * Request body for a password change, holding the old password and the new password.
 */
package sapphire.wedmegood.com.whitelabel.models.api.changepassword

import com.squareup.moshi.Json

class ChangePasswordRequest(
        @Json(name = "old_password")
        val oldPassword: String,
        @Json(name = "new_password")
        val newPassword: String)
