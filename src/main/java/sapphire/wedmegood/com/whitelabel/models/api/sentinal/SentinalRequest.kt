package sapphire.wedmegood.com.whitelabel.models.api.sentinal

import com.squareup.moshi.Json

/**
 * Describes the outcome of an api request: url, response, post data and network state.
 */

data class SentinalRequest(
        @Json(name = "url")
        val url : String,

        @Json(name = "response_message")
        val responseMessage : String,

        @Json(name = "request_type")
        val requestType: String,

        @Json(name = "response_code")
        val responseCode: Int,

        @Json(name = "post_data")
        val postData: String,

        @Json(name = "network_type")
        val networkType: String,

        @Json(name = "network_speed")
        val networkSpeed: String)
