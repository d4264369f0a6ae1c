package kotlinx.android.synthetic.main.fragment_booking_requests

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import sapphire.wedmegood.com.whitelabel.module.widgets.ErrorView
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * The views of fragment_booking_requests, looked up in the fragment's view; valid while it has
 * one.
 */
val Fragment.errorView: ErrorView get() = view!!.findViewById(R.id.errorView)
val Fragment.swipeToRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeToRefresh)
