/*
 * Gives the login screen's views as Activity extension properties; each read runs findViewById
 * again, with no caching, so a property works only once the layout is set.
 */
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import sapphire.wedmegood.com.whitelabel.module.widgets.ProgressButton
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The views of activity_login that LoginActivity reads, looked up by id on each use.
 */
val Activity.brandName: TextView get() = findViewById(R.id.brandName)
val Activity.login: ProgressButton get() = findViewById(R.id.login)
val Activity.phoneNumber: EditText get() = findViewById(R.id.phoneNumber)
val Activity.password: EditText get() = findViewById(R.id.password)
/**
 * Plain View type: callers get only generic view methods.
 */
val Activity.forgotPassword: View get() = findViewById(R.id.forgotPassword)
val Activity.errorText: TextView get() = findViewById(R.id.errorText)
