/*
 * Loads the phone's images through the image repository into images and reports on the given state
 * machine: Idle on success, Failed with the error otherwise. The state is not reset before the
 * request.
 */
package sapphire.wedmegood.com.whitelabel.viewmodels

import com.wedmegood.planner.kotlin.states.machines.StateMachine
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.DiskImage
import sapphire.wedmegood.com.whitelabel.profile.ImageRepository
import sapphire.wedmegood.com.whitelabel.states.screen.ScreenState

class DiskImageViewModel(private val localPhoneRepository: ImageRepository) {


    val images : MutableList<DiskImage> = arrayListOf()

    fun loadImages(imageLoadStateMachine: StateMachine) {
        localPhoneRepository.loadImages(object : DataResponse<Any?> {
            override fun onSuccess(result: Any?) {
                onImagesLoaded(result as List<DiskImage>)
            }

            fun onImagesLoaded(response: List<DiskImage>) {
                // Clearing first makes each successful load replace the whole list. An empty
                // result leaves the list empty, and a failed load keeps the old images.
                images.clear()
                images.addAll(response)
                imageLoadStateMachine.state = ScreenState.Idle()
            }

            override fun onError(error: StandardizedError) {
                imageLoadStateMachine.state = ScreenState.Failed(error)
            }
        })
    }
}
