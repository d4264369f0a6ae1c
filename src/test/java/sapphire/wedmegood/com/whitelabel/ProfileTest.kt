package sapphire.wedmegood.com.whitelabel

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.app.AlertDialog
import backend.StandInBackend
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import kotlinx.android.synthetic.main.activity_profile.*
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: StandInBackend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        TestHost.logIn()
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * The tests find the loaded image URL inside the text of the picture view's controller.
     */
    private fun picUri(activity: Activity) = activity.profilePic.controller.toString()

    @Test
    fun profileShownFromSavedProfile() {
        val saved = SessionPreferences.getProfile(app)!!
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Fixed strings come from the seeded profile; the lead count and email are compared with
        // the saved profile itself.
        assertEquals("Asha Makeup Studio", activity.name.text.toString())
        assertEquals("Bridal Makeup | Party Makeup", activity.type.text.toString())
        assertEquals(saved.completedLeadCount.toString(), activity.completeLeadCount.text.toString())
        assertEquals("9876543210", activity.numberValue.text.toString())
        assertEquals(saved.contactEmail, activity.emailValue.text.toString())
        assertEquals("12 Hill Road, Bandra West, Mumbai", activity.addressValue.text.toString())
        // The picture is loaded at size 400 from the backend's media path.
        assertTrue(picUri(activity).contains(backend.baseUrl() + "/media/1/400"))
    }

    @Test
    fun pictureChangedThroughCropAndUpload() {
        val source = File(app.cacheDir, "picked.png")
        // A 60x40 PNG serves as the picked source image.
        source.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The permission is granted up front, so the pick goes ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        val oldPic = SessionPreferences.getProfile(app)!!.profilePic

        activity.profilePic.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The file's URI comes back as the picked content, and the activity then starts the
        // cropper for it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(source)))

        val crop = shadowOf(activity).nextStartedActivityForResult
        // Runs the real CropImageActivity on the cropper intent, then returns its result code and
        // intent to the profile screen.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        // The upload is done once the saved profile's picture value changes.
        TestHost.waitFor { SessionPreferences.getProfile(app)!!.profilePic != oldPic }
        val newPic = SessionPreferences.getProfile(app)!!.profilePic!!
        // The saved value keeps "%%" where the size goes; putting 400 there gives the URL form
        // seen in the first test, such as /media/1/400.
        assertTrue(picUri(activity).contains(newPic.replace("%%", "400")))
        // the backend serves the cropper's output as the new picture
        val cropped = CropImage.getActivityResult(shadowOf(cropper).resultIntent).uri
        // The bytes downloaded from the backend must equal the cropper's output file.
        assertArrayEquals(File(cropped.path).readBytes(), URL(newPic.replace("%%", "400")).readBytes())
    }

    @Test
    fun termsOpenInAnyBrowserWhenChromeIsMissing() {
        // With activity checks on, starting an intent that nothing resolves throws. Only the
        // generic "browser" entry resolves the terms URL, so the screen has to fall back to a
        // plain ACTION_VIEW.
        shadowOf(app).checkActivities(true)
        val terms = Intent(Intent.ACTION_VIEW, Uri.parse(SessionPreferences.getProfile(app)!!.tncUrl))
        shadowOf(app.packageManager).addResolveInfoForIntent(terms, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        activity.tnc.performClick()
        // filterEquals compares action, data, type, component and categories, not extras.
        assertTrue(terms.filterEquals(shadowOf(activity).nextStartedActivity))
    }

    @Test
    fun logoutConfirmedUntiesTokenAndOpensLogin() {
        // The token is read before logout, so the backend can be checked with it afterwards.
        val token = SessionPreferences.getDeviceToken(app)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        activity.logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Logout finishes asynchronously, so the test waits until an activity is started.
        TestHost.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(SessionPreferences.isLoggedIn(app))
        assertNull(SessionPreferences.getProfile(app))
        // After logout, the backend answers the old token's profile request with 401.
        assertEquals(401, TestHost.profileStatus(backend, token))
    }
}
