/*
 * Declares a contract for any holder of a mutable form state.
 */
package sapphire.wedmegood.com.whitelabel.states.machines

import sapphire.wedmegood.com.whitelabel.states.screen.FormState

interface IncrementalDataStateMachine {

    var state: FormState

}
