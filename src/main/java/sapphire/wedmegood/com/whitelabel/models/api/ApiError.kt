package sapphire.wedmegood.com.whitelabel.models.api

import com.a.a.f_2

/**
 * Unlike the booking models, both fields here are declared non-null.
 */
class ApiError(
  @f_2(a = "errorMessage") val errorMessage:String,
  @f_2(a = "errorCode") val errorCode:Int
)
