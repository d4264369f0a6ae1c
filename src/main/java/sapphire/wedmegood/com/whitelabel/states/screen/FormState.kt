/*
 * Models the closed set of states a form can be in; only a rejection carries a StandardizedError
 * explaining why.
 */
package sapphire.wedmegood.com.whitelabel.states.screen

import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError

sealed class FormState {

    class Submitting : FormState()

    class Saved : FormState()

    class Invalid : FormState()

    class Pristine : FormState()

    class Rejected(val error: StandardizedError) : FormState()

}
