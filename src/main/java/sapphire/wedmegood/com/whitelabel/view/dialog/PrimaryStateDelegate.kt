/*
 * Maps ScreenState changes onto the OTP timer side of a VerifyOtpDialog: assigning state runs
 * afterChange, which calls the dialog method for Empty, Idle or Failed.
 */
package sapphire.wedmegood.com.whitelabel.view.dialog

import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PrimaryStateDelegate (private val dialog: VerifyOtpDialog):  StateMachine {
    /**
     * Starts as Loading without calling the dialog, because the initial value triggers no
     * afterChange.
     */
    override var state: ScreenState by PrimaryStateObserver(ScreenState.Loading())

    inner class PrimaryStateObserver(initialState: ScreenState): ObservableProperty<ScreenState>(initialState) {
        override fun afterChange(property: KProperty<*>, oldValue: ScreenState, newValue: ScreenState) {
            // Other states, Loading included, are ignored.
            when(newValue) {
                is ScreenState.Empty -> dialog.showOtpTimer()
                is ScreenState.Idle -> dialog.showOtpScreen()
                is ScreenState.Failed -> dialog.showOtpTimerError(newValue.error)
            }
        }
    }
}
