/*
 * Shows a booking list in a RecyclerView, drawn by a PastBookingListAdapter and fed by a
 * PastBookingViewModel over a BookingRepository, with the adapter, view model and fetch states
 * inherited from BaseBookingFragment. onViewCreated builds the view model and runs the first load,
 * and pull-to-refresh repeats it. While attached, four EventBus event types all lead to
 * loadData(). One of them is UploadCallback, which NewBookingListFragment posts after a rejection,
 * so this list reloads when a booking is rejected there.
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
import sapphire.wedmegood.com.whitelabel.adapter.PastBookingListAdapter
import sapphire.wedmegood.com.whitelabel.data.UploadCallback
import sapphire.wedmegood.com.whitelabel.data.UploadError
import sapphire.wedmegood.com.whitelabel.data.UploadProgress
import sapphire.wedmegood.com.whitelabel.data.UploadResult
import sapphire.wedmegood.com.whitelabel.profile.BookingRepository
import sapphire.wedmegood.com.whitelabel.view.viewholders.ListErrorHolder
import sapphire.wedmegood.com.whitelabel.viewmodels.BaseBookingViewModel
import sapphire.wedmegood.com.whitelabel.viewmodels.PastBookingViewModel

class BookingListFragment : BaseBookingFragment(), ListErrorHolder.ListErrorAction {

    companion object {
        fun newInstance(): BookingListFragment {
            return BookingListFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Matched by EventBus.getDefault().unregister(this) in onDetach, so the two calls bracket the attached lifetime.
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus 2 matches these by the onEventMainThread name and parameter type and calls them on
     * the main thread; each ignores its event.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: UploadResult) {
        loadData()
    }


    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: UploadError) {
        loadData()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: UploadCallback) {
        loadData()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(event: UploadProgress) {
        loadData()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Page size is BaseBookingViewModel.LIMIT; the fragment fills both of the last two
        // parameters.
        adapter = PastBookingListAdapter(recyclerView, BaseBookingViewModel.LIMIT, this, this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Without a context, nothing loads and no refresh listener is attached.
        context?.let {
            val repository = BookingRepository(it)
            viewModel = PastBookingViewModel(repository)

            viewModel?.loadBookings(dataFetchState)

            val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)
            swipeRefreshLayout.setOnRefreshListener {
                viewModel?.loadBookings(dataFetchState)
            }
        }
    }

    /**
     * Retrying from the error row continues with incrementalDataState rather than a full reload.
     */
    override fun onTapToRetry() {
        viewModel?.loadMoreBookings(incrementalDataState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
