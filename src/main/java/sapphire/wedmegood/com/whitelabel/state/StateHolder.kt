/*
 * Singleton whose counter others can read but only it can set.
 */
package sapphire.wedmegood.com.whitelabel.state

object StateHolder {
        private val UPLOAD_TAG = "Upload"

        private val DEFAULT_MODE = 1

        var counter: Int = 0
            private set

}
