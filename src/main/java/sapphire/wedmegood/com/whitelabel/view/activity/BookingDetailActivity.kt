/*
 * Shows one booking's details from the BookingDetailExtra in the launching intent, with a status
 * button that moves the booking forward and actions for calling. bindExtra builds a
 * BookingDetailViewModel and an adapter, then asks the view model to load. The view model reports
 * progress by setting the state of one of two observers, and their property delegates send each
 * new ScreenState back into the activity. The detail observer switches between progress bar, error
 * view and list, and the status observer drives the small status progress wheel. A finished status
 * update reloads the detail, so the list and status button are bound again through showContent.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import de.greenrobot.event.EventBus

import com.facebook.drawee.view.SimpleDraweeView
import com.pnikosis.materialishprogress.ProgressWheel

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

import com.wedmegood.planner.kotlin.states.machines.StateMachine

import sapphire.wedmegood.com.whitelabel.adapter.BookingDetailAdapter
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.BookingStatusHelper
import sapphire.wedmegood.com.whitelabel.data.UploadError
import sapphire.wedmegood.com.whitelabel.module.ArrayValidator
import sapphire.wedmegood.com.whitelabel.module.view.showError
import sapphire.wedmegood.com.whitelabel.module.widgets.ErrorView
import sapphire.wedmegood.com.whitelabel.module.widgets.ProgressBar
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.CompletePackageDialog
import sapphire.wedmegood.com.whitelabel.view.viewholders.BookingDetailArtistViewHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.BookingDetailBasicViewHolder
import sapphire.wedmegood.com.whitelabel.viewmodels.BookingDetailViewModel
import sapphire.wedmegood.com.wmgsapphire.R

class BookingDetailActivity : BaseActivity(),
    BookingDetailArtistViewHolder.BookingArtistsAction,
    BookingDetailBasicViewHolder.BookingDetailBasicAction {

  /**
   * Both observers are created once with the activity. The same instances are passed on every
   * load, so retries and reloads report through the same delegates.
   */
  private val detailObserver = DetailStateObserver(this)
  private val statusObserver = StatusStateObserver(this)

  /**
   * Null until an intent carries a BookingDetailExtra, and replaced on each new one. Every use
   * goes through ?., so taps before that do nothing or fall back to defaults such as id 0.
   */
  private var viewModel: BookingDetailViewModel? = null
  private var adapter: BookingDetailAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_booking_detail)

    // A missing extra yields null, and bindExtra then shows the error view instead of loading.
    val bookingDetailExtra = intent.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")

    findViewById<ImageView>(R.id.backButton).setOnClickListener {
      onBackPressed()
    }

    bindExtra(bookingDetailExtra)

    // The SOS tap logs its own "sos" event, then goes through callNumber, which logs a second
    // "call" event only if the permission is already granted.
    findViewById<ImageView>(R.id.sos).setOnClickListener {
      AnalyticsTracker.getInstance(this)
          .setEvent("sos")
          .putString("origin", "booking_detail")
          .putInt("id", viewModel?.vendorLeadId ?: 0)
          .track()
      callNumber("+910000000000")
    }
  }

  /**
   * A new intent builds a fresh view model and adapter and drops the old ones. A missing extra
   * here only shows the error and leaves the earlier view model in place.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    val bookingDetailExtra = intent?.getParcelableExtra<BookingDetailExtra>("extra_booking_detail")
    bindExtra(bookingDetailExtra)
  }

  private fun bindExtra(bookingDetailExtra: BookingDetailExtra?) {
    if (bookingDetailExtra != null) {
      viewModel = BookingDetailViewModel(bookingDetailExtra, BookingRepository(this),
          ProfileRepository(this))
      viewModel?.loadBookingDetail(detailObserver)
      // The retry reads viewModel at click time, so it reloads whichever view model is current.
      findViewById<ErrorView>(R.id.errorView).setRetry(View.OnClickListener {
        viewModel?.loadBookingDetail(detailObserver)
      })
      findViewById<SimpleDraweeView>(R.id.profile).setOnClickListener {
        Navigator.openProfile(this)
      }
      adapter = BookingDetailAdapter(this, this, this)
      findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
      findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
      // Every "%%" in the profile picture URL is replaced with "50" before loading, and a null URL
      // stays null.
      findViewById<SimpleDraweeView>(R.id.profile).setImageURI(
          viewModel?.profile?.profilePic?.replace("%%", "50"))
    } else {
      findViewById<ErrorView>(R.id.errorView).setError(
          StandardizedError(0, "Intent missing", "Looks like something is missing here",
              R.drawable.placeholder_no_internet))
    }
  }

  /**
   * showLoading, showError and showContent each leave exactly one of progress bar, error view and
   * list visible.
   */
  private fun showLoading() {
    findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
    findViewById<ErrorView>(R.id.errorView).visibility = View.GONE
    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
  }

  private fun showError(error: StandardizedError) {
    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
    findViewById<ErrorView>(R.id.errorView).visibility = View.VISIBLE
    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    findViewById<ErrorView>(R.id.errorView).setError(error)
  }

  /**
   * Pushes the view model's current items into the adapter, then binds the status button again. It
   * runs each time the detail observer reaches Idle, including after every status update.
   */
  private fun showContent() {
    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
    findViewById<ErrorView>(R.id.errorView).visibility = View.GONE
    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
    val model = viewModel
    if (model != null) {
      adapter?.replaceItems(model.viewItems)
    }
    bindStatus(viewModel?.bookingStatus)
    findViewById<LinearLayoutCompat>(R.id.statusLayout).visibility = View.VISIBLE
  }

  /**
   * A null status replaces the whole screen with the missing-data error. Otherwise the background
   * and label both come from BookingStatusHelper, keyed by the status id and the artist's isPoc
   * flag.
   */
  private fun bindStatus(bookingStatus: BookingStatus?) {
    if (bookingStatus == null) {
      showError(
          StandardizedError(0, "Intent missing", "Looks like something is missing here",
              R.drawable.placeholder_no_internet))
      return
    }
    findViewById<LinearLayout>(R.id.statusButton).setBackgroundResource(
        BookingStatusHelper.getInstance()
            .getStatusBackground(viewModel?.bookingStatus?.id, viewModel?.artist?.isPoc))
    findViewById<TextView>(R.id.buttonText).text =
        BookingStatusHelper.getInstance()
            .getStatusLabel(viewModel?.bookingStatus?.id, viewModel?.artist?.isPoc)
    // The listener is set again on each bind, and the branch is chosen at tap time from the
    // current status id.
    findViewById<LinearLayout>(R.id.statusButton).setOnClickListener {
      handleStatusAction()
    }
  }

  // Status 14 closes the screen instead of advancing the booking
  private fun handleStatusAction() {
    when (viewModel?.bookingStatus?.id) {
      14 -> finish()
      else -> viewModel?.updateBookingStatus(this, statusObserver)
    }
  }


  /**
   * Only the status area reacts. The list stays visible and the failure is shown as text under the
   * button.
   */
  private fun showStatusError(error: StandardizedError) {
    findViewById<ProgressWheel>(R.id.statusProgress).visibility = View.INVISIBLE
    findViewById<TextView>(R.id.errorText).showError(error.displayError)
  }

  /**
   * Runs when the status observer reaches Idle. For status 14 an UploadError is posted on the
   * default EventBus instead of reloading. Any other id reloads the detail, which later binds the
   * status button again with the new status.
   */
  private fun onStatusLoaded() {
    findViewById<ProgressWheel>(R.id.statusProgress).visibility = View.INVISIBLE
    when (viewModel?.bookingStatus?.id) {
      14 -> EventBus.getDefault().post(UploadError())
      else -> viewModel?.loadBookingDetail(detailObserver)
    }
  }

  /**
   * Only shows the wheel. Hiding it is left to onStatusLoaded and showStatusError.
   */
  private fun showStatusLoading() {
    findViewById<ProgressWheel>(R.id.statusProgress).visibility = View.VISIBLE

  }

  override fun onCallClick() {
    callNumber(viewModel?.phone)
  }

  /**
   * There are three outcomes. No number shows a Snackbar. Without CALL_PHONE it requests the
   * permission with request code 10 and returns without calling. Only when the permission is
   * already granted is the call logged and placed.
   */
  private fun callNumber(phoneNumber: String?) {
    if (phoneNumber == null) {
      Snackbar.make(findViewById<CoordinatorLayout>(R.id.parentCoordinatorLayout),
          "Phone number not available", Snackbar.LENGTH_LONG).show()
    } else if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this,
          arrayOf<String>(Manifest.permission.CALL_PHONE), 10)
    } else {
      AnalyticsTracker.getInstance(this)
          .setEvent("call")
          .putString("origin", "booking_detail")
          .putInt("id", viewModel?.vendorLeadId ?: 0)
          .track()
      Navigator.callPhone(this, phoneNumber)
    }
  }

  /**
   * The call is not retried after a grant, so the user is asked to tap again. A denied result or a
   * different request code shows nothing.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == 10 && ArrayValidator.isAllValid(grantResults)) {
      Toast.makeText(this, "Please click on the call button again.",
          Toast.LENGTH_LONG).show()
    }
  }

  /**
   * Connects the view model's state machine to the detail views. Each assignment to state runs
   * afterChange with the new value, on whatever thread makes the assignment. It keeps a strong
   * reference to the activity.
   */
  class DetailStateObserver(val activity: BookingDetailActivity) : StateMachine {
    override var state: ScreenState by DetailStateProperty(ScreenState.Loading(), activity)

    private class DetailStateProperty(initialValue: ScreenState,
                                      val activity: BookingDetailActivity) :
        ObservableProperty<ScreenState>(
            initialValue) {

      override fun afterChange(property: KProperty<*>, oldValue: ScreenState, newValue: ScreenState) {
        // Any other state, including the Loading one set at construction, leaves the views
        // untouched.
        when (newValue) {
          is ScreenState.Empty -> activity.showLoading()
          is ScreenState.Idle -> activity.showContent()
          is ScreenState.Failed -> activity.showError(newValue.error)
        }
      }
    }
  }

  /**
   * Same delegate pattern as DetailStateObserver, but it drives only the status button area, so a
   * status update never hides the list.
   */
  private class StatusStateObserver(val activity: BookingDetailActivity) : StateMachine {
    override var state: ScreenState by StatusStateProperty(ScreenState.Loading(), activity)

    private class StatusStateProperty(initialValue: ScreenState,
                                      val activity: BookingDetailActivity) :
        ObservableProperty<ScreenState>(
            initialValue) {

      override fun afterChange(property: KProperty<*>, oldValue: ScreenState, newValue: ScreenState) {
        // Empty shows the wheel, Idle completes the update, and Failed shows the error text. Any
        // other state, including the initial Loading, does nothing.
        when (newValue) {
          is ScreenState.Empty -> activity.showStatusLoading()
          is ScreenState.Idle -> activity.onStatusLoaded()
          is ScreenState.Failed -> activity.showStatusError(newValue.error)
        }
      }
    }
  }

  override fun onBackPressed() {
    // Back is blocked while freeze is true. The toolbar back button goes through here too.
    if (viewModel?.freeze == true) {
      Toast.makeText(
          this@BookingDetailActivity,
          "Can not perform this action, while the booking is in progress.",
          Toast.LENGTH_LONG
      ).show()
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Opens the dialog with the view model's completePackage, under a fixed fragment tag.
   */
  override fun onCompletePackageClick() {
    CompletePackageDialog
        .newInstance(viewModel?.completePackage)
        .show(supportFragmentManager, "Complete Package Dialog")
  }
}
