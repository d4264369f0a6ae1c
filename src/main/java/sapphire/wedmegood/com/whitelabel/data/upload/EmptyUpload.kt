/*
 * An upload task that carries only its id and no image data.
 */
package sapphire.wedmegood.com.whitelabel.data.upload

class EmptyUpload(id: Int): UploadTask(id)
