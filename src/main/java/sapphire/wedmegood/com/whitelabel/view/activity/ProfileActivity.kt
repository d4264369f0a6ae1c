/*
 * Shows the signed-in user's profile screen and runs two background actions from it: logging out
 * and replacing the profile picture. onCreate builds the view model and one progress dialog, binds
 * the loaded profile and wires up the clicks. A picture change goes through a storage-permission
 * check, then the system picker, then the cropper, and finally the view model. Logout goes through
 * a confirmation dialog to the view model. Each flow passes an inner state holder to the view
 * model, and every assignment to that holder's state shows or dismisses the shared dialog, shows
 * an error, or refreshes or navigates.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import kotlinx.android.synthetic.main.activity_profile.*
import kotlin.properties.Delegates
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.dialog.ErrorDialogConfig
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState as DataFetchState
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.ErrorDialogShower
import sapphire.wedmegood.com.whitelabel.view.dialog.PricingDetailDialog
import sapphire.wedmegood.com.whitelabel.viewmodels.ProfileViewModel
import sapphire.wedmegood.com.wmgsapphire.R

class ProfileActivity : BaseActivity() {

	/**
	 * These codes tell the permission prompt and the picker result apart from the cropper's own
	 * request code in onActivityResult.
	 */
	private val permissionRequestCode = 1
	private val pickImageRequestCode = 2

	/**
	 * The holders are inner classes so their observers can reach this activity's views and its
	 * progress dialog.
	 */
	private val logoutStateHolder = LogoutStateHolder()
	private val profilePicStateHolder = ProfilePicStateHolder()
	private var viewModel: ProfileViewModel? = null
	/**
	 * Logout and the picture change share this one dialog, so a state handler from either flow may
	 * dismiss it.
	 */
	private var progressDialog: ProgressDialog? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_profile)

		window.statusBarColor = ContextCompat.getColor(this, R.color.orange)

		backButton.setOnClickListener { this.onBackPressed() }

		viewModel = ProfileViewModel(this, ProfileRepository(this))
		progressDialog = ProgressDialog(this)

		logout.setOnClickListener {
			ErrorDialogShower.show(this, ErrorDialogConfig(
					"Logout!",
					"Are you sure you want to logout?",
					"Logout",
					"Cancel",
					object : ErrorDialogConfig.DialogActions {
						override fun onNegativeButtonClick() {

						}

						override fun onPositiveButtonClick() {
							viewModel?.logout(logoutStateHolder)
						}
					}))
		}

		profilePic.setOnClickListener {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				launchImagePicker()
			} else {
				// When permission is missing, this click only asks for it and does not open the
				// picker.
				ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
						permissionRequestCode)
			}
		}

		bindProfile(viewModel?.loadProfile())

	}

	private fun launchImagePicker() {
		val intent = Intent(Intent.ACTION_PICK)
		intent.type = "image/*"
		intent.action = Intent.ACTION_GET_CONTENT
		startActivityForResult(intent, pickImageRequestCode)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The uri is read before the request code is checked; if data is null, the uri is null and
		// the picker branch does nothing.
		val uri = data?.data
		if (requestCode == pickImageRequestCode) {
			if (resultCode == Activity.RESULT_OK && uri != null) {
				// picked image goes to the cropper as a 1:1 oval
				CropImage.activity(uri)
						.setCropShape(CropImageView.CropShape.OVAL)
						.setAspectRatio(1, 1)
						.start(this)
			}
		} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			// If the crop is cancelled or fails, nothing is sent to the view model and the picture
			// stays as it was.
			if (resultCode == Activity.RESULT_OK) {
				val result = CropImage.getActivityResult(data)
				val resultUri = result.uri
				// The view model gets the cropped uri, the crop rectangle and the holder; progress
				// and the outcome come back only through the holder's state.
				viewModel?.changeProfilePicture(resultUri,
						result.cropRect, profilePicStateHolder)
			}
		}
	}

	/**
	 * If the profile is null, the views keep their layout defaults and the link rows get no click
	 * listeners.
	 */
	private fun bindProfile(profile: Profile?) {
		if (profile != null) {
			name.text = profile.name
			// The "%%" placeholder in the picture URL is replaced with "400", so ".../%%/a.jpg"
			// becomes ".../400/a.jpg".
			profilePic.setImageURI(viewModel?.profilePic?.replace("%%", "400"))
			// The packages are joined into one label, so ["Gold", "Photo"] shows as "Gold |
			// Photo".
			type.text = TextUtils.join(" | ", profile.packages)
			// A null count leaves the text null rather than showing "null".
			completeLeadCount.text = profile.completedLeadCount?.toString()
			numberValue.text = profile.loginId
			emailValue.text = profile.contactEmail
			addressValue.text = profile.fullAddress
			tnc.setOnClickListener {
				AnalyticsTracker.getInstance(this)
						.setEvent("view_tnc")
						.putString("origin", "profile")
						.track()
				Navigator.openUrl(this, profile.tncUrl)
			}
			privacyPolicy.setOnClickListener {
				AnalyticsTracker.getInstance(this)
						.setEvent("view_privacy")
						.putString("origin", "profile")
						.track()
				Navigator.openUrl(this, profile.privacyPolicyUrl)
			}
			changePassword.setOnClickListener {
				Navigator.openChangePassword(this)
			}
			knowMore.setOnClickListener {
				AnalyticsTracker.getInstance(this)
						.setEvent("view_pricing")
						.putString("origin", "profile")
						.track()
				PricingDetailDialog
						.newInstance(profile.pricingDetails)
						.show(supportFragmentManager, "Pricing Detail Dialog")
			}
			contactSupport.setOnClickListener {
				AnalyticsTracker.getInstance(this)
						.setEvent("contact_support")
						.putString("origin", "profile")
						.track()
				Navigator.sendEmail(this, arrayOf("support@eventora.example"),
						"Support for Eventora 10004",
						viewModel?.buildSupportInfo() ?: "")
			}
		}
	}

	inner class ProfilePicStateHolder: StateMachine {
		/**
		 * The observer runs on every assignment, even when the new state equals the old one.
		 * Loading is the initial value and has no branch, so assigning it changes nothing on
		 * screen. Empty shows progress, Idle means success and Failed means error.
		 */
		override var state: DataFetchState by Delegates.observable<DataFetchState>(DataFetchState.Loading()) {
			_, _, newState ->
			when (newState) {
				is DataFetchState.Empty -> showChangingPicDialog()
				is DataFetchState.Idle -> refreshProfilePic()
				is DataFetchState.Failed -> showProfilePicError(newState.error)
			}
		}
	}

	private fun showProfilePicError(error: StandardizedError) {
		progressDialog?.dismiss()
		ErrorDialogShower.show(this, ErrorDialogConfig(
				"Error",
				"Oops! Profile picture could not be changed. Please try again later",
				"OK",
				null,
				null))
	}

	private fun refreshProfilePic() {
		progressDialog?.dismiss()
		profilePic.setImageURI(viewModel?.profilePic?.replace("%%", "400"))
	}

	private fun showChangingPicDialog() {
		// The dialog is made non-cancelable so the user cannot dismiss it while the upload is
		// still running.
		progressDialog?.setCancelable(false)
		progressDialog?.setMessage("Changing Profile Pic")
		progressDialog?.show()
	}

	inner class LogoutStateHolder: StateMachine {
		/**
		 * This follows the same pattern as the picture holder: Empty shows the logging-out dialog,
		 * Idle completes the logout and Failed shows the error.
		 */
		override var state: DataFetchState by Delegates.observable<DataFetchState>(DataFetchState.Loading()) {
			_, _, newState ->
			when (newState) {
				is DataFetchState.Empty -> showLoggingOutDialog()
				is DataFetchState.Idle -> onLogoutSuccess()
				is DataFetchState.Failed -> showLogoutError(newState.error)
			}
		}
	}

	private fun showLoggingOutDialog() {
		progressDialog?.setCancelable(false)
		progressDialog?.setMessage("Logging Out")
		progressDialog?.show()
	}

	/**
	 * The logout event is tracked and the dialog dismissed before navigating, so the dialog does
	 * not outlive this screen.
	 */
	private fun onLogoutSuccess() {
		AnalyticsTracker.getInstance(this)
				.setEvent("logout")
				.putString("origin", "profile")
				.track()
		progressDialog?.dismiss()
		Navigator.openLogin(this, true)
	}

	private fun showLogoutError(error: StandardizedError) {
		progressDialog?.dismiss()
		ErrorDialogShower.show(this, ErrorDialogConfig(
				"Error",
				"Something went wrong when logging out",
				"OK",
				null,
				null))
	}

}
