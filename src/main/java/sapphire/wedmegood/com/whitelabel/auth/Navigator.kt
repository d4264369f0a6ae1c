/*
 * Starts app screens and outside apps from a given context. Each method builds one intent and
 * starts it at once; no state is kept between calls. Screen methods put their data under fixed
 * string extra keys. The email, URL and store helpers fall back to another intent or show a toast
 * when the first choice can't be handled, while callPhone starts ACTION_CALL directly.
 */
package sapphire.wedmegood.com.whitelabel.auth

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ChangePasswordActivity
import sapphire.wedmegood.com.whitelabel.view.activity.LoginActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity

object Navigator {

    /**
     * With clearTask, MainActivity becomes the root of a fresh task, so Back doesn't return to
     * earlier screens; CLEAR_TASK only takes effect together with NEW_TASK.
     */
    fun openMain(context: Context, clearTask: Boolean = false) {
        if (clearTask) {
            context.
                    startActivity(Intent(context, MainActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * Uses the same task-clearing rule as openMain, applied to LoginActivity.
     */
    fun openLogin(context: Context, clearTask: Boolean = false) {
        if (clearTask) {
            context.
                    startActivity(Intent(context, LoginActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * skippable travels as the boolean extra "extra_skippable" and defaults to true.
     */
    fun openChangePassword(context: Context, skippable: Boolean = true) {
        context.startActivity(Intent(context, ChangePasswordActivity::class.java)
                .putExtra("extra_skippable", skippable))
    }

    fun openProfile(context: Context) {
        context.startActivity(Intent(context, ProfileActivity::class.java))
    }

    /**
     * putExtra accepts this object only if BookingDetailExtra is Parcelable or Serializable.
     */
    fun openBookingDetail(context: Context, bookingDetailExtra: BookingDetailExtra) {
        context.startActivity(
                Intent(context, BookingDetailActivity::class.java)
                        .putExtra("extra_booking_detail", bookingDetailExtra)
        )
    }

    /**
     * ACTION_CALL places the call immediately and needs the CALL_PHONE runtime permission; the
     * lint check is suppressed, so the caller must hold it or startActivity throws
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun callPhone(activity: BaseActivity , userPhoneNumber : String) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.fromParts("tel", userPhoneNumber, null)
        activity.startActivity(intent)
    }

    /**
     * recipients[0] goes into the mailto URI, so an empty array throws inside the try and shows
     * the generic toast.
     */
    fun sendEmail(context: Context, recipients: Array<String>, subject: String, text: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("mailto:" + recipients[0]))

            intent.putExtra(Intent.EXTRA_EMAIL, recipients)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // Checks that a handler exists before showing the chooser; otherwise it shows a short
            // toast.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(intent, "Send Email"))
            } else {
                Toast.makeText(context, "No email app installed.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * A null url does nothing. Chrome's launcher activity is targeted by explicit component; if it
     * isn't installed, ActivityNotFoundException sends the URL to any ACTION_VIEW handler.
     */
    fun openUrl (context: Context, url: String?) {
        if (url == null) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.component = ComponentName.unflattenFromString(
                    "com.android.chrome/com.android.chrome.Main")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }

    }

    fun openAppStore (context: Context) {
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store out of the back stack; NEW_DOCUMENT with MULTIPLE_TASK opens
        // it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // With no market handler, it opens the web store page for the same package.
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)))
        }

    }
}
