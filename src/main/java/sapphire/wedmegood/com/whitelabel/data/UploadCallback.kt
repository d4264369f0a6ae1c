/*
 * Declares UploadCallback, a class with no properties or methods.
 */
package sapphire.wedmegood.com.whitelabel.data

class UploadCallback
