/*
 * Collects the old, new and confirmation passwords from three fields and passes them as a
 * ChangePasswordForm to ChangePasswordViewModel, together with a StateObserver. Each state
 * assigned to that observer drives the screen: Empty puts the button into progress, Idle counts as
 * success, and Failed resets the button and shows the error text. The skippable flag is read once
 * in onCreate. It decides whether the cross can close the screen and which analytics event fires
 * on success. When the screen is not skippable, success also marks the session as logged in.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import kotlin.properties.Delegates
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.changepassword.ChangePasswordForm
import sapphire.wedmegood.com.whitelabel.models.business.dialog.ErrorDialogConfig
import sapphire.wedmegood.com.whitelabel.module.view.showError
import sapphire.wedmegood.com.whitelabel.module.widgets.ProgressButton
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState.Empty
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState.Failed
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState.Idle
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState.Loading
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.ErrorDialogShower
import sapphire.wedmegood.com.whitelabel.viewmodels.ChangePasswordViewModel
import sapphire.wedmegood.com.wmgsapphire.R

class ChangePasswordActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key; onCreate treats a missing extra as true, so the screen is skippable
         * unless a caller passes false.
         */
        private val EXTRA_SKIPPABLE = "extra_skippable"
    }

    private var viewModel: ChangePasswordViewModel? = null
    /**
     * Only ever compared with == true, so a null value would behave like "not skippable".
     */
    private var skippable: Boolean? = true
    /**
     * One observer for the activity's lifetime, so every changePassword call reports to the same
     * object.
     */
    private val stateObserver = StateObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        window.statusBarColor = ContextCompat.getColor(this, R.color.screenBackground)
        skippable = intent.getBooleanExtra(EXTRA_SKIPPABLE, true)
        viewModel = ChangePasswordViewModel(this)

        // The fields are read at tap time, so each tap sends their current contents; this listener
        // does no checking of its own and puts the raw strings into the form.
        findViewById<ProgressButton>(R.id.changePassword).setOnClickListener {
            // viewModel is assigned just above, so the null-safe call only skips work if that
            // assignment is missing.
            viewModel?.apply {
                var oldPassword = findViewById<TextInputEditText>(R.id.oldPassword).text.toString()
                var newPassword = findViewById<TextInputEditText>(R.id.newPassword).text.toString()
                var confirmPassword = findViewById<TextInputEditText>(R.id.confirmPassword).text.toString()
                changePassword(ChangePasswordForm(oldPassword, newPassword, confirmPassword), stateObserver)
            }
        }

        // When not skippable, the cross gets no listener and is hidden with INVISIBLE, which keeps
        // its space in the layout.
        if (skippable == true) {
            findViewById<ImageView>(R.id.cross).setOnClickListener {
                finish()
            }
        } else {
            findViewById<ImageView>(R.id.cross).visibility = View.INVISIBLE
        }

    }

    /**
     * Runs on the Idle state; the button is set back to idle before the success dialog appears.
     */
    private fun onPasswordChanged() {
        if (skippable == true){
            AnalyticsTracker.getInstance(this).setEvent("change_password").putString("origin", "change_password").track()
        } else {
            // Set before the dialog, so the flag is already stored when OK opens the main screen.
            SessionPreferences.setLoggedIn(this, true)
            AnalyticsTracker.getInstance(this).setEvent("reset_password").putString("origin", "reset_password").track()
        }

        findViewById<ProgressButton>(R.id.changePassword).state = ProgressButton.STATE_IDLE
        // A null negative text is passed and the negative callback is empty, so only the positive
        // button does anything.
        var dialogConfig = ErrorDialogConfig(title = "Password Change", message = "Your password has been changed successfully", positiveButtonText = "OK", negativeButtonText = null, dialogActions = object: ErrorDialogConfig.DialogActions {
            override fun onPositiveButtonClick() {
                Navigator.openMain(this@ChangePasswordActivity, true)
            }

            override fun onNegativeButtonClick() {

            }
        })
        ErrorDialogShower.show(this, dialogConfig)


    }

    /**
     * Returns the button to idle so the user can retry, and puts e.displayError into errorText.
     */
    private fun showError(e: StandardizedError) {
        findViewById<ProgressButton>(R.id.changePassword).state = ProgressButton.STATE_IDLE
        findViewById<TextView>(R.id.errorText).showError(e.displayError)
    }

    private fun showLoading() {
        findViewById<ProgressButton>(R.id.changePassword).state = ProgressButton.STATE_IN_PROGRESS
    }

    // Reacts to the states pushed by the view model
    inner class StateObserver : StateMachine {
        /**
         * observable fires after every assignment, including a repeat of the same state type, but
         * not for the initial Loading(); Loading has no branch here, so assigning it changes
         * nothing.
         */
        override var state: ScreenState by Delegates.observable<ScreenState>(Loading()) {
            _, _, new ->
            when (new) {
                is Empty -> showLoading()
                is Idle -> onPasswordChanged()
                is Failed -> showError(new.error)

            }
        }
    }
}
