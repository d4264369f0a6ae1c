package sapphire.wedmegood.com.whitelabel.models.api.sentinal

import com.a.a.f_2

/**
 * Describes the outcome of an api request: url, response, post data and network state.
 */

data class SentinalRequest(
        @f_2(a = "url")
        val url : String,

        @f_2(a = "response_message")
        val responseMessage : String,

        @f_2(a = "request_type")
        val requestType: String,

        @f_2(a = "response_code")
        val responseCode: Int,

        @f_2(a = "post_data")
        val postData: String,

        @f_2(a = "network_type")
        val networkType: String,

        @f_2(a = "network_speed")
        val networkSpeed: String)
