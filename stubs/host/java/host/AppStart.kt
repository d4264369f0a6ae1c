/*
 * Stand-in for the Android host (the launcher and the device's screen) under Robolectric: it
 * starts the stand-in backend, points the app at it, launches the launcher activity and hands on
 * every activity the app starts until the app waits for the user, writing a PNG of each screen
 * into target/screens and printing its texts. -Dstart.login=phone:password types those into the
 * login screen, as a user would, and then starts the app once more.
 */
package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.StandInBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import sapphire.wedmegood.com.wmgsapphire.R
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private var shown = 0

    @Test
    fun start() {
        val backend = StandInBackend.start(Integer.getInteger("backend.port", 0))
        System.setProperty("wmg.backend", backend.baseUrl())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "start-device")
        val login = System.getProperty("start.login")?.split(":")
        run(login)
        if (login != null) {
            say("== started again ==")
            run(null)
        }
        backend.stop()
    }

    private fun run(login: List<String>?) {
        var intent: Intent? = Intent(app, SplashActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // Each started screen is built and resumed on its own, while the activity that started
            // it is never paused or stopped, unlike Android, which pauses the current activity
            // before resuming the next; a result set with setResult also never reaches the
            // caller's onActivityResult here.
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            show(activity)
            if (activity is LoginActivity && login != null) {
                activity.findViewById<EditText>(R.id.phoneNumber).setText(login[0])
                activity.findViewById<EditText>(R.id.password).setText(login[1])
                activity.findViewById<View>(R.id.login).performClick()
                settle()
                show(activity)
            }
            intent = shadowOf(app).nextStartedActivity
        }
        say("-- the app waits for the user --")
    }

    /** Lets animations, delays and requests run until the app starts another screen or goes quiet. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        // Waiting ends after five seconds of wall-clock time, even if requests are still running,
        // whereas a device keeps running the app with no such limit.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end && shadowOf(app).peekNextStartedActivity() == null) {
            looper.idleFor(Duration.ofMillis(250))
            Thread.sleep(50)
        }
        looper.idle()
    }

    private fun show(activity: Activity) {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = (dialog?.window ?: activity.window).decorView
        val name = "%02d-%s%s".format(++shown, activity.javaClass.simpleName, if (dialog != null) "-dialog" else "")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/$name.png")
            file.parentFile.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        if (dialog != null) collect(dialog.window!!.decorView, texts)
        say("[$name] " + texts.joinToString(" | "))
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text.toString().ifEmpty { view.hint?.toString() ?: "" }
            if (text.isNotBlank()) texts.add(text.replace("\n", " "))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    private fun say(line: String) = System.err.println(line)
}
