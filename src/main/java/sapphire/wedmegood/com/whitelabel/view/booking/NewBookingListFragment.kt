/*
 * Shows a booking list whose rows can be accepted or rejected, drawn by a NewBookingListAdapter
 * and fed by an UpcomingBookingViewModel over a BookingRepository. onViewCreated builds the view
 * model and loads the first page, and pull-to-refresh repeats that load. An accept sends a status
 * change through BookingStatusHelper and patches the matching row in place. A reject first fetches
 * reasons from the view model, lets the user pick one in a SelectDialogFragment, then sends the
 * status change with that reason and posts UploadCallback, which makes this fragment and
 * BookingListFragment reload. Errors from either path appear in the host MainActivity's errorText
 * view.
 */
package sapphire.wedmegood.com.whitelabel.view.booking

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import de.greenrobot.event.EventBus
import sapphire.wedmegood.com.whitelabel.R
import sapphire.wedmegood.com.whitelabel.BookingStatusHelper
import sapphire.wedmegood.com.whitelabel.adapter.NewBookingListAdapter
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.data.UploadCallback
import sapphire.wedmegood.com.whitelabel.data.UploadOptions
import sapphire.wedmegood.com.whitelabel.data.UploadProgress
import sapphire.wedmegood.com.whitelabel.data.UploadResult
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookinglist.NewBookingItem
import sapphire.wedmegood.com.whitelabel.models.business.bookingstatus.BookingStatus
import sapphire.wedmegood.com.whitelabel.module.view.showError
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.FormFieldBuilders
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.SelectDialogFragment
import sapphire.wedmegood.com.whitelabel.module.widgets.formfields.interfaces.SelectableItem
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.view.activity.MainActivity
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder
import sapphire.wedmegood.com.whitelabel.view.viewholders.NewBookingViewHolder
import sapphire.wedmegood.com.whitelabel.viewmodels.BaseBookingViewModel
import sapphire.wedmegood.com.whitelabel.viewmodels.UpcomingBookingViewModel

class NewBookingListFragment : BaseBookingFragment(), ListErrorHolder.ListErrorAction, NewBookingViewHolder.NewBookingAction {

