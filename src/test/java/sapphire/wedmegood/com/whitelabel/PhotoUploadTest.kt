/*
 * Tests the photo-upload sections of the booking detail screen from start to finish: picking
 * images, uploading them, retrying after a failure, removing a tile and editing through
 * EditPhotosDialog. CacheDirMediaStore is registered under the media store's authority, so the
 * image picker lists the .jpg files the test writes with photo(). pickAll opens a booking, taps
 * add on one section, grants the storage permission to the picker, taps every tile and confirms.
 * runUploadService then runs the service that the section queued, and the tests watch DiskImage
 * tiles turn into UploadedImage ones. The 3000dp-tall screen lets the detail list lay out the
 * sections found by adapter position.
 */
package sapphire.wedmegood.com.whitelabel

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.StandInBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage.DiskImageState.UPLOADING
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.UploadedImage
import sapphire.wedmegood.com.whitelabel.module.adapter.DelegatingAdapter
import sapphire.wedmegood.com.whitelabel.module.widgets.PhotoUploadSection
import sapphire.wedmegood.com.whitelabel.services.UploadService
import sapphire.wedmegood.com.whitelabel.view.activity.ImagePickerActivity
import sapphire.wedmegood.com.whitelabel.view.dialog.EditPhotosDialog
import sapphire.wedmegood.com.wmgsapphire.R
import java.io.File

