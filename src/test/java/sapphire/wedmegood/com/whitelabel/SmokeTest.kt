package sapphire.wedmegood.com.whitelabel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun splash() {
        val backend = TestHost.startBackend()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // setup() returns before registration ends, so the test waits for the started intent.
        TestHost.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertNotNull(SessionPreferences.getDeviceToken(app))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // This only checks that the login screen gets through create, start and resume.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        backend.stop()
    }
}
