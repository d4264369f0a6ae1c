/*
 * Declares no fields, so a decoded body keeps none of its content.
 */
package sapphire.wedmegood.com.whitelabel.models.api.forgotpassword

class ForgotPasswordResponse
