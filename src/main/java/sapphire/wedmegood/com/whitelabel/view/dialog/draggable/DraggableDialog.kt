/*
 * Shows caller content inside a card that fills a full-screen coordinator layout, sliding the card
 * up from below when content is set and up off screen on back press or outside tap. Each
 * setContentView overload wraps the content through createContentView, which records the card and
 * attaches a vertical swipe-dismiss behavior that cancels the dialog, then calls animateIn.
 * animateIn's posted block measures root and card heights into shared fields that slideOut later
 * reads, so it needs to have run before slideOut. The animating flag blocks outside-tap dismissal
 * while the slide-in is pending or running.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog.draggable

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.CardView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import sapphire.wedmegood.com.whitelabel.other.AnimatorEndListener
import sapphire.wedmegood.com.whitelabel.other.VerticalSwipeDismissBehavior
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * A theme id of 0 is replaced by resolveDialogTheme before the superclass constructor runs.
 */
class DraggableDialog(context: Context, themeResId: Int) : AppCompatDialog(context, resolveDialogTheme(context, themeResId)) {

    /**
     * Both heights stay -1 until animateIn's posted block measures them; slideOut uses them to
     * compute its target.
     */
    private var anchorHeight = -1
    private var cardHeight = -1
    private var contentCard: CardView? = null
    /**
     * True from the start of the slide-in until it ends, including its 500 ms start delay.
     */
    private var animating: Boolean = false

    init {
        // Requested in init so the no-title feature is set before onCreate or any setContentView
        // call.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window fills the screen so the root layout, including the touch_outside view around
        // the card, covers the display.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setContentView(layoutResID: Int) {
        // A 0 resource id in the other overloads tells createContentView to use the given view
        // instead of inflating.
        val contentView = createContentView(layoutResID, null, null)
        super.setContentView(contentView)
        animateIn(contentView)
    }

    override fun setContentView(view: View) {
        val contentView = createContentView(0, view, null)
        super.setContentView(contentView)
        animateIn(contentView)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        val contentView = createContentView(0, view, params)
        super.setContentView(contentView)
        animateIn(contentView)
    }

    /**
     * Back does not cancel at once; slideOut cancels only when its animation ends.
     */
    override fun onBackPressed() {
        slideOut()
    }

    // Once laid out, moves the card below its resting place and slides it back up
    fun animateIn(root: View) {
        // Deferred until after layout so both heights are measured values rather than 0.
        root.post {
            anchorHeight = root.height
            cardHeight = contentCard!!.height
            // Starts the card half of the combined height below rest, e.g. root 1920 and card 600
            // give (1920 + 600) / 2 = 1260 px.
            contentCard!!.translationY = ((anchorHeight + cardHeight) / 2).toFloat()
            val slideIn = ObjectAnimator.ofFloat(contentCard, "translationY", 0f)
            animating = true
            slideIn.addListener(object : AnimatorEndListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }
            })
            slideIn.interpolator = DecelerateInterpolator()
            slideIn.duration = 400
            slideIn.startDelay = 500
            slideIn.start()
        }
    }

    private fun createContentView(layoutResId: Int, view: View?, params: ViewGroup.LayoutParams?): View {
        var view = view
        // The wrapper layout supplies the dialog_content card and the touch_outside view looked up
        // below.
        val root = View.inflate(context, R.layout.dialog_draggable, null) as CoordinatorLayout

        // Inflated with root as parent only to get layout params; it is not attached, and addView
        // attaches it to the card.
        if (layoutResId != 0 && view == null) {
            view = layoutInflater.inflate(layoutResId, root, false)
        }

        contentCard = root.findViewById<CardView>(R.id.dialog_content)
        // Without params, addView gives the card's default layout params to the content.
        if (params == null) {
            contentCard!!.addView(view)
        } else {
            contentCard!!.addView(view, params)
        }

        // A swipe dismissal cancels immediately, without the slideOut animation.
        val behavior = VerticalSwipeDismissBehavior<View>(context)
        behavior.setListener(object : VerticalSwipeDismissBehavior.OnDismissListener {
            override fun onDismiss(view: View) {
                cancel()
            }

            override fun onDragStateChanged(state: Int) {

            }
        })

        // The cast needs the card to be a direct child of the CoordinatorLayout, which is where a
        // behavior takes effect.
        val coordinatorLayoutParams = contentCard!!.layoutParams as CoordinatorLayout.LayoutParams
        coordinatorLayoutParams.behavior = behavior

        // Read once when content is built, so a later theme change does not add or remove the
        // listener.
        if (isCancelOnTouchOutside) {
            root.findViewById<View>(R.id.touch_outside).setOnClickListener {
                // Taps are ignored during the slide-in and after the dialog is no longer showing.
                if (isShowing && !animating) {
                    slideOut()
                }
            }
        }

        return root
    }

    private val isCancelOnTouchOutside: Boolean
        get() {
            // Below API 11 outside taps always close the dialog.
            if (Build.VERSION.SDK_INT < 11) {
                return true
            } else {
                val value = TypedValue()
                // Requires the attribute to resolve and hold a nonzero value; an unresolved
                // attribute means no close on outside touch.
                return context.theme.resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value, true) && value.data != 0
            }
        }

    // Slides the card out upwards, then cancels the dialog
    private fun slideOut() {
        // Target mirrors the entry offset upward, e.g. -(1920 + 600) / 2 = -1260 px; the integer
        // division truncates toward zero.
        val out = ObjectAnimator.ofFloat(contentCard, "translationY", (-(anchorHeight + cardHeight) / 2).toFloat())
        out.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                cancel()
            }
        })
        out.interpolator = AccelerateInterpolator()
        out.duration = 200
        out.start()

    }

    companion object {
        private val TAG = DraggableDialog::class.java.simpleName

        // Without an explicit theme, uses the context's dialogTheme or the app's draggable dialog style
        private fun resolveDialogTheme(context: Context, resid: Int): Int {
            var resid = resid
            if (resid == 0) {
                val outValue = TypedValue()
                // Uses the dialogTheme attribute declared by the design support library.
                if (context.theme.resolveAttribute(android.support.design.R.attr.dialogTheme, outValue, true)) {
                    resid = outValue.resourceId
                } else {
                    resid = R.style.AppTheme_DraggableDialog
                }
            }
            return resid
        }
    }

}
