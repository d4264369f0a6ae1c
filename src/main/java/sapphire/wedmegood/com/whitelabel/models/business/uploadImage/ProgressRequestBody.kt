/*
 * Wraps another request body to report upload progress as a percentage. Content type and length
 * come from the delegate. writeTo sends the delegate's output through a counting sink, which adds
 * up the bytes passed to the real sink and calls the listener after each chunk.
 */
package sapphire.wedmegood.com.whitelabel.models.business.uploadImage

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

class ProgressRequestBody(
        val delegate: RequestBody,
        val listener: ProgressRequestListener
) : RequestBody() {
    protected var countingSink: CountingSink? = null

    override fun contentType(): MediaType? {
        return delegate.contentType()
    }

    override fun contentLength(): Long {
        // An IOException from the delegate is printed, and -1 is returned instead.
        try {
            return delegate.contentLength()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return -1

    }

    override fun writeTo(sink: BufferedSink) {
        // A new counting sink on each call starts the byte count at zero again.
        countingSink = CountingSink(sink)
        val bufferedSink = Okio.buffer(countingSink!!)
        delegate.writeTo(bufferedSink)
        // The flush pushes any buffered bytes through the counting sink, so the final progress
        // reaches the listener.
        bufferedSink.flush()
    }

    protected inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var bytesWritten: Long = 0

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // For example, with a length of 2000 and 500 bytes written, 100 * 500 / 2000 gives 25.
            listener.onProgress((100f * bytesWritten / contentLength()).toInt())
        }
    }

    fun interface ProgressRequestListener {
        fun onProgress(progress: Int)
    }
}
