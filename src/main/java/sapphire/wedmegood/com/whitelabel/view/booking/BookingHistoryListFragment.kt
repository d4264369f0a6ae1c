/*
 * Shows a booking list in a RecyclerView, drawn by an UpcomingBookingListAdapter and fed by an
 * OngoingBookingListViewModel over a BookingRepository, while BaseBookingFragment holds the
 * adapter, view model and fetch states. onViewCreated builds the view model and runs the first
 * load, pull-to-refresh repeats that load, and a retry tap asks for more. While attached, the
 * fragment also listens on the default EventBus and calls loadData() on upload result, progress or
 * error events.
 */
package sapphire.wedmegood.com.whitelabel.view.booking

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import de.greenrobot.event.EventBus
import sapphire.wedmegood.com.whitelabel.R
import sapphire.wedmegood.com.whitelabel.adapter.UpcomingBookingListAdapter
import sapphire.wedmegood.com.whitelabel.data.UploadError
import sapphire.wedmegood.com.whitelabel.data.UploadProgress
import sapphire.wedmegood.com.whitelabel.data.UploadResult
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder
import sapphire.wedmegood.com.whitelabel.viewmodels.BaseBookingViewModel
import sapphire.wedmegood.com.whitelabel.viewmodels.OngoingBookingListViewModel

class BookingHistoryListFragment : BaseBookingFragment(), ListErrorHolder.ListErrorAction {

    companion object {
        fun newInstance(): BookingHistoryListFragment {
            return BookingHistoryListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Matched by EventBus.getDefault().unregister(this) in onDetach, so the two calls bracket the attached lifetime.
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus 2 finds these handlers by the onEventMainThread name and parameter type and runs
     * them on the main thread; the event's content is ignored, and all three types only trigger
     * loadData().
     */
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadResult) {
        loadData()
    }

    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadProgress) {
        loadData()
    }

    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") event: UploadError) {
        loadData()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Page size is BaseBookingViewModel.LIMIT, and the fragment itself fills both of the last
        // two parameters.
        adapter = UpcomingBookingListAdapter(recyclerView, BaseBookingViewModel.LIMIT, this, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // With no context, no repository or view model is made, nothing loads and no refresh
        // listener is set.
        context?.let {
            val repository = BookingRepository(it)
            // A new view model is built on every view creation and replaces any earlier one.
            viewModel = OngoingBookingListViewModel(repository)

            viewModel?.loadBookings(dataFetchState)

            val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            swipeRefreshLayout.setOnRefreshListener {
                viewModel?.loadBookings(dataFetchState)
            }
        }
    }

    /**
     * A retry from the list's error row continues with incrementalDataState instead of restarting
     * the full load.
     */
    override fun onTapToRetry() {
        viewModel?.loadMoreBookings(incrementalDataState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
