/*
 * Implements a button that swaps its label for a spinning progress wheel while work runs.
 * Construction reads the text, colour, background, allCaps and enabled attributes, then inflates
 * the layout and applies them to the child views. Assigning state switches which child is visible
 * and whether the button accepts clicks.
 */
package sapphire.wedmegood.com.whitelabel.module.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.IntDef
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.pnikosis.materialishprogress.ProgressWheel

import sapphire.wedmegood.com.wmgsapphire.R.styleable as Styleables
import sapphire.wedmegood.com.wmgsapphire.R

class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : FrameLayout(context, attrs,
        defStyleAttr) {
    private val textView: TextView
    private val progressWheel: ProgressWheel

    /**
     * The initial value is stored without running the setter, so the starting visibility comes
     * from the layout and only later assignments apply it. STATE_IDLE shows the text and makes the
     * button clickable. STATE_IN_PROGRESS shows the wheel and blocks clicks, and any other value
     * hides both and blocks clicks.
     */
    var state: Int = STATE_IDLE
        set(@State state) {
            field = state
            textView.visibility = if (state == STATE_IDLE) View.VISIBLE else View.INVISIBLE
            progressWheel.visibility = if (state == STATE_IN_PROGRESS) View.VISIBLE else View.INVISIBLE
            isClickable = state == STATE_IDLE
        }

    private var text: String? = null
    private var color: Int = 0
    private var buttonBackground: Drawable? = null
    private var textColor: Int = 0
    private var allCaps: Boolean = false
    private var enabled: Boolean = false

    init {

        // Attributes are read before inflation, and the finally block recycles the TypedArray even
        // if a read throws.
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.ProgressButton, 0, 0)
        try {
            // Text defaults to empty, colours to white, and allCaps and enabled to true.
            this.text = typedArray.getString(Styleables.ProgressButton_text) ?: ""
            this.color = typedArray.getColor(Styleables.ProgressButton_buttonColor, ContextCompat.getColor(context, R.color.white))
            this.buttonBackground = typedArray.getDrawable(Styleables.ProgressButton_buttonColor)
            this.textColor = typedArray.getColor(Styleables.ProgressButton_textColor, ContextCompat.getColor(context, R.color.white))
            this.allCaps = typedArray.getBoolean(Styleables.ProgressButton_allCaps, true)
            this.enabled = typedArray.getBoolean(Styleables.ProgressButton_enabled, true)
        } finally {
            typedArray.recycle()
        }

        // textView and progressWheel are vals, so they must be assigned here, after inflation and
        // before anything reads them.
        inflate(context, R.layout.module_widget_progress_button, this)
        textView = findViewById<TextView>(R.id.text_view)
        progressWheel = findViewById<ProgressWheel>(R.id.progressbar)

        val backgroundButton = findViewById<RelativeLayout>(R.id.backgroundButton)
        textView.text = text
        textView.setTextColor(textColor)
        textView.setAllCaps(allCaps)
        backgroundButton.background = buttonBackground
        // Without an enabled attribute, the button starts enabled.
        isEnabled = enabled

    }

    /**
     * Changes only the displayed colour; the textColor field read from the attributes keeps its
     * old value.
     */
    fun setTextColor(@ColorInt textColor: Int) {
        textView.setTextColor(textColor)
    }

    /**
     * Changes only the displayed label; the text field read from the attributes is left as it was.
     */
    fun setText(text: String) {
        textView.text = text
    }

    /**
     * Lets lint restrict the state setter's argument to the two constants below.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(STATE_IDLE, STATE_IN_PROGRESS)
    private annotation class State

    companion object {
        const val STATE_IDLE = 0
        const val STATE_IN_PROGRESS = 1
    }
}
