package sapphire.wedmegood.com.whitelabel.other

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.MotionEventCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ViewDragHelper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils

/**
 * Behavior that lets the user dismiss a view by swiping it vertically.
 * Drag state changes are passed on to the listener.
 *
 * @param V type of the view that can be dismissed
 */
class VerticalSwipeDismissBehavior<V : View>
/**
 * Create a new instance.
 */
(context: Context) : CoordinatorLayout.Behavior<V>() {

    private var dragHelper: ViewDragHelper? = null
    private var listener: OnDismissListener? = null
    private var dragging: Boolean = false
    private var sensitivity = 0.0f
    private var hasCustomSensitivity: Boolean = false
    private var viewConfiguration: ViewConfiguration? = null
    private var swipeDirection: Int = SWIPE_ANY
    private var dismissFraction = DEFAULT_SENSITIVITY
    private var minFraction = MIN_FRACTION
    private var maxFraction = DEFAULT_MAX_FRACTION

    interface OnDismissListener {
        fun onDismiss(view: View)

        fun onDragStateChanged(state: Int)
    }

    private inner class SettleRunnable
    internal constructor(private val view: View, private val dismiss: Boolean) : Runnable {

        override fun run() {
            // Reposts itself on each animation frame while the settle is still moving, so
            // onDismiss fires only after the view has reached its off-screen target.
            if (dragHelper != null && dragHelper!!.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this)
            } else if (dismiss && listener != null) {
                listener!!.onDismiss(view)
            }
        }
    }

    private val dragCallback = object : ViewDragHelper.Callback() {
        private val INVALID_POINTER = -1

        // Height of the parent, or of the screen if the parent is unavailable
        private var parentHeight: Int = 0
        private var originalCapturedViewTop: Int = 0
        private var activePointerId = INVALID_POINTER

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            // Only one pointer can hold the view at a time; onViewReleased resets activePointerId
            // so the next touch can capture again.
            return activePointerId == INVALID_POINTER && canDismiss(child)
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            this.activePointerId = activePointerId
            originalCapturedViewTop = capturedChild.top
            val parent = capturedChild.parent
            try {
                // Uses the parent's height when the parent is a ViewGroup; a null or non-ViewGroup
                // parent falls back to DeviceUtils' screen size.
                parentHeight = (capturedChild.parent as ViewGroup).height
            } catch (e: ClassCastException) {
                parentHeight = DeviceUtils.getScreenSize(capturedChild.context)[1]
            } catch (e: NullPointerException) {
                parentHeight = DeviceUtils.getScreenSize(capturedChild.context)[1]
            }
            // Stops ancestors from taking over the touch stream once this view is being dragged.
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun onViewDragStateChanged(state: Int) {
            if (listener != null) {
                listener!!.onDragStateChanged(state)
            }
        }

        override fun onViewReleased(child: View, xvel: Float, yvel: Float) {
            var targetTop: Int
            val dismiss: Boolean

            activePointerId = INVALID_POINTER
            val childHeight = child.height
            if (shouldDismiss(child, yvel)) {
                // The exit side depends on where the view was let go. With parentHeight 1200, a top
                // below 400 settles at -childHeight (off the top); otherwise it settles below the
                // parent.
                targetTop = if (child.top < parentHeight / 3) {
                    -childHeight
                } else {
                    parentHeight + childHeight
                }

                dismiss = true
            } else {
                targetTop = originalCapturedViewTop
                dismiss = false
            }

            // Returns false when the view is already at targetTop, so a dismissal is reported at
            // once instead of through SettleRunnable.
            if (dragHelper!!.settleCapturedViewAt(child.left, targetTop)) {
                ViewCompat.postOnAnimation(child, SettleRunnable(child, dismiss))
            } else if (dismiss && listener != null) {
                listener!!.onDismiss(child)
            }
        }

        /**
         * @param view       view
         * @param yvel       y velocity
         * @return Whether child should be dismissed
         */

        private fun shouldDismiss(view: View, yvel: Float): Boolean {
            // Normalises the speed against the maximum fling velocity. With a maximum of 8000, a
            // yvel of 1000 gives 0.125, which is above 0.1 and counts as a fling.
            val velocityChange = yvel / (viewConfiguration?.scaledMaximumFlingVelocity ?: 1)

            if (Math.abs(velocityChange) > 0.1) {
                // Direction 0 only allows swiping down
                return if (swipeDirection == SWIPE_ANY) {
                    true
                } else if (swipeDirection == 0) {
                    yvel > 0
                } else if (swipeDirection == SWIPE_UP) {
                    yvel < 0
                } else {
                    false
                }
            }

            // else check if view has already passed the required drag fraction
            val distance = view.top + view.height / 2
            val threshold = parentHeight / 2
            // With parentHeight 1000 and dismissFraction 0.7, the threshold is 500. The view's centre
            // must then be above 350 or below 850 to dismiss.
            return distance < threshold * dismissFraction || distance > threshold * (1 + dismissFraction)
        }

        override fun getViewVerticalDragRange(child: View): Int = try {
            (child.parent as ViewGroup).height
        } catch (e: ClassCastException) {
            DeviceUtils.getScreenSize(child.context)[1]
        } catch (e: NullPointerException) {
            DeviceUtils.getScreenSize(child.context)[1]
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Locks horizontal movement so the drag is vertical only.
            return child.left
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // Clamp top to min and max as necessary
            val min: Int
            val max: Int
            // Direction 0 may move only down from the start position, and SWIPE_UP only up. Any
            // other value may go from fully above the top to parentHeight.
            when (swipeDirection) {
                0 -> {
                    min = originalCapturedViewTop
                    max = parentHeight
                }
                SWIPE_UP -> {
                    min = -child.height
                    max = originalCapturedViewTop
                }
                else -> {
                    min = -child.height
                    max = parentHeight
                }
            }
            return clampValue(min, top, max)
        }

        override fun onViewPositionChanged(child: View, left: Int, top: Int, dx: Int, dy: Int) {

        }
    }

    init {
        viewConfiguration = ViewConfiguration.get(context)
    }

    /**
     * Set listener to listen for dismissal events.
     */

    fun setListener(listener: OnDismissListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val action = MotionEventCompat.getActionMasked(event)

        when (action) {
            // A gesture that began outside the child is ignored until it ends. Here the flag is
            // reset and nothing is intercepted.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                return false
            }
            else -> dragging = !parent.isPointInChildBounds(child, event.x.toInt(), event.y.toInt())
        }
        if (dragging) {
            return false
        }
        // Built lazily because ViewDragHelper needs the parent, which is only known from the first
        // touch.
        createDragHelper(parent)
        return dragHelper!!.shouldInterceptTouchEvent(event)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (dragHelper != null) {
            dragHelper!!.processTouchEvent(event)
            // Once a helper exists, every touch is consumed, even outside the child.
            return true
        }
        return false
    }

    private fun createDragHelper(parent: ViewGroup) {
        if (dragHelper == null) {
            // The sensitivity field is used only when hasCustomSensitivity is set; otherwise the
            // helper uses its standard touch slop (1.0f).
            dragHelper = if (hasCustomSensitivity) {
                ViewDragHelper.create(parent, sensitivity, dragCallback)
            } else {
                ViewDragHelper.create(parent, 1.0f, dragCallback)
            }
        }
    }

    /**
     * The view can be dismissed.
     */
    fun canDismiss(view: View): Boolean {
        return true
    }

    /**
     * Direction in which you want to enable swipe dismiss action
     */
    @Retention(AnnotationRetention.SOURCE)
    private annotation class SwipeDirection

    companion object {

        /**
         * Only allow swiping the view up.
         */
        private const val SWIPE_UP = 1

        /**
         * Swipe the view vertically in any direction.
         * Default value.
         */
        private const val SWIPE_ANY = 2

        private var DEFAULT_SENSITIVITY = .7f
        private val DRAG_SLOP = 5.0f

        private val MIN_FRACTION = 0.0f
        private var DEFAULT_MAX_FRACTION = .7f

        init {
            DEFAULT_SENSITIVITY = .7f
            DEFAULT_MAX_FRACTION = DEFAULT_SENSITIVITY
        }

        private fun clampValue(min: Int, value: Int, max: Int): Int {
            // If min exceeds max, max wins. For example, min 5, value 3, max 4 gives 4.
            return Math.min(Math.max(min, value), max)
        }
    }
}
