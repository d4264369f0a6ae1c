/*
 * Carries a phone number and password together as one login submission.
 */
package sapphire.wedmegood.com.whitelabel.models.business.login

class LoginForm(
        val phoneNumber: String,
        val password: String
)
