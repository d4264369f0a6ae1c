/*
 * Drives a bookings list screen from two observed state holders, and subclasses supply the view
 * model and adapter, which start null so calls through them are skipped until set. The view
 * model's first-page load assigns states to dataFetchState, whose setter switches between a
 * refresh spinner, the list content and a full-screen error view. Paginated loads assign to
 * incrementalDataState, whose setter shows or replaces a progress or error footer, appends the new
 * items, or stops paging. The load-more listener is installed only in showContent, so paging can
 * start only after the first content render.
 */
package sapphire.wedmegood.com.whitelabel.view.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import kotlinx.android.synthetic.main.fragment_booking_requests.*
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.auth.Navigator
import sapphire.wedmegood.com.whitelabel.models.IntroText
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.bookingdetail.BookingDetailExtra
import sapphire.wedmegood.com.whitelabel.models.business.common.ListErrorItem
import sapphire.wedmegood.com.whitelabel.models.business.common.ListProgressItem
import sapphire.wedmegood.com.whitelabel.module.adapter.BaseInfiniteScrollAdapter
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.whitelabel.profile.ProfileRepository
import sapphire.wedmegood.com.whitelabel.states.machines.IncrementalDataStateMachine
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState as DataFetchState
import sapphire.wedmegood.com.whitelabel.states.screen.FormState as IncrementalDataFetchState
import sapphire.wedmegood.com.whitelabel.view.base.BaseFragment
import sapphire.wedmegood.com.whitelabel.view.viewholders.BaseBookingItemViewHolder
import sapphire.wedmegood.com.whitelabel.viewmodels.BaseBookingViewModel
import sapphire.wedmegood.com.wmgsapphire.R

abstract class BaseBookingFragment : BaseFragment(), BaseBookingItemViewHolder.BookingsAction {

    protected var viewModel: BaseBookingViewModel? = null
    protected var adapter: BaseInfiniteScrollAdapter? = null

    private var profileRepository: ProfileRepository? = null

    private val progressItem = ListProgressItem()
    private val errorItem = ListErrorItem()

    /**
     * Both stores are inner classes, so their observers call this fragment's UI methods; the view
     * model only needs to assign a new state to update the screen.
     */
    protected val dataFetchState: StateMachine = DataFetchStateStore()
    protected val incrementalDataState: IncrementalDataStateMachine = IncrementalDataStateStore()

