package sapphire.wedmegood.com.whitelabel.network

import e.b_2
import e.d_2
import e.m

import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError

interface SapphireCallback<T> : d_2<T> {

    override fun onFailure(call: b_2<T>, t: Throwable) {
        onFailureApi(ErrorMapper.map(t))
    }

    /**
     * Only a non-null response for which b() holds reaches onSuccess; a null response or any other
     * response is mapped into a StandardizedError.
     */
    override fun onResponse(call: b_2<T>, response: m<T>?) {
        if (response != null && response.b()) {
            onSuccess(call, response)
        } else {
            onFailureApi(ErrorMapper.map<T>(response))
        }
    }

    fun onSuccess(call: b_2<T>, response: m<T>)

    fun onFailureApi(error: StandardizedError)


}
