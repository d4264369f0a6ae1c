/*
 * Declares UploadOptions, a class that has no members of its own.
 */
package sapphire.wedmegood.com.whitelabel.data

class UploadOptions