    /**
     * The view model is handed the state machine and reports the progress of the first-page load
     * by setting its state.
     */
    protected fun loadData() {
        viewModel?.loadBookings(dataFetchState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an attached context the repository stays null, and showContent then falls back
        // to the placeholder name.
        if (context != null) {
            profileRepository = ProfileRepository(requireContext())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container no view is returned, so the framework does not call onViewCreated.
        container?.let {
            return container.inflate(R.layout.fragment_booking_requests)
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry reruns the first-page load through the same state machine, so its outcome flows
        // back through the same observer.
        errorView.setRetry(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewModel?.loadBookings(dataFetchState)
            }
        })
    }

    fun showError(error: StandardizedError) {
        // Returns early once the fragment is detached, so the views are not touched.
        if (isDetached) {
            return
        }
        errorView.visibility = View.VISIBLE
        errorView.setError(error)
        swipeToRefresh.visibility = View.GONE
        swipeToRefresh.isRefreshing = false
    }

    open fun showContent() {
        if (isDetached) {
            return
        }
        errorView.visibility = View.GONE
        swipeToRefresh.visibility = View.VISIBLE
        swipeToRefresh.isRefreshing = false
        if (viewModel != null) {
            // An empty result is shown as a single intro item carrying the saved profile name, or
            // "Name Unavailable" when there is no repository or profile.
            if (viewModel!!.items.size == 0) {
                adapter?.replaceItems(arrayListOf<ViewTypeInterface>(IntroText(profileRepository?.getSavedProfile()?.name ?: "Name Unavailable")))
            } else {
                adapter?.replaceItems(viewModel!!.items)
            }
        }
        // The listener is set again on every showContent, so after hidePagination clears it, a
        // later reload that reaches Idle turns paging back on.
        adapter?.setOnLoadMoreListener(object : BaseInfiniteScrollAdapter.OnLoadMoreListener {
            override fun loadMore() {
                // Skips a request while a page is already loading (the Saved state). The check
                // is a type check, as the states are plain classes.
                if (incrementalDataState.state !is IncrementalDataFetchState.Saved) {
                    viewModel?.loadMoreBookings(incrementalDataState)
                }
            }
        })
    }

    fun showLoading() {
        if (isDetached) {
            return
        }
        swipeToRefresh.visibility = View.VISIBLE
        swipeToRefresh.isRefreshing = true
    }

    fun showPaginationLoading() {
        // Swaps the error footer for the progress footer; for example, a page that failed and is
        // then requested again shows the spinner in place of the error.
        adapter?.replaceItem(errorItem, progressItem, true)
    }

    fun hidePagination() {
        if (isDetached) {
            return
        }
        // Removes both footers and the listener, so scrolling requests no more pages until
        // showContent runs again.
        adapter?.removeItem(errorItem)
        adapter?.removeItem(progressItem)
        adapter?.clearOnLoadMoreListener()
    }

    fun appendItems() {
        if (isDetached) {
            return
        }
        if (viewModel != null) {
            // The progress footer is removed before the view model's full item list is handed to
            // the adapter.
            adapter?.removeItem(progressItem)
            adapter?.updateItems(viewModel!!.items)
        }
    }

    fun showPaginationError(error: StandardizedError) {
        if (isDetached) {
            return
        }
        adapter?.replaceItem(progressItem, errorItem, true)
    }

    /**
     * Records an analytics event with the origin and booking id, then opens the detail screen with
     * the id widened to Long; without a context neither step runs.
     */
    override fun onBookingClick(id: Int) {
        if (context != null) {
            AnalyticsTracker.getInstance(requireContext())
                    .setEvent("view_booking_detail")
                    .putString("origin", "booking_list")
                    .putInt("id", id)
                    .track()
            Navigator.openBookingDetail(requireContext(), BookingDetailExtra(id.toLong()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Updates the screen whenever the initial data fetch changes state
    inner class DataFetchStateStore() : StateMachine {
        /**
         * ObservableProperty runs afterChange after every assignment, even when the new state
         * equals the old one; the initial Loading value triggers nothing, and states not matched
         * in the when block leave the screen as it is.
         */
        override var state: DataFetchState by DataFetchStateObserver(DataFetchState.Loading())

        private inner class DataFetchStateObserver(initialValue: DataFetchState) :
                ObservableProperty<DataFetchState>(initialValue) {
            override fun afterChange(property: KProperty<*>,
                                     oldValue: DataFetchState,
                                     newValue: DataFetchState) {
                when (newValue) {
                    is DataFetchState.Empty -> showLoading()
                    is DataFetchState.Idle -> showContent()
                    is DataFetchState.Failed -> showError(newValue.error)
                }
            }
        }
    }

    // Updates the list footer whenever paginated loading changes state
    inner class IncrementalDataStateStore() : IncrementalDataStateMachine {
        /**
         * Starts as Submitting, which the loadMore check does not treat as in progress, so the
         * first scroll to the end can request a page.
         */
        override var state: IncrementalDataFetchState by IncrementalDataStateObserver(IncrementalDataFetchState.Submitting())

        private inner class IncrementalDataStateObserver(initialValue: IncrementalDataFetchState) :
                ObservableProperty<IncrementalDataFetchState>(initialValue) {
            override fun afterChange(property: KProperty<*>,
                                     oldValue: IncrementalDataFetchState,
                                     newValue: IncrementalDataFetchState) {
                // For example, a view model that sets Saved and then Invalid first shows the
                // footer spinner and then removes it while appending the new items; Rejected turns
                // the spinner into the error footer.
                when (newValue) {
                    is IncrementalDataFetchState.Saved -> showPaginationLoading()
                    is IncrementalDataFetchState.Invalid -> appendItems()
                    is IncrementalDataFetchState.Pristine -> hidePagination()
                    is IncrementalDataFetchState.Rejected -> showPaginationError(newValue.error)
                }
            }
        }
    }
}
