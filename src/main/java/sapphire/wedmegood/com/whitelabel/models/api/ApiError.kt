/*
 * Moshi-mapped error body carrying a message and an integer code.
 */
package sapphire.wedmegood.com.whitelabel.models.api

import com.squareup.moshi.Json

class ApiError(
  @Json(name = "errorMessage") val errorMessage:String,
  @Json(name = "errorCode") val errorCode:Int
)
