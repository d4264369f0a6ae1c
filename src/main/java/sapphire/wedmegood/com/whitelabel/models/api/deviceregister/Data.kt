/*
 * Payload of a device-registration reply, holding a token string that may be null.
 */
package sapphire.wedmegood.com.whitelabel.models.api.deviceregister

import com.squareup.moshi.Json

class Data(
        @Json(name = "token")
        val token: String?)
