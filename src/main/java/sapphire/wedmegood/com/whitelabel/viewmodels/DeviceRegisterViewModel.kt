/*
 * Registers this device with the server. registerDevice builds the request from the context
 * through DeviceUtils and passes it to the repository with a DeviceRegisterCallback. The callback
 * reports the outcome on the caller's state machine: Idle on success, Failed with the error
 * otherwise. Nothing is stored between calls.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import android.content.Context
import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.profile.DeviceRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

class DeviceRegisterViewModel(private val context: Context, private val serverDeviceRepository: DeviceRepository) {

    fun registerDevice(deviceRegisterStateMachine: StateMachine) {
        serverDeviceRepository.registerDevice(DeviceUtils.getDeviceRequest(context), DeviceRegisterCallback(deviceRegisterStateMachine))
    }

    class DeviceRegisterCallback(private val deviceRegisterStateMachine: StateMachine) : DataResponse<Any?> {
        override fun onSuccess(result: Any?) {
            onDeviceRegistered(result as String?)
        }

        /**
         * The response string is ignored; only the state change signals success.
         */
        fun onDeviceRegistered(response: String?) {
            deviceRegisterStateMachine.state = ScreenState.Idle()
        }

        override fun onError(error: StandardizedError) {
            deviceRegisterStateMachine.state = ScreenState.Failed(error)
        }
    }
}
