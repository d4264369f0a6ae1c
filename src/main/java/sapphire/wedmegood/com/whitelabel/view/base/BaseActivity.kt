/*
 * Base activity for the app's screens. It reports start and stop events to the New Relic agent's
 * application state monitor and holds the trace the agent assigns. It caches view lookups and
 * makes the toolbar home button act as back. It also wraps the base context with Calligraphy and
 * shares one RemoteConfig across all subclasses.
 */
package sapphire.wedmegood.com.whitelabel.view.base

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

import sapphire.wedmegood.com.whitelabel.models.business.RemoteConfig

@Instrumented
abstract class BaseActivity : AppCompatActivity(), TraceFieldInterface {

    /**
     * Called by the New Relic instrumentation to hand over the current trace. Any exception is
     * swallowed.
     */
    override fun _nr_setTrace(newTrace: Trace) {
        try {
            this.trace = newTrace
        } catch (e: Exception) {
        }

    }

    // Looks up views by id, caching each result
    open fun findCachedView(id: Int): View? {
        // The map is created lazily on the first lookup.
        if (viewCache == null)
            viewCache = HashMap()

        // getOrPut treats a stored null like a missing key, so an id with no view is looked up
        // again on every call.
        return viewCache!!.getOrPut(id, {
            findViewById(id)
        })
    }

    override fun onStart() {
        super.onStart()
        // The start and stop callbacks keep the agent's count of visible activities in step with
        // the lifecycle.
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when {
            // The action bar's home/up item behaves like the back button and consumes the event.
            item.itemId == android.R.id.home -> {

                onBackPressed()

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    var trace: Trace? = null

    companion object {

        /**
         * Lives in the companion object, so a single instance per process is shared by every
         * activity.
         */
        val remoteConfig = RemoteConfig()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through the library's context wrapper
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase))
    }
}
