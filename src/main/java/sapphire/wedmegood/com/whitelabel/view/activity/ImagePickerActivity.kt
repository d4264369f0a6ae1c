/*
 * Shows images from device storage in a two-column grid and lets the user pick some. On Done it
 * posts the selection on the default EventBus as a MultiImageUpload, tagged with the view id from
 * the intent. Images are loaded only once READ_EXTERNAL_STORAGE is granted, either already at
 * onCreate or through the permission callback for request code 1. The view model reports through
 * StateObserver, and the Idle state builds the adapter and fills it from viewModel.images. A
 * denial leads either to a rationale dialog that can ask again or to a layout that replaces the
 * grid.
 */
package sapphire.wedmegood.com.whitelabel.view.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import kotlin.properties.Delegates
import sapphire.wedmegood.com.whitelabel.adapter.DiskImageSelectAdapter
import sapphire.wedmegood.com.whitelabel.data.upload.MultiImageUpload
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.profile.ImageRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState.Empty
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState.Loading
import sapphire.wedmegood.com.whitelabel.view.base.BaseActivity
import sapphire.wedmegood.com.whitelabel.viewmodels.DiskImageViewModel
import sapphire.wedmegood.com.wmgsapphire.R

public class ImagePickerActivity : BaseActivity() {

    companion object {
        private val EXTRA_URL = "url"
        private val EXTRA_VIEW_ID = "view_id"
        /**
         * A missing extra gives 0, which is handed to the adapter as its limit.
         */
        private val EXTRA_MAX_ALLOWED_LIMIT = "max_allowed_limit"
    }

    private var viewModel: DiskImageViewModel? = null
    /**
     * Stays null until the first Idle state, so tapping Done earlier posts nothing.
     */
    private var adapter: DiskImageSelectAdapter? = null
    private var url: String? = null
    /**
     * Nullable, so showImages falls back to 0 when it is null.
     */
    private var maxAllowedLimit: Int? = 0
    private val stateObserver = StateObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)

        var toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Pick Images"

        url = intent.getStringExtra(EXTRA_URL)
        // Captured by the Done listener and sent back unchanged inside MultiImageUpload.
        val requestViewId = intent.getIntExtra(EXTRA_VIEW_ID, 0)
        maxAllowedLimit = intent.getIntExtra(EXTRA_MAX_ALLOWED_LIMIT, 0)
        viewModel = DiskImageViewModel(ImageRepository(this))

        // Request code 1 must match the branch in onRequestPermissionsResult and the re-request in
        // showPermissionRationale.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already available, load the images
            viewModel?.loadImages(stateObserver)
        } else {
            // Permission is missing and must be requested.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        }

        findViewById<TextView>(R.id.done).setOnClickListener {
            // A post happens only if an adapter exists and returns a selection; finish runs either
            // way, so Done always closes the screen.
            if (adapter?.getSelectedImages() != null) {
                EventBus.getDefault().post(MultiImageUpload(adapter?.getSelectedImages()!!, requestViewId))
            }

            finish()
        }
    }

    /**
     * If the request is cancelled, grantResults can be empty; firstOrNull then gives null, neither
     * branch matches, and the screen stays as it is.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                viewModel?.loadImages(stateObserver)
            } else if (grantResults.firstOrNull() == PackageManager.PERMISSION_DENIED) {
                // Permission request was denied.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionRationale()
                } else {
                    showPermissionDenied()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
    * If permission is denied, Show Permission Denied
    */
    private fun showPermissionDenied() {
        findViewById<LinearLayout>(R.id.permissionDeniedLayout).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    /**
     * Yes re-requests with code 1, so the answer returns to onRequestPermissionsResult; No shows
     * the denied layout.
     */
    private fun showPermissionRationale() {
        AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setTitle(R.string.read_sd_card)
                .setMessage(getString(R.string.error_storage_permission_denied))
                .setPositiveButton(android.R.string.yes) { _, _ ->
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
                }
                .setNegativeButton(android.R.string.no) { _, _ ->
                    showPermissionDenied()
                }
                .show()
    }

    /**
     * Runs on each Idle state. It builds a fresh adapter every time, so an earlier selection is
     * replaced, and it swaps the denied layout for the grid.
     */
    private fun showImages() {
        findViewById<LinearLayout>(R.id.permissionDeniedLayout).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        viewModel?.apply {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this@ImagePickerActivity, 2)
            adapter = DiskImageSelectAdapter(maxAllowedLimit ?: 0)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            // The list comes from viewModel.images, which is read after the view model has
            // reported Idle.
            adapter?.replaceItems(viewModel!!.images)
        }
    }

    private fun showError(e: StandardizedError) {

    }

    private fun showLoading() {

    }

    // Reacts to the states pushed by the view model
    inner class StateObserver : StateMachine {
        /**
         * Loading and Empty both go to showLoading. Idle is the only state that fills the grid.
         */
        override var state: ScreenState by Delegates.observable<ScreenState>(Loading()) {
            _, _, new ->
            when (new) {
                is Loading -> showLoading()
                is Empty -> showLoading()
                is ScreenState.Idle -> showImages()
                is ScreenState.Failed -> showError(new.error)
            }

        }
    }
}
