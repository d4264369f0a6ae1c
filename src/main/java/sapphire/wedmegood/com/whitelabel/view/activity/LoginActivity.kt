/*
 * Runs the login screen: the login button sends the phone number and password to a LoginController
 * together with loginState, and the controller reports progress by setting that holder's state.
 * Each holder maps Empty, Idle and Failed to UI actions. For login these are a progress spinner,
 * profile loading followed by OTP or navigation, and an inline error. For forgot password, a
 * dialog's OK button passes forgotPasswordState instead, and its states dismiss the dialog,
 * confirm the reset or offer a retry. The controller is created in onCreate, and the click
 * handlers call it through safe calls.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_login.*
import sapphire.wedmegood.com.whitelabel.ProfileHelper
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.dialog.ErrorDialogConfig
import sapphire.wedmegood.com.whitelabel.models.business.login.LoginForm
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.module.display.DisplayUtils
import sapphire.wedmegood.com.whitelabel.module.widgets.ProgressButton
import sapphire.wedmegood.com.whitelabel.module.view.showError
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.base.StatusBarActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.ErrorDialogShower
import sapphire.wedmegood.com.whitelabel.view.dialog.VerifyOtpDialog
import sapphire.wedmegood.com.wmgsapphire.R

class LoginActivity : StatusBarActivity() {

    /**
     * Readable from outside but assigned only here. Until onCreate runs it is null, and every use
     * goes through ?. so a null controller turns clicks into no-ops.
     */
    var loginController: LoginController? = null
        private set
    private var forgotPasswordDialog: AlertDialog? = null
    /**
     * There is one holder per flow, so the same ScreenState values lead to different UI handlers
     * depending on which request produced them.
     */
    private val loginState = LoginStateHolder()
    private val forgotPasswordState = ForgotPasswordStateHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        brandName.text = DeviceUtils.fromHtml("By Sample<b>Event</b>Co")
        loginController = LoginController(this)
        login.setOnClickListener {
            loginController?.let {
                it.login(LoginForm(phoneNumber.text.toString(),
                        password.text.toString()), loginState)
            }
        }
        forgotPassword.setOnClickListener {
            showForgotPasswordDialog()
        }
    }

    private fun showForgotPasswordDialog() {
        val phoneNumberInput = EditText(this)
        phoneNumberInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        phoneNumberInput.hint = "Enter Registered Phone Number"
        phoneNumberInput.inputType = InputType.TYPE_CLASS_PHONE
        // With a returned value of 16, the input is inset 32 on the left and right and 16 on the
        // top and bottom.
        val padding: Int = DisplayUtils.dpToPx(this, 8.0)
        // The OK button gets a listener so the button is created. A null Cancel listener still
        // lets that button dismiss the dialog.
        forgotPasswordDialog = AlertDialog.Builder(this, R.style.AlertDialogStyle).setTitle("Forgot Password?").setMessage("Please enter your registered mobile number.Your password reset link would be sent to your registered email id.")
                .setView(phoneNumberInput, padding * 2, padding, padding * 2, padding).setPositiveButton(android.R.string.ok, NoOpOnClickListener).setNegativeButton(android.R.string.cancel, null).create()
        // show() must come first, because getButton only returns the button after the dialog
        // exists; otherwise the ?. call would attach nothing.
        forgotPasswordDialog?.show()
        // Replacing the shown button's listener keeps the dialog open until the request completes
        forgotPasswordDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { _ -> loginController?.requestForgotPassword(phoneNumberInput.text.toString(), forgotPasswordState) }
    }

    private fun loadProfile() {
        // This is tracked on every Idle login state, before the profile request starts.
        AnalyticsTracker.getInstance(this).setEvent("login").putString("origin", "login").track()

        ProfileHelper(this, object : ProfileHelper.ProfileActions {
            override fun onProfileRetryCancel() {
                // Cancelling the profile retry closes the screen without navigating anywhere.
                finish()
            }

            override fun onProfileLoaded() {
                login.state = ProgressButton.STATE_IDLE
                // Comparing with false means a null controller skips the OTP step.
                if (loginController?.isVerified == false) {
                    VerifyOtpDialog.launcher.create(phoneNumber.text.toString(), object : VerifyOtpDialog.VerifyOtpAction {
                        override fun onOtpVerified() {
                            if (loginController?.isFirstLogin == true)
                                finishAsLoggedOut()
                            else
                                finishAsLoggedIn()
                        }

                    }).show(supportFragmentManager, "OTP DIALOG")
                    // Returning here defers navigation until onOtpVerified fires, so an unverified
                    // user cannot reach either screen by closing the dialog.
                    return
                }
                // A true value opens the change-password screen, while false or null opens the
                // main screen.
                if (loginController?.isFirstLogin == true)
                    finishAsLoggedOut()
                else finishAsLoggedIn()
            }
        }).loadProfile()
    }

    private fun finishAsLoggedIn() {
        // finish() only schedules destruction, so the activity can still act as the context for
        // the navigation that follows.
        finish()
        Navigator.openMain(this, true)
    }

    private fun finishAsLoggedOut() {
        finish()
        Navigator.openChangePassword(this, false)
    }

    private fun showLoginError(error: StandardizedError) {
        // Setting the button back to idle lets the user submit again after a failure.
        login.state = ProgressButton.STATE_IDLE
        errorText.showError(error.displayError)
    }

    private fun showLoading() {
        login.state = ProgressButton.STATE_IN_PROGRESS
    }

    private fun showErrorDialog(error: StandardizedError) {
        // Retry builds a new forgot-password dialog with an empty input. Cancel does nothing,
        // which leaves the user on the login screen.
        ErrorDialogShower.show(this, ErrorDialogConfig("Error", error.displayError, "Retry", "Cancel", object : ErrorDialogConfig.DialogActions {
            override fun onPositiveButtonClick() {
                showForgotPasswordDialog()
            }

            override fun onNegativeButtonClick() {
            }

        }))
    }

    private fun showPasswordResetDialog() {
        // Passing null as the negative label gives a single-button dialog, and both actions are
        // no-ops.
        ErrorDialogShower.show(this, ErrorDialogConfig("Password Reset", "A password reset link has been sent to your registered email id", "Ok", null, PasswordResetDialogActions()))
    }

    private fun dismissForgotPasswordDialog() {
        forgotPasswordDialog?.dismiss()
    }

    inner class LoginStateHolder : StateMachine {
        /**
         * The initial Loading value does not trigger the observer. A later Loading, or any other
         * unmatched state, falls through the when without any effect.
         */
        override var state: ScreenState by Delegates.observable<ScreenState>(ScreenState.Loading()) { _, _, new ->

            when (new) {
                is ScreenState.Empty -> showLoading()
                is ScreenState.Idle -> loadProfile()
                is ScreenState.Failed -> showLoginError(new.error)
            }
        }
    }

    inner class ForgotPasswordStateHolder : StateMachine {
        /**
         * The same routing applies here, and an Empty state closes the forgot-password input
         * dialog.
         */
        override var state: ScreenState by Delegates.observable<ScreenState>(ScreenState.Loading()) { _, _, new ->

            when (new) {
                is ScreenState.Empty -> dismissForgotPasswordDialog()
                is ScreenState.Idle -> showPasswordResetDialog()
                is ScreenState.Failed -> showErrorDialog(new.error)
            }
        }
    }

    private class PasswordResetDialogActions : ErrorDialogConfig.DialogActions {
        override fun onNegativeButtonClick() {

        }

        override fun onPositiveButtonClick() {}
    }

    /**
     * This is a single shared instance. It only exists so the positive button is created, and the
     * real handler replaces it after show().
     */
    private object NoOpOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }
}
