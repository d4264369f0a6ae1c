/*
 * Converts density-independent pixels to pixels and reads the default display's pixel size, both
 * from the Context passed in.
 */
package sapphire.wedmegood.com.whitelabel.module.display

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Double): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context.resources.displayMetrics
        )

        // The result is truncated toward zero: 1.5 dp at density 2.0 gives 3 px, while 0.3 dp at
        // density 3.0 gives 0.9 and returns 0.
        return px.toInt()
    }

    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Width comes first, then height, both in whole pixels.
        return intArrayOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }
}
