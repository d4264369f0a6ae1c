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

    var tabWidth: Int = 0
    private var selectedIndex: Int = 0
    private var animateFrom: Int = 0
    private var animateTo: Int = 0
    private var onTabChangeListener: OnTabChange? = null

    /**
     * Index i in tabViews and badgeViews is tab i. Selection indices depend on this order.
     */
    private val tabViews = ArrayList<TextView>()
    private val badgeViews = ArrayList<TextView>()

    interface OnTabChange {
        fun onTabSelect(position: Int)
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.module_sapphire_tabview, this, true)
        orientation = VERTICAL

        tabViews.add(findViewById<View>(ViewIds.tab1) as TextView)
        tabViews.add(findViewById<View>(ViewIds.tab2) as TextView)
        tabViews.add(findViewById<View>(ViewIds.tab3) as TextView)

        badgeViews.add(findViewById<View>(ViewIds.badge1) as TextView)
        badgeViews.add(findViewById<View>(ViewIds.badge2) as TextView)
        badgeViews.add(findViewById<View>(ViewIds.badge3) as TextView)

        (findViewById<View>(ViewIds.tab1) as TextView).text = "Requests"
        (findViewById<View>(ViewIds.tab2) as TextView).text = "Upcoming"
        (findViewById<View>(ViewIds.tab3) as TextView).text = "Past"

        (findViewById<View>(ViewIds.tab1) as TextView).setOnClickListener { updateSelection(0, 0) }
        (findViewById<View>(ViewIds.tab2) as TextView).setOnClickListener { updateSelection(1, 1) }
        (findViewById<View>(ViewIds.tab3) as TextView).setOnClickListener { updateSelection(2, 2) }

        // minWidth serves only until layout. The posted task replaces it with the first tab's
        // measured width and sizes the selector to match.
        tabWidth = (findViewById<View>(ViewIds.tab1) as TextView).minWidth
        (findViewById<View>(ViewIds.tab1) as TextView).postDelayed({
            (findViewById<View>(ViewIds.tab1) as TextView).invalidate()
            tabWidth = (findViewById<View>(ViewIds.tab1) as TextView).width
            val selector = findViewById<View>(ViewIds.selector) as FrameLayout
            selector.layoutParams = FrameLayout.LayoutParams(
                    tabWidth, FrameLayout.LayoutParams.MATCH_PARENT)
        }, 1)

        (findViewById<View>(ViewIds.tab1) as TextView).callOnClick()
    }

    fun setOnTabChangeListener(onTabChange: OnTabChange) {
        onTabChangeListener = onTabChange
    }

    fun setSelectedTab(i: Int) {
        // Indices that are negative or three and above do nothing.
        if (i < tabViews.size) {
            when(i){
                0 -> updateSelection(i, 0)
                1 -> updateSelection(i, 1)
                2 -> updateSelection(i, 2)
            }
        }
    }

    /**
     * The listener is notified before colours change. The selection made during init runs before
     * any listener can be set, so it is not reported.
     */
    private fun updateSelection(selected: Int, nextIndex: Int) {
        if(onTabChangeListener != null){
            onTabChangeListener!!.onTabSelect(selected)
        }
        resetTabTextColor(selectedIndex)
        // The previous target becomes the start of the next move.
        animateFrom = animateTo
        animateTo = nextIndex
        highlightTab(selected)
        selectedIndex = selected
    }

    private fun resetTabTextColor(indexToReset: Int) {
        (tabViews!![indexToReset] as TextView).postDelayed({
            (tabViews!![indexToReset] as TextView).setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor))
        }, 300)
    }

    private fun highlightTab(index: Int) {
        (tabViews!![index] as TextView).postDelayed({ (tabViews!![index] as TextView).setTextColor(ContextCompat.getColor(context, R.color.white)) }, 300)
        (tabViews!![index] as TextView).postDelayed({ animateSelector(animateFrom, animateTo) }, 2)

    }

    private fun animateSelector(from: Int, to: Int) {
        // Both branches yield to, so the selector slides to to * tabWidth. For example, tab 2 with
        // tabWidth 200 gives translationX 400.
        val maxFloat = if (to > from) Math.max(to, from) else Math.min(to, from)
        val animator = ObjectAnimator.ofFloat(
                findViewById<View>(ViewIds.selector), "translationX",
                maxFloat.toFloat() * tabWidth)
        animator.duration = 300
        animator.start()
    }

}
