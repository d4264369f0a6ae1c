/*
 * Shows a logo image and spins it around its vertical axis as a loading indicator. The animator is
 * built and started during construction. It is restarted on attach to a window if it is not
 * already running, and cancelled on detach.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.facebook.drawee.view.SimpleDraweeView

import sapphire.wedmegood.com.wmgsapphire.R

class ProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : LinearLayout(context, attrs,
        defStyleAttr) {

    private val animator: ObjectAnimator

    init {
        inflate(context, R.layout.module_widget_progressbar, this)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val loader = findViewById<SimpleDraweeView>(R.id.loader)
        loader.setActualImageResource(R.drawable.wmg_logo)
        // Animating rotationY from -180 to 180 degrees makes each cycle one full turn around the
        // vertical axis.
        animator = ObjectAnimator.ofFloat(loader, "rotationY", -180f, 180f)
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 1000
        // One turn per second, repeated while the view is in a window.
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check keeps a running animation from being restarted from its beginning.
        if (!animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the endlessly repeating animation once the view leaves the window.
        animator.cancel()
        super.onDetachedFromWindow()
    }

}
