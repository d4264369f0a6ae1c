/*
 * Base fragment that caches view lookups in its root view and holds the New Relic trace. The cache
 * is cleared in onDestroyView, so a recreated view hierarchy is never served stale views from the
 * old one.
 */
package sapphire.wedmegood.com.whitelabel.view.base

import android.support.v4.app.Fragment
import android.view.View

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
abstract class BaseFragment : Fragment(), TraceFieldInterface {

    override fun _nr_setTrace(newTrace: Trace) {
        try {
            this.trace = newTrace
        } catch (e: Exception) {
        }

    }

    // Looks up views by id in the fragment's root view, caching each result
    open fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        return viewCache!!.getOrPut(id, {
            // Because getOrPut is inline, this return exits findCachedView itself. Before the root
            // view exists, nothing is cached and null is returned.
            val view = view ?: return null
            view.findViewById(id)
        })
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views from the destroyed hierarchy so later lookups hit the new root view.
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private var viewCache: HashMap<Int, View?>? = null
    var trace: Trace? = null
}
