/*
 * The base of every upload task kind; each subclass passes its id up as taskId.
 */
package sapphire.wedmegood.com.whitelabel.data.upload

abstract class UploadTask(val taskId: Int)
