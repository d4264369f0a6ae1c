/*
 * Inflates a layout with this group's layout params but leaves attaching it to the caller.
 */
package sapphire.wedmegood.com.whitelabel.module.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
