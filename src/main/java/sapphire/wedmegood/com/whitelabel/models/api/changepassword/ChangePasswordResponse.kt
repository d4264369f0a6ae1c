/*
 * Response type for a password change that declares no fields, so it carries no data.
 */
package sapphire.wedmegood.com.whitelabel.models.api.changepassword

class ChangePasswordResponse
