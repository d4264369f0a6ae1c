/*
 * Turns push data maps into effects inside the app. postEventForType broadcasts an EventBus event
 * chosen by the "type" key. showNotification builds a high-priority notification from the "title"
 * and "body" keys, and buildIntentForType chooses where a tap leads. When no tap target can be
 * built, the notification is not shown at all.
 */
package sapphire.wedmegood.com.whitelabel.network.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.app.TaskStackBuilder
import de.greenrobot.event.EventBus
import com.google.firebase.messaging.RemoteMessage
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import sapphire.wedmegood.com.whitelabel.data.UploadOptions
import sapphire.wedmegood.com.whitelabel.data.UploadResult
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.view.activity.BookingDetailActivity
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.activity.ProfileActivity
import sapphire.wedmegood.com.whitelabel.view.activity.SplashActivity
import sapphire.wedmegood.com.wmgsapphire.R

/**
 *
 * Util for building android os specific layouts and pending intents for notifications
 */
@Instrumented
internal object NotificationHelper {
    private val TAG = NotificationHelper::class.java.simpleName
    /**
     * Types 2, 3 and 4 each pass a new event object to EventBus.getDefault().post. Any other or missing type posts
     * nothing.
     */
    fun postEventForType(data: Map<String, String?>) {
        when (data["type"]) {
            "2" -> EventBus.getDefault().post(UploadOptions())
            "3" -> EventBus.getDefault().post(UploadResult())
            "4" -> EventBus.getDefault().post(UploadResult())
        }
    }

    /**
     * Returns null, so that showNotification drops the message, when a logged-in user gets a type
     * that is missing or outside "1" to "6", or gets "5" without booking_id. For logged-in users,
     * "1" and "2" open MainActivity with open_tab 0, "3" with 1, and "4" with 2.
     */
    private fun buildIntentForType(context: Context, data: Map<String, String?>): Intent? {
        var intent: Intent? = null
        // Login state is checked before type, so a logged-out user is sent to SplashActivity
        // whatever the type, even "5".
        if (!SessionPreferences.isLoggedIn(context)) {
            intent = Intent(context, SplashActivity::class.java)
        } else {
            when (data["type"]) {
                "1" -> {
                    intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("open_tab", 0)
                }
                "2" -> {
                    intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("open_tab", 0)
                }
                "3" -> {
                    intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("open_tab", 1)
                }
                "4" -> {
                    intent = Intent(context, MainActivity::class.java)
                    intent.putExtra("open_tab", 2)
                }
                "5" -> {
                    // booking_id arrives as a string and is parsed to Long, so "1234" becomes
                    // BookingDetailExtra(1234); a missing key leaves intent null.
                    val bookingId = data["booking_id"]?.toLong()
                    bookingId?.let {
                        intent = Intent(context, BookingDetailActivity::class.java)
                        // intent is a var captured and assigned inside the lambda, so Kotlin
                        // cannot smart-cast it here and the safe call is required.
                        intent?.putExtra("extra_booking_detail", BookingDetailExtra(it))
                    }
                }
                "6" -> {
                    intent = Intent(context, ProfileActivity::class.java)
                }
            }
        }
        return intent
    }

    fun showNotification(context: Context, messageIncoming: RemoteMessage) {
        val messageMap = messageIncoming.data
        // Missing keys fall back to the app name for the title and "No Content" for the body; the
        // body also fills the expanded big-text style.
        val title = if (messageMap?.get("title") != null) messageMap["title"] else context.getString(R.string.app_name)
        val bodyText = if (messageMap?.get("body") != null) messageMap["body"] else "No Content"
        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(bodyText)
        val notificationManager = (context.getSystemService(Context.NOTIFICATION_SERVICE)) as NotificationManager?
        val notificationBuilder: NotificationCompat.Builder
        // From Android O a notification needs a channel, and the builder's channel id must match
        // the channel created below or the system will not post it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel("WMG_Wedsta_NC", "Vendor App By Example Co Notifications", importance)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.CYAN
            notificationChannel.enableVibration(true)
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationBuilder = NotificationCompat.Builder(context, "WMG_Wedsta_NC")
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.resources, R.mipmap.logo_icon))
                    .setSmallIcon(R.mipmap.logo_icon)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setStyle(bigTextStyle)
                    .setContentText(bodyText)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setAutoCancel(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating an existing channel id does not reset its importance, lights or
                // vibration, so changes to those settings reach only new installs or a new channel
                // id.
                notificationManager?.createNotificationChannel(notificationChannel)
            }
        } else {
            // Before Android O the builder takes no channel, and the priority together with the
            // default sound and vibration decide how prominently the notification appears.
            notificationBuilder = NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.resources, R.mipmap.logo_icon))
                    .setSmallIcon(R.mipmap.logo_icon)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setStyle(bigTextStyle)
                    .setContentText(bodyText)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_SOUND)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setAutoCancel(true)
        }
        val notificationIntent = buildIntentForType(context, messageIncoming.data)
        if (notificationIntent != null) {
            // The back stack is built from the parent activities declared in the manifest, so
            // pressing back from the opened screen walks through them.
            val resultPendingIntent = TaskStackBuilder.create(context).run {
                addNextIntentWithParentStack(notificationIntent)
                // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent each
                // time, so only the newest tap target stays valid.
                getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT)
            }
            notificationBuilder.setContentIntent(resultPendingIntent)
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            // The fixed id 1 makes each new notification replace the one shown before.
            notificationManagerCompat.notify(1, notificationBuilder.build())
        }
    }
}
