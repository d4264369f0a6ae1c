package sapphire.wedmegood.com.whitelabel.models.api.changepassword

import com.a.a.f_2

/**
 * Both passwords are required non-null Strings; this class does no validation.
 */
class ChangePasswordRequest(
        @f_2(a = "old_password")
        val oldPassword: String,
        @f_2(a = "new_password")
        val newPassword: String)
