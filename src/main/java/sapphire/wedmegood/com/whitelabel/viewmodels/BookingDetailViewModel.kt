/*
 * Loads one booking's detail by the id in intentData and finds the artist entry that belongs to
 * the saved profile. It then builds the ordered on-screen sections: basic info, artists, feedback
 * and work photos, each added only when the mapper returns one. updateBookingStatus derives an
 * action id from the current status, sends it with the vendor lead id, and replaces bookingStatus
 * with the status the server returns. Both calls report progress through the StateMachine passed
 * in, starting at Empty and ending in Idle or Failed. updateBookingStatus depends on vendorLeadId
 * and bookingStatus, which only a successful load sets, so it fails if called before one.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import android.content.Context
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.BookingStatusHelper
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.mapper.BookingDetailMapper
import sapphire.wedmegood.com.whitelabel.models.api.bookingdetail.BookingDetailResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.Artist
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.ArtistsBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BasicBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.CompletePackageBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.FeedbackBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.WorkPhotosBookingDetailItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.models.business.profile.Profile
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import sapphire.wedmegood.com.wmgsapphire.R

class BookingDetailViewModel(private val intentData: BookingDetailExtra,
                             private val bookingRepository: BookingRepository,
                             private val userDetailRepository: ProfileRepository) {

    /**
     * Copied from the basic detail section, so it stays null until a load finds a profile id.
     */
    var phone: String? = null
        private set
    /**
     * Publicly settable, and overwritten by the server's reply after a successful status update.
     * getActionId reads it.
     */
    var bookingStatus: BookingStatus? = null
    var vendorLeadId: Int? = null
        private set
    /**
     * Rebuilt from scratch on each populate call.
     */
    val viewItems: MutableList<ViewTypeInterface> = ArrayList()
    private var basicDetail: BasicBookingDetailItem? = null
    private var feedback: FeedbackBookingDetailItem? = null
    private var workPhotos: WorkPhotosBookingDetailItem? = null
    private var artistsDetail: ArtistsBookingDetailItem? = null
    var artist: Artist? = null
        private set
    var profile: Profile? = null
        private set
    var freeze: Boolean = false
        private set
    var completePackage: CompletePackageBookingDetailItem? = null
        private set

    /**
     * Everything inside depends on the saved profile having an id. Without one, viewItems stays
     * empty and the other fields keep their earlier values.
     */
    private fun populate(response: BookingDetailResponse) {
        viewItems.clear()

        profile = userDetailRepository.getSavedProfile()
        profile?.id?.let {
            // The artist list is built relative to the profile id. findYourArtist then picks the
            // entry that supplies status, lead id, feedback and photos.
            val artists = BookingDetailMapper.toArtistList(it, response)
            artist = BookingDetailMapper.findYourArtist(artists)
            bookingStatus = artist?.status
            // A missing freeze flag counts as false.
            freeze = response.data?.freeze ?: false
            vendorLeadId = artist?.vendorLeadId
            completePackage = BookingDetailMapper.findPocCompletePackage(artists)

            basicDetail = BookingDetailMapper.toBasicBookingDetailItem(response, artist)
            phone = basicDetail?.phone
            // Null sections are skipped, so viewItems holds between zero and four entries.
            if (basicDetail != null)
                viewItems.add(basicDetail!!)

            artistsDetail = BookingDetailMapper.toArtistsBookingDetailItem(artists)
            if (artistsDetail != null)
                viewItems.add(artistsDetail!!)

            feedback = BookingDetailMapper.toFeedbackBookingDetailItem(artist)
            if (feedback != null)
                viewItems.add(feedback!!)

            workPhotos = BookingDetailMapper.toWorkPhotosBookingDetailItem(artist)
            if (workPhotos != null)
                viewItems.add(workPhotos!!)
        }
    }

    fun loadBookingDetail(bookingDetailStateMachine: StateMachine) {
        bookingDetailStateMachine.state = ScreenState.Empty()

        bookingRepository.fetchBookingDetail(intentData.id, object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                val response = result as BookingDetailResponse?
                handleDetailResponse(response!!)
            }

            fun handleDetailResponse(response: BookingDetailResponse) {
                // populate runs before Idle is set, so observers reacting to Idle see the new
                // viewItems.
                populate(response)

                bookingDetailStateMachine.state = ScreenState.Idle()
            }

            override fun onError(error: StandardizedError) {
                bookingDetailStateMachine.state = ScreenState.Failed(error)
            }
        })
    }

    // Maps the current booking status id to the action id sent with the status update
    private fun getActionId(): Int {
        // A null bookingStatus, or any id outside 7 to 13, gives -1. updateBookingStatus turns -1
        // into a failure before any request is made.
        return when (bookingStatus?.id) {
            7 -> {
                9
            }
            8 -> {
                10
            }
            9 -> {
                11
            }
            10 -> {
                12
            }
            11 -> {
                // Status 11 is the only case that depends on the artist. A non-poc artist gets 14,
                // the same as status 12.
                if (artist?.isPoc == true) {
                    13
                } else {
                    14
                }
            }
            12 -> {
                14
            }
            13 -> {
                16
            }
            else -> -1
        }
    }

    fun updateBookingStatus(context: Context, bookingStatusStateMachine: StateMachine) {
        // Checked before Empty is set, so a missing lead id goes straight to Failed.
        if (vendorLeadId == null) {
            bookingStatusStateMachine.state = ScreenState.Failed(StandardizedError(0, "Missing Vendor Lead Id",
                    "Unable to process this lead. Please contact customer supoprt", R.drawable.placeholder_no_internet))
            return
        }

        bookingStatusStateMachine.state = ScreenState.Empty()

        // getActionId is evaluated again for the request below. Nothing between the two calls
        // changes bookingStatus or artist, so both give the same value.
        if (getActionId() == -1) {
            bookingStatusStateMachine.state = ScreenState.Failed(StandardizedError(0, "Invalid Action ID",
                    "Unable to process this lead. Please contact customer support", R.drawable.placeholder_no_internet))
            return
        }

        BookingStatusHelper.getInstance().updateStatus(context, getActionId(), vendorLeadId!!, object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                // The result is cast straight to BookingStatus; a result of any other type throws
                // here.
                handleStatusResponse(result as BookingStatus)
            }

            override fun onError(error: StandardizedError) {
                bookingStatusStateMachine.state = ScreenState.Failed(error)
            }

            fun handleStatusResponse(response: BookingStatus) {
                // current_status records the old status because bookingStatus is only replaced
                // after tracking. A missing id on either side is sent as 0.
                AnalyticsTracker.getInstance(context)
                        .setEvent("status_update")
                        .putInt("id", vendorLeadId!!)
                        .putString("origin", "booking_detail")
                        .putInt("new_status", response.id ?: 0)
                        .putInt("current_status", bookingStatus?.id ?: 0)
                        .track()
                // Saving the reply means a second update derives its action id from the new status
                // rather than the old one.
                bookingStatus = response

                bookingStatusStateMachine.state = ScreenState.Idle()
            }
        })
    }
}
