/*
 * Activity base that sets an orange, non-translucent status bar and pans the window for the soft
 * keyboard. It keeps its own view cache in place of the parent's.
 */
package sapphire.wedmegood.com.whitelabel.view.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager

import sapphire.wedmegood.com.wmgsapphire.R

abstract class StatusBarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The status bar color below only takes effect once the window draws system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.orange)
        // Panning keeps the focused field visible without resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * Private to this class, so the overriding lookup fills this map and never BaseActivity's.
     */
    private var viewCache: HashMap<Int, View?>? = null


    override fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()

        return viewCache!!.getOrPut(id, {
            findViewById(id)
        })
    }

}
