/*
 * Declares UploadProgress, a class holding no state or methods.
 */
package sapphire.wedmegood.com.whitelabel.data

class UploadProgress
