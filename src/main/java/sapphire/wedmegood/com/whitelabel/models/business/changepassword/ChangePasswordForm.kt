/*
 * Holds three password strings, all non-null, with no checks made here.
 */
package sapphire.wedmegood.com.whitelabel.models.business.changepassword

class ChangePasswordForm(
  val oldPassword: String,
  val newPassword: String,
  val confirmPassword: String
) {
}
