/*
 * Models the closed set of states a screen can be in; only a failure carries a StandardizedError
 * describing the cause.
 */
package sapphire.wedmegood.com.whitelabel.states.screen

import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError

sealed class ScreenState {

    class Loading : ScreenState()

    class Empty : ScreenState()

    class Idle : ScreenState()

    class Failed(val error: StandardizedError) : ScreenState()

}
