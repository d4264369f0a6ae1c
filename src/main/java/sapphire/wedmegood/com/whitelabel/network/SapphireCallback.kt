package sapphire.wedmegood.com.whitelabel.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError

interface SapphireCallback<T> : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailureApi(ErrorMapper.map(t))
    }

    /**
     * Only a non-null response for which isSuccessful holds reaches onSuccess; a null response or any other
     * response is mapped into a StandardizedError.
     */
    override fun onResponse(call: Call<T>, response: Response<T>?) {
        if (response != null && response.isSuccessful) {
            onSuccess(call, response)
        } else {
            onFailureApi(ErrorMapper.map<T>(response))
        }
    }

    fun onSuccess(call: Call<T>, response: Response<T>?)

    fun onFailureApi(error: StandardizedError)


}
