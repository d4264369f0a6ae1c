package sapphire.wedmegood.com.whitelabel

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.TextView
import backend.StandInBackend
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.api.login.LoginRequest
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.network.ApiClient
import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = RuntimeEnvironment.getApplication()

    class Outcome : DataResponse<Any?> {
        var done = false
        var error: StandardizedError? = null
        override fun onSuccess(response: Any?) { done = true }
        // done is set on both paths, so await also stops on a failure; error stays null on
        // success.
        override fun onError(error: StandardizedError) { this.error = error; done = true }
    }

    /**
     * Hands a fresh Outcome to the call, then runs the main looper until a callback fires or the
     * 10 s default wait runs out.
     */
    private fun await(call: (Outcome) -> Unit): Outcome = Outcome().also { call(it); TestHost.waitFor { it.done } }

    /**
     * execute() is synchronous, so the response is back before this returns and needs no waiting.
     */
    private fun get(path: String) = ApiClient.getRetrofit(app).callFactory()
            .newCall(Request.Builder().url("https://www.app-backend.example$path").build()).execute()

    /**
     * The reports are read statically from StandInBackend rather than from this backend, so the
     * count taken at the start marks where this test's reports begin.
     */
    private fun reportsSince(start: Int) = StandInBackend.sentinelReports().drop(start)

    @Test
    fun errorInterceptorHandlesEachStatus() {
        val backend = TestHost.startBackend()
        TestHost.logIn()
        val start = StandInBackend.sentinelReports().size

        // 200 and a failing request to the sentinel endpoint itself: no report
        assertNull(await { WmgApiService.getProfile(app, it) }.error)
        assertEquals(404, get("/api/v1/device_sentinel/unknown").code())
        // 400 and 500: reported, and the caller still gets the body
        val badLogin = await { WmgApiService.login(app, LoginRequest("9876543210", "wrong-pass"), it) }.error!!
        assertEquals("Invalid phone number or password", badLogin.displayError)
        val failed = get("/node/v1/booking-list?type=1&offset=x")
        assertTrue(failed.body()!!.string().contains("Server error"))
        // Reports are sent in the background, so the test waits until both have arrived.
        TestHost.waitFor { reportsSince(start).size >= 2 }
        val reports = reportsSince(start)
        // The codes are sorted because the two reports may arrive in either order.
        assertEquals(listOf(400, 500), reports.map { (it["response_code"] as Number).toInt() }.sorted())
        assertTrue(reports.any { (it["url"] as String).endsWith("/node/v1/wedsta-login") })
        assertTrue(reports.all { it["token"] == SessionPreferences.getDeviceToken(app) })

        // 401: logged out and asked to log in; Login opens the login screen
        await { WmgApiService.logout(app, it) }
        assertEquals(401, await { WmgApiService.getProfile(app, it) }.error!!.responseCode)
        // The prompt may appear after the 401 callback, so the test waits for it.
        TestHost.waitFor { ShadowDialog.getLatestDialog() != null }
        assertFalse(SessionPreferences.isLoggedIn(app))
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your session has expired. Please login to continue.",
                (prompt.findViewById<TextView>(android.R.id.message))!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, TestHost.nextStarted().component!!.className)

        // 498: the token is dropped and the app restarts from its launcher screen
        SessionPreferences.setDeviceToken(app, "unknown-token")
        SessionPreferences.setLoggedIn(app, true)
        assertEquals(498, await { WmgApiService.getProfile(app, it) }.error!!.responseCode)
        assertNull(SessionPreferences.getDeviceToken(app))
        assertFalse(SessionPreferences.isLoggedIn(app))
        // The intent is read without waiting, because the restart has already been requested by
        // the time the 498 callback is done.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The count is still two, because the 401 and 498 responses added no reports.
        assertEquals(2, reportsSince(start).size)
        backend.stop()
    }
}
