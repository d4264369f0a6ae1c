package com.wedmegood.planner.kotlin.states.machines

import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

/**
 * One mutable ScreenState that a screen holds and a view model moves along.
 */
interface StateMachine {

    var state: ScreenState

}
