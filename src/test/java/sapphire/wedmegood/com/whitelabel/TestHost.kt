package sapphire.wedmegood.com.whitelabel

import android.os.Looper
import android.provider.Settings
import backend.StandInBackend
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.network.ApiClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the device and the network give the app: an ANDROID_ID, and the stand-in backend on this
 * machine that the "wmg.backend" setting points every request at.
 */
object TestHost {
    fun startBackend(): StandInBackend {
        // One process of the app per test: drop what the app keeps for the whole process.
        for ((type, name) in listOf(ApiClient::class.java to "retrofit", AnalyticsTracker::class.java to "instance")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        val backend = StandInBackend.start(0)
        System.setProperty("wmg.backend", backend.baseUrl())
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        return backend
    }

    /** Runs the main looper while real background work (requests, uploads) finishes. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }
}
