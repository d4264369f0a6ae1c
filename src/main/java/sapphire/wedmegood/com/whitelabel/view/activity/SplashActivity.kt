/*
 * Launch screen that records an open event, makes sure the device is registered, checks the app
 * version against remote values, then routes to the main or login screen. When no device token is
 * stored, registration runs through DeviceRegisterViewModel and reports back via
 * SplashStateHolder, whose Idle state starts the version check. With a token already stored, the
 * check starts on a timer after the logo animation. The version check may stop at an update
 * dialog, and proceedToNextScreen finishes this activity as it navigates away.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.view.ViewCompat
import kotlin.properties.Delegates
import sapphire.wedmegood.com.whitelabel.ProfileHelper
import sapphire.wedmegood.com.wmgsapphire.R as ViewIds
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.dialog.ErrorDialogConfig
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState as DataFetchState
import sapphire.wedmegood.com.whitelabel.view.base.StatusBarActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.ErrorDialogShower
import sapphire.wedmegood.com.whitelabel.viewmodels.DeviceRegisterViewModel
import sapphire.wedmegood.com.wmgsapphire.R
import com.wedmegood.planner.kotlin.states.machines.StateMachine

class SplashActivity : StatusBarActivity() {
    private val stateHolder = SplashStateHolder()

    private var viewModel: DeviceRegisterViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        val brandName = findViewById<TextView>(ViewIds.id.brandName)

        brandName.text = DeviceUtils.fromHtml("By Nova<b>Event</b>Co")
        viewModel = DeviceRegisterViewModel(this, DeviceRepository(this))

        // Marking the first open before tracking means every later launch takes the app_open
        // branch.
        if (SessionPreferences.isFirstTimeOpen(this)) {
            SessionPreferences.markFirstTimeOpened(this)

            AnalyticsTracker.identifyUser(this)
                    .setEvent("first_time_open")
                    .track()
        } else {
            AnalyticsTracker.identifyUser(this)
                    .setEvent("app_open")
                    .track()
        }

        if (SessionPreferences.getDeviceToken(this) == null) {
            // In this branch no timer or logo animation is started; the flow continues only when
            // the view model assigns stateHolder's state.
            viewModel?.registerDevice(stateHolder)
        } else {
            // The 3002 ms delay outlasts the 3000 ms logo animation started below, so the version
            // check runs only after the animation has ended.
            findViewById<TextView>(ViewIds.id.brandName).postDelayed({
                // Skipped once the user has left the splash.
                if (!isFinishing) checkAppVersion()
            }, 3002L)

            //Start Animation on Logo Background
            ViewCompat.animate(findViewById<ImageView>(ViewIds.id.logoBg)).scaleX(6f).scaleY(9f).setDuration(3000L).start()
        }

    }

    /**
     * The passed error's content is not used; the dialog always shows the same network message,
     * with no negative button, and OK closes this activity.
     */
    private fun showErrorDialog(error: StandardizedError) {
        ErrorDialogShower.show(this, ErrorDialogConfig(
                "Network Error",
                "We are unable to reach our servers right now. Please try again later.",
                "OK",
                null,
                object : ErrorDialogConfig.DialogActions {
                    override fun onPositiveButtonClick() {
                        finish()
                    }

                    override fun onNegativeButtonClick() {

                    }

                }
        ))
    }

    private fun onLoadingFinished() {
        // Nothing to do for this state
    }

    private fun startVersionCheck() {
        checkAppVersion()
    }

    private fun checkAppVersion() {
        // Two tiers are compared against the fixed 10004. A minimum supported value above it
        // offers only the store or closing the app; otherwise a latest value above it offers an
        // update that can be postponed. For example, minSupportVersion 10004 and latestVersion
        // 10010 skip the first branch and show the Update/Later dialog, where Later continues to
        // proceedToNextScreen.
        if (remoteConfig.minSupportVersion() > 10004) {
            ErrorDialogShower.show(this, ErrorDialogConfig(
                    "Old Version",
                    remoteConfig.appUpdateText(),
                    "Update Now",
                    "No Thanks",
                    object : ErrorDialogConfig.DialogActions {
                        override fun onPositiveButtonClick() {
                            Navigator.openAppStore(this@SplashActivity)
                        }

                        override fun onNegativeButtonClick() {
                            finish()
                        }

                    }
            ))
        } else if (remoteConfig.latestVersion() > 10004) {
            ErrorDialogShower.show(this, ErrorDialogConfig(
                    "Old Version",
                    remoteConfig.appUpdateText(),
                    "Update",
                    "Later",
                    object : ErrorDialogConfig.DialogActions {
                        override fun onPositiveButtonClick() {
                            Navigator.openAppStore(this@SplashActivity)
                        }

                        override fun onNegativeButtonClick() {
                            proceedToNextScreen()
                        }

                    }
            ))
        } else {
            proceedToNextScreen()
        }
    }

    private fun proceedToNextScreen() {
        if (SessionPreferences.isLoggedIn(this)) {
            // With no cached profile, navigation waits for ProfileHelper to load one, and
            // cancelling its retry closes the splash without opening another screen.
            if (SessionPreferences.getProfile(this) == null) {
                ProfileHelper(this, object : ProfileHelper.ProfileActions {
                    override fun onProfileLoaded() {
                        Navigator.openMain(this@SplashActivity)
                        finish()
                    }

                    override fun onProfileRetryCancel() {
                        finish()
                    }

                }).loadProfile()
            } else {
                // With a cached profile, the main screen opens at once while a fresh load runs
                // with no callbacks.
                ProfileHelper(this, null).loadProfile()
                Navigator.openMain(this)
                finish()
            }

        } else {
            // Calling finish after each navigation removes the splash, so back does not return to
            // it.
            Navigator.openLogin(this)
            finish()
        }
    }

    /**
     * An inner class, so its observer can call the activity's private methods.
     * Delegates.observable fires only on assignment, not for the initial Loading value, and states
     * other than Empty, Idle and Failed are ignored.
     */
    private inner class SplashStateHolder : StateMachine {
        override var state: DataFetchState by Delegates.observable<DataFetchState>(DataFetchState.Loading()) { _, _, new ->
            when (new) {
                is DataFetchState.Empty -> onLoadingFinished()
                is DataFetchState.Idle -> startVersionCheck()
                is DataFetchState.Failed -> showErrorDialog(new.error)
            }
        }
    }
}
