/*
 * Fills an intro-text row by putting the IntroText's customerName into the name view.
 */
package sapphire.wedmegood.com.whitelabel.view.viewholders

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import kotlinx.android.synthetic.main.li_intro_text.view.*
import sapphire.wedmegood.com.whitelabel.models.IntroText
import sapphire.wedmegood.com.whitelabel.module.view.inflate
import sapphire.wedmegood.com.wmgsapphire.R

class IntroTextViewHolder(viewGroup: ViewGroup) : RecyclerView.ViewHolder(viewGroup.inflate(layoutRes = R.layout.li_intro_text)) {
    /**
     * A null customerName depends on how the synthetic TextView handles it.
     */
    fun bindIntroText(introText: IntroText) {
        itemView.name.text = introText.customerName
    }
}