    companion object {
        fun newInstance(): NewBookingListFragment {
            return NewBookingListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Matched by EventBus.getDefault().unregister(this) in onDetach, so the two calls bracket the attached lifetime.
        EventBus.getDefault().register(this)
    }

    /**
     * UploadOptions and UploadResult restart the full fetch on the view model directly, so they do
     * nothing until onViewCreated has set a view model; UploadCallback and UploadProgress go
     * through loadData() instead.
     */
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadOptions) {
        viewModel?.loadBookings(dataFetchState)
    }

    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadResult) {
        viewModel?.loadBookings(dataFetchState)
    }

    /**
     * This fragment posts UploadCallback itself after a rejection and, being registered, also
     * receives its own event here.
     */
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadCallback) {
        loadData()
    }

    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadProgress) {
        loadData()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Three fragment references this time, as the fragment also implements
        // NewBookingViewHolder.NewBookingAction.
        adapter = NewBookingListAdapter(recyclerView, BaseBookingViewModel.LIMIT, this, this, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        context?.let {
            val repository = BookingRepository(it)
            viewModel = UpcomingBookingViewModel(repository)

            viewModel?.loadBookings(dataFetchState)

            val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            swipeRefreshLayout.setOnRefreshListener {
                viewModel?.loadBookings(dataFetchState)
            }
        }
    }

    /**
     * A retry from the error row asks for more with incrementalDataState instead of a full reload.
     */
    override fun onTapToRetry() {
        viewModel?.loadMoreBookings(incrementalDataState)
    }

    /**
     * Does nothing if context, view model or bookingId is null; the position argument is not used,
     * since the list is reloaded afterwards rather than patched.
     */
    override fun onRejectBookingClick(bookingId: Int?, actionId: Int, position: Int) {
        if (context != null && viewModel != null && bookingId != null) {
            // Taken now, so callbacks that land after the fragment has left still have a context.
            val context = context!!
            viewModel!!.fetchRejectReasons(object : BaseBookingViewModel.RejectReasonData{
                // The dialog is shown only once reasons arrive, and fragmentManager!! needs the
                // fragment to be attached by then, or it throws.
                override fun onReasonsFetched(reasons: java.util.ArrayList<out SelectableItem>) {
                    // the setters return the base builder type
                    (SelectDialogFragment.Builder(context)
                            .setItems(reasons)
                            .setTitle("Reject Reasons")
                            .setSelectionListener(object : FormFieldBuilders.SelectionListener {
                                override fun onItemSelected(result: SelectableItem) {
                                    // The chosen reason's uniqueIdentifier is sent as an Int, so it
                                    // must be a decimal integer string, or toInt() throws.
                                    BookingStatusHelper.getInstance().updateStatus(context, actionId, bookingId, object: DataResponse<BookingStatus>{
                                        // Reason ids go to analytics as strings, while the status
                                        // call gets the same id as an Int.
                                        override fun onSuccess(response: BookingStatus) {
                                            AnalyticsTracker.getInstance(context)
                                                    .setEvent("reject_booking")
                                                    .putString("origin", "booking_list")
                                                    .putInt("id", bookingId)
                                                    .putString("reason_id", result.getUniqueIdentifier())
                                                    .track()

                                            // The list is not patched here; the posted event leads
                                            // this fragment and BookingListFragment to call
                                            // loadData().
                                            EventBus.getDefault().post(UploadCallback())
                                        }

                                        // When the host is not MainActivity, the error is dropped
                                        // without being shown.
                                        override fun onError(error: StandardizedError) {
                                            (activity as? MainActivity)?.let {
                                                it.findViewById<TextView>(R.id.errorText).showError(error.displayError)
                                            }
                                        }
                                    }, result.getUniqueIdentifier().toInt())
                                }
                            }) as SelectDialogFragment.Builder)
                            .show(fragmentManager!!)
                }

                // A failure to fetch reasons leaves no dialog open and only shows the error text.
                override fun onReasonsFetchError(error: StandardizedError) {
                    (activity as? MainActivity)?.let {
                        it.findViewById<TextView>(R.id.errorText).showError(error.displayError)
                    }
                }
            })
        }
    }

    /**
     * Uses the same null guards as reject but sends no reason. The position argument is shadowed
     * by the local val inside onSuccess, so only the search by booking id decides which row
     * changes.
     */
    override fun onAcceptBookingClick(bookingId: Int?, actionId: Int, position: Int) {
        if(context != null && viewModel != null && bookingId != null) {
            // Taken now, so an answer that lands after the fragment has left still has a context.
            val context = context!!
            BookingStatusHelper.getInstance().updateStatus(context, actionId, bookingId, object: DataResponse<BookingStatus>{
                // This path posts no event, so the only visible change is the in-place row update
                // below.
                override fun onSuccess(response: BookingStatus) {
                    AnalyticsTracker.getInstance(context)
                            .setEvent("accept_booking")
                            .putString("origin", "booking_list")
                            .putInt("id", bookingId)
                            .track()

                    // The row is found again by booking, as the list may have reloaded meanwhile.
                    val position = adapter?.items?.indexOfFirst { (it as? NewBookingItem)?.vendorLeadId == bookingId } ?: -1
                    // getOrNull(-1) returns null, so a booking that is no longer listed is skipped
                    // without an index error.
                    if (adapter?.items?.getOrNull(position) != null) {
                        val item = adapter?.items?.get(position)

                        if (item is NewBookingItem) {
                            item.status = response

                            // Only that row is rebound, so the rest of the list keeps its state.
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }

                // A failed accept leaves the row unchanged and shows the error text when the host
                // is MainActivity.
                override fun onError(error: StandardizedError) {
                    (activity as? MainActivity)?.let {
                        it.findViewById<TextView>(R.id.errorText).showError(error.displayError)
                    }
                }
            })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
