/*
 * Gives the profile screen's views as Activity extension properties; each read repeats
 * findViewById on the activity's current content, so a property depends on the layout being set
 * first and returns whichever view holds that id at the time.
 */
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The views of activity_profile that ProfileActivity reads, looked up by id on each use.
 */
val Activity.backButton: View get() = findViewById(R.id.backButton)
val Activity.logout: View get() = findViewById(R.id.logout)
/**
 * The one Fresco SimpleDraweeView here; the rest are plain View or TextView.
 */
val Activity.profilePic: SimpleDraweeView get() = findViewById(R.id.profilePic)
val Activity.name: TextView get() = findViewById(R.id.name)
val Activity.type: TextView get() = findViewById(R.id.type)
val Activity.completeLeadCount: TextView get() = findViewById(R.id.completeLeadCount)
val Activity.numberValue: TextView get() = findViewById(R.id.numberValue)
val Activity.emailValue: TextView get() = findViewById(R.id.emailValue)
val Activity.addressValue: TextView get() = findViewById(R.id.addressValue)
/**
 * Typed as plain View, like the other action rows below, so only generic view methods are
 * available.
 */
val Activity.tnc: View get() = findViewById(R.id.tnc)
val Activity.privacyPolicy: View get() = findViewById(R.id.privacyPolicy)
val Activity.changePassword: View get() = findViewById(R.id.changePassword)
val Activity.knowMore: View get() = findViewById(R.id.knowMore)
val Activity.contactSupport: View get() = findViewById(R.id.contactSupport)
