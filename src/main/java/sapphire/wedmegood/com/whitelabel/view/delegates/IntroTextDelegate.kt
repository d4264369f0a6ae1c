/*
 * Creates and binds rows for IntroText items. It builds an IntroTextViewHolder for the parent, and
 * later passes one IntroText to it through bindIntroText.
 */
package sapphire.wedmegood.com.whitelabel.view.delegates

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.models.IntroText
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.DelegateInterface
import sapphire.wedmegood.com.whitelabel.module.adapter.interfaces.ViewTypeInterface
import sapphire.wedmegood.com.whitelabel.view.viewholders.IntroTextViewHolder

class IntroTextDelegate : DelegateInterface {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return IntroTextViewHolder(parent)
    }

    /**
     * The casts are unchecked, so any holder or item of another type throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ViewTypeInterface) {
        (holder as IntroTextViewHolder).bindIntroText(item as IntroText)
    }
}
