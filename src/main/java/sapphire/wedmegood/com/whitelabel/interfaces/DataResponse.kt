/*
 * Callback contract: a caller receives either the parsed result or a standardized error.
 */
package sapphire.wedmegood.com.whitelabel.interfaces

import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError

interface DataResponse<in T>{
    fun onSuccess(response:T)
    fun onError(error: StandardizedError)
}
