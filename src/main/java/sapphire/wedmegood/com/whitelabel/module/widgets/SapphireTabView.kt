/*
 * Builds a fixed three-tab header with a sliding selector under the chosen tab. A tap or
 * setSelectedTab runs updateSelection. That method notifies the listener, shifts the animation
 * endpoints, starts the selector slide, and after 300 ms fades the old tab back to the primary
 * text colour and the new one to white. tabWidth is replaced once the first tab has been laid out,
 * and it sizes both the selector and its offset.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets

import android.animation.ObjectAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import sapphire.wedmegood.com.wmgsapphire.R.id as ViewIds
import sapphire.wedmegood.com.wmgsapphire.R

class SapphireTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : LinearLayout(context,
        attrs, defStyleAttr) {

    /**
     * Starts as the first tab's minWidth and is replaced by its measured width when the posted
     * task runs.
     */
    var tabWidth: Int = 0
    private var selectedIndex: Int = 0
    /**
     * animateFrom and animateTo hold the previous and current selector positions; each selection
     * moves animateTo into animateFrom.
     */
    private var animateFrom: Int = 0
    private var animateTo: Int = 0
    private var onTabChangeListener: OnTabChange? = null

    private val tabViews = ArrayList<TextView>()
    private val badgeViews = ArrayList<TextView>()

    interface OnTabChange {
        fun onTabSelect(position: Int)
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.module_sapphire_tabview, this, true)
        orientation = VERTICAL

        tabViews.add(findViewById<TextView>(ViewIds.tab1))
        tabViews.add(findViewById<TextView>(ViewIds.tab2))
        tabViews.add(findViewById<TextView>(ViewIds.tab3))

        badgeViews.add(findViewById<TextView>(ViewIds.badge1))
        badgeViews.add(findViewById<TextView>(ViewIds.badge2))
        badgeViews.add(findViewById<TextView>(ViewIds.badge3))

        findViewById<TextView>(ViewIds.tab1).text = "Requests"
        findViewById<TextView>(ViewIds.tab2).text = "Upcoming"
        findViewById<TextView>(ViewIds.tab3).text = "Past"

        findViewById<TextView>(ViewIds.tab1).setOnClickListener { updateSelection(0, 0) }
        findViewById<TextView>(ViewIds.tab2).setOnClickListener { updateSelection(1, 1) }
        findViewById<TextView>(ViewIds.tab3).setOnClickListener { updateSelection(2, 2) }

        tabWidth = findViewById<TextView>(ViewIds.tab1).minWidth
        // Posting defers the read, so the tab's measured width rather than its minWidth sizes the
        // selector.
        findViewById<TextView>(ViewIds.tab1).postDelayed({
            findViewById<TextView>(ViewIds.tab1).invalidate()
            tabWidth = findViewById<TextView>(ViewIds.tab1).width
            val selector = findViewById<FrameLayout>(ViewIds.selector)
            selector.layoutParams = FrameLayout.LayoutParams(
                    tabWidth, FrameLayout.LayoutParams.MATCH_PARENT)
        }, 1)

        // Selects the first tab during construction; no listener can be set yet, so only the
        // visuals update.
        findViewById<TextView>(ViewIds.tab1).callOnClick()
    }

    fun setOnTabChangeListener(onTabChange: OnTabChange) {
        onTabChangeListener = onTabChange
    }

    fun setSelectedTab(i: Int) {
        // Indexes outside 0 to 2, including negative ones, are ignored.
        if (i < tabViews.size) {
            when(i){
                0 -> updateSelection(i, 0)
                1 -> updateSelection(i, 1)
                2 -> updateSelection(i, 2)
            }
        }
    }

    private fun updateSelection(selected: Int, nextIndex: Int) {
        if(onTabChangeListener != null){
            // The listener hears about the selection before any colour change or animation is
            // scheduled.
            onTabChangeListener!!.onTabSelect(selected)
        }
        // selectedIndex still holds the previous tab here. When the same tab is chosen again, as
        // on the first click, the reset and the highlight are both posted on that tab with the
        // same 300 ms delay. The reset is posted first, so the tab ends white.
        resetTabTextColor(selectedIndex)
        animateFrom = animateTo
        animateTo = nextIndex
        highlightTab(selected)
        selectedIndex = selected
    }

    private fun resetTabTextColor(indexToReset: Int) {
        tabViews[indexToReset].postDelayed({
            tabViews[indexToReset].setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor))
        }, 300)
    }

    private fun highlightTab(index: Int) {
        tabViews[index].postDelayed({ tabViews[index].setTextColor(ContextCompat.getColor(context, R.color.white)) }, 300)
        // The selector starts sliding after 2 ms, while the colour changes wait 300 ms, the same
        // length as the slide.
        tabViews[index].postDelayed({ animateSelector(animateFrom, animateTo) }, 2)

    }

    private fun animateSelector(from: Int, to: Int) {
        // Both branches yield to, so the selector moves to the new index: selecting tab 2 with a
        // tabWidth of 200 sets translationX to 400.
        val targetIndex = if (to > from) Math.max(to, from) else Math.min(to, from)
        val animator = ObjectAnimator.ofFloat(
                findViewById<View>(ViewIds.selector), "translationX",
                targetIndex.toFloat() * tabWidth)
        // Matches the 300 ms colour delay, so text colours switch as the slide finishes.
        animator.duration = 300
        animator.start()
    }

}
