/*
 * Declares UploadError, a class with no fields or behaviour.
 */
package sapphire.wedmegood.com.whitelabel.data

class UploadError
