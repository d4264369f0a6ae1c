/*
 * Maps ScreenState changes onto the verification side of a VerifyOtpDialog: Empty starts verify,
 * Idle shows content and Failed passes the error to verifyError.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class SecondaryStateDelegate (private val dialog: VerifyOtpDialog):  StateMachine {
    /**
     * Starts as Loading without calling the dialog, because the initial value triggers no
     * afterChange.
     */
    override var state: ScreenState by SecondaryStateObserver(ScreenState.Loading())

    inner class SecondaryStateObserver(initialState: ScreenState): ObservableProperty<ScreenState>(initialState) {
        override fun afterChange(property: KProperty<*>, oldValue: ScreenState, newValue: ScreenState) {
            // Any other state, Loading included, changes nothing, and assigning the same state
            // again calls the dialog again.
            when(newValue) {
                is ScreenState.Empty -> dialog.verify()
                is ScreenState.Idle -> dialog.showContent()
                is ScreenState.Failed -> dialog.verifyError(newValue.error)
            }
        }
    }
}