/** The device's image store: one row per .jpg in the app's cache dir. */
class CacheDirMediaStore : ContentProvider() {
    /**
     * Returning true marks the provider as loaded.
     */
    override fun onCreate() = true
    /**
     * Ignores the selection and sort arguments. Each requested column is filled per file: DATA
     * with the path, MIME_TYPE "image/jpeg", SIZE the byte length, WIDTH 8 to match the 8x8 images
     * photo() writes, and "Camera" for any other column.
     */
    override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, sort: String?): Cursor {
        val rows = MatrixCursor(columns)
        // Sorting the files gives rows in file-name order, so a.jpg, b.jpg and c.jpg reach the
        // picker in that order.
        context!!.cacheDir.listFiles { f -> f.name.endsWith(".jpg") }!!.sorted().forEach { f ->
            rows.addRow(columns!!.map {
                when (it) {
                    MediaStore.Images.Media.DATA -> f.path
                    MediaStore.Images.Media.MIME_TYPE -> "image/jpeg"
                    MediaStore.Images.Media.SIZE -> f.length()
                    MediaStore.Images.Media.WIDTH -> 8
                    else -> "Camera"
                }
            })
        }
        return rows
    }
    /**
     * Reads are all the picker needs; the other operations change nothing and report null or 0.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp")
class PhotoUploadTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend; stop() shuts
     * it down.
     */
    private val backend: StandInBackend = TestHost.startBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        TestHost.closeDetails()
        backend.stop()
    }

    /**
     * Writes an 8x8 JPEG into the cache dir, where CacheDirMediaStore lists it.
     */
    private fun photo(name: String) = File(app.cacheDir, name).also { f ->
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Opens [booking], taps add on the section at [position], taps every image, taps Done. */
    private fun pickAll(position: Int, selectable: Int, booking: Long = 116): View {
        // Registering under MediaStore.AUTHORITY sends the picker's media queries to
        // CacheDirMediaStore.
        Robolectric.buildContentProvider(CacheDirMediaStore::class.java).create(MediaStore.AUTHORITY)
        val detail = TestHost.openDetail(booking)
        // position is the index of the section's row in the detail list; feedback is 2 and work is
        // 3 in these tests.
        val section = detail.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        section.findViewById<View>(R.id.addPhotos).performClick()
        val intent = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(ImagePickerActivity::class.java.name, intent.component!!.className)
        // The picker is told how many more photos the strip takes, and takes no more.
        assertTrue(intent.getIntExtra("max_allowed_limit", 0) >= selectable)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, intent).setup().get()
        // The picker asks for storage permission before listing anything; the test grants it and
        // hands back the result with request code 1.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(picker).lastRequestedPermission.requestedPermissions[0])
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        picker.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val grid = picker.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the grid shows one tile for each .jpg in the cache dir.
        TestHost.waitFor { grid.childCount == app.cacheDir.list { _, n -> n.endsWith(".jpg") }!!.size }
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }
        tiles.forEach { it.findViewById<View>(R.id.image).performClick() }
        // Tapping every tile selects only up to the section's free slots; the rest stay
        // unselected.
        assertEquals(selectable, tiles.count { it.findViewById<View>(R.id.select).visibility == View.VISIBLE })
        picker.findViewById<View>(R.id.done).performClick()
        assertTrue(picker.isFinishing)
        return section
    }

    private fun tiles(section: View) = section.findViewById<RecyclerView>(R.id.photos)
    /**
     * The adapter's live list, so reads after an upload see the replaced items.
     */
    private fun items(section: View) = (tiles(section).adapter as DelegatingAdapter).items

    /**
     * Runs the upload the section started. A device parcels the intent, keeping the batch the
     * section then listed and cleared; Robolectric keeps the list itself: put the batch back. An
     * event left queued stalls EventBus's main-thread delivery later: let them all arrive.
     */
    private fun runUploadService(section: View) {
        val intent = shadowOf(app).nextStartedService
        // Only tiles still UPLOADING are put back; after a retry that is just the retried tile.
        intent.putParcelableArrayListExtra("images", ArrayList(items(section).filterIsInstance<DiskImage>().filter { it.state == UPLOADING }))
        val service = Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, 0).get()
        // The service stops itself once the batch is handled; the looper drain then delivers its
        // results to the section.
        TestHost.waitFor { shadowOf(service).isStoppedBySelf }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun twoPickedImagesEndUploaded() {
        // Three images exist, but feedback takes 2, so one of the taps selects nothing.
        photo("a.jpg"); photo("b.jpg"); photo("c.jpg")
        TestHost.logIn()
        // Feedback takes 2 photos: the third tap selects nothing.
        val feedback = pickAll(2, 2)
        // Before the service runs, both picked images sit in the strip as uploading DiskImages.
        assertEquals(listOf(UPLOADING, UPLOADING), items(feedback).map { (it as DiskImage).state })
        runUploadService(feedback)
        TestHost.waitFor { items(feedback).all { it is UploadedImage } }
        // Each uploaded image points at the backend's /media/ path.
        items(feedback).forEach { assertTrue((it as UploadedImage).url.startsWith(backend.baseUrl() + "/media/")) }
        // The feedback limit (2) is reached: the add tile goes.
        assertEquals(View.GONE, feedback.findViewById<View>(R.id.addPhotos).visibility)
    }

    @Test
    fun pickGoesToTheBookingOpenedLastAndKeepsItsStrip() {
        photo("a.jpg"); photo("b.jpg")
        // The user opens booking 116 and goes back, then opens 120, whose feedback strip holds 1 of 2.
        TestHost.logIn()
        // Opening and closing booking 116 first leaves an earlier detail screen behind before the
        // pick on 120.
        TestHost.openDetail(116)
        TestHost.closeDetails()
        // Booking 120's feedback strip already holds one photo, so only one more can be selected.
        val feedback = pickAll(2, 1, 120)
        val existing = items(feedback)[0] as UploadedImage
        // The existing UploadedImage stays first, followed by a single new DiskImage.
        assertEquals(listOf(DiskImage::class.java), items(feedback).drop(1).map { it.javaClass })
        runUploadService(feedback)
        // Once the started service has been taken, no second start is queued.
        assertEquals(null, shadowOf(app).nextStartedService)
        TestHost.waitFor { items(feedback).all { it is UploadedImage } }
        // The upload leaves the photo that was already there unchanged and in place.
        assertEquals(existing, items(feedback)[0])
        assertEquals(2, items(feedback).size)
        assertEquals(View.GONE, feedback.findViewById<View>(R.id.addPhotos).visibility)
    }

    @Test
    fun failedUploadRetriesAndCrossRemoves() {
        val file = photo("c.jpg")
        TestHost.logIn()
        // The work section (position 3) of booking 116 takes one photo here.
        val work = pickAll(3, 1)
        // Deleting the file after the pick makes its upload fail.
        file.delete()
        runUploadService(work)
        TestHost.waitFor { (items(work)[0] as DiskImage).state == DiskImage.DiskImageState.FAILED }
        val tile = tiles(work).getChildAt(0)
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.retry).visibility)

        // With the file written again, retry sets the tile back to uploading and starts the
        // service once more.
        photo("c.jpg")
        tile.findViewById<View>(R.id.retry).performClick()
        runUploadService(work)
        // singleOrNull: the strip must hold exactly one item, and it must be uploaded.
        TestHost.waitFor { items(work).singleOrNull() is UploadedImage }

        // Waits for the rebound tile to show its cross before tapping it.
        TestHost.waitFor { tiles(work).getChildAt(0)?.findViewById<View>(R.id.cross) != null }
        tiles(work).getChildAt(0).findViewById<View>(R.id.cross).performClick()
        // The cross removes the item from the section's list.
        assertTrue(items(work).isEmpty())
    }

    @Test
    fun editModeSavesThroughEditPhotosDialog() {
        TestHost.logIn()
        val detail = TestHost.openDetail(120)
        val work = detail.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(3)!!.itemView
        val existing = items(work).map { it as UploadedImage }
        assertEquals(2, existing.size)
        // Binds an EDIT-mode section over the same row view with a copy of its photos. In this
        // mode the add button opens EditPhotosDialog instead of the picker.
        PhotoUploadSection(2, detail, "0", 5020, work, existing.toMutableList(), PhotoUploadSection.OpenMode.EDIT, 5)
        work.findViewById<View>(R.id.addPhotos).performClick()
        TestHost.waitFor { detail.supportFragmentManager.fragments.isNotEmpty() }
        // The dialog must be the only fragment on the detail screen.
        val dialog = (detail.supportFragmentManager.fragments.single() as EditPhotosDialog).dialog!!
        val strip = dialog.findViewById<RecyclerView>(R.id.photos)
        TestHost.waitFor { strip.childCount == 2 }
        // Removes the first photo in the dialog and saves; the section's list must then hold only
        // the second.
        strip.getChildAt(0).findViewById<View>(R.id.cross).performClick()
        dialog.findViewById<View>(R.id.savePhotos).performClick()
        assertEquals(listOf(existing[1]), items(work))
        // Opened again, the dialog starts from what was saved, and a save keeps the earlier edit.
        work.findViewById<View>(R.id.addPhotos).performClick()
        // Waits for a new dialog instance, so the checks below cannot read the old, already closed
        // one.
        TestHost.waitFor { (detail.supportFragmentManager.fragments.singleOrNull() as? EditPhotosDialog)?.dialog.let { it != null && it != dialog } }
        val again = (detail.supportFragmentManager.fragments.single() as EditPhotosDialog).dialog!!
        TestHost.waitFor { again.findViewById<RecyclerView>(R.id.photos).childCount == 1 }
        again.findViewById<View>(R.id.savePhotos).performClick()
        assertEquals(listOf(existing[1]), items(work))
    }
}
