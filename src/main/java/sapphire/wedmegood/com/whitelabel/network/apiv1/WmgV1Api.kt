/*
 * Declares the Retrofit endpoints of the version-one backend. Each method returns an unexecuted
 * Call, so the caller chooses execute or enqueue and owns cancellation. @Body objects are
 * serialized and replies parsed by whatever converter the Retrofit instance is built with. Paths
 * that begin with a slash resolve against the host root of the base URL, and full URLs bypass the
 * base URL entirely.
 */
package sapphire.wedmegood.com.whitelabel.network.apiv1

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import sapphire.wedmegood.com.whitelabel.models.api.bookingdetail.BookingDetailResponse
import sapphire.wedmegood.com.whitelabel.models.api.bookings.BookingResponse
import sapphire.wedmegood.com.whitelabel.models.api.changeStatus.ChangeStatusRequest
import sapphire.wedmegood.com.whitelabel.models.api.changeStatus.ChangeStatusResponse
import sapphire.wedmegood.com.whitelabel.models.api.changepassword.ChangePasswordRequest
import sapphire.wedmegood.com.whitelabel.models.api.changepassword.ChangePasswordResponse
import sapphire.wedmegood.com.whitelabel.models.api.deviceregister.DeviceRequest
import sapphire.wedmegood.com.whitelabel.models.api.deviceregister.DeviceResponse
import sapphire.wedmegood.com.whitelabel.models.api.forgotpassword.ForgotPasswordRequest
import sapphire.wedmegood.com.whitelabel.models.api.forgotpassword.ForgotPasswordResponse
import sapphire.wedmegood.com.whitelabel.models.api.login.LoginRequest
import sapphire.wedmegood.com.whitelabel.models.api.login.LoginResponse
import sapphire.wedmegood.com.whitelabel.models.api.logout.LogoutResponse
import sapphire.wedmegood.com.whitelabel.models.api.ongoingbooking.OngoingBookingResponse
import sapphire.wedmegood.com.whitelabel.models.api.profile.ProfileResponse
import sapphire.wedmegood.com.whitelabel.models.api.rejectreasons.RejectReasonResponse
import sapphire.wedmegood.com.whitelabel.models.api.sendotp.SendOtpRequest
import sapphire.wedmegood.com.whitelabel.models.api.sendotp.SendOtpResponse
import sapphire.wedmegood.com.whitelabel.models.api.sentinal.SentinalRequest
import sapphire.wedmegood.com.whitelabel.models.api.verifyotp.VerifyOtpRequest
import sapphire.wedmegood.com.whitelabel.models.api.verifyotp.VerifyOtpResponse

interface WmgV1Api {
    @POST("/node/v1/wedsta-login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    @POST("/node/v1/verify-otp")
    fun verifyOtp(@Body request: VerifyOtpRequest): Call<VerifyOtpResponse>

    @POST("/node/v1/send-otp")
    fun sendOtp(@Body request: SendOtpRequest): Call<SendOtpResponse>

    /**
     * limit, offset and type go out unchanged as query values, for example
     * booking-list?limit=20&offset=40&type=1, and the server decides what they select.
     */
    @GET("/node/v1/booking-list")
    fun getNewBookings(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: Int
    ): Call<BookingResponse>

    @GET("/node/v1/booking-detail")
    fun getBookingDetail(@Query("id") id: Long): Call<BookingDetailResponse>

    @DELETE("/node/v1/logout")
    fun logout(): Call<LogoutResponse>

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path instead of
     * the host root; the token travels as a query parameter and the reply stays untyped as Any.
     */
    @POST("api/v1/device_sentinel")
    fun sendSentinelRequest(
        @Body request: SentinalRequest,
        @Query("token") token: String
    ): Call<Any>


    @POST("/node/v1/device-register")
    fun registerDevice(@Body deviceRequest : DeviceRequest) : Call<DeviceResponse>

    /**
     * An absolute URL overrides the base URL, so this call and every later one with a full URL
     * reach that host whatever base URL the client was built with.
     */
    @POST("https://www.service-host.example/node/v1/forgot-password")
    fun forgotPassword(@Body request: ForgotPasswordRequest): Call<ForgotPasswordResponse>

    @POST("/node/v1/change-password")
    fun changePassword(@Body request: ChangePasswordRequest): Call<ChangePasswordResponse>

    @GET("https://www.service-host.example/node/v1/ongoing-booking-list")
    fun ongoingBooking(): Call<OngoingBookingResponse>

    @GET("https://www.service-host.example/node/v1/whitelabel/profile")
    fun profile(): Call<ProfileResponse>

    /**
     * Kotlin callers that omit the argument send type=2; Java callers must pass it, since no
     * overloads are generated.
     */
    @GET("https://www.service-host.example/node/v1/whitelabel/reject-reasons")
    fun rejectReason(@Query("type") type : Int = 2): Call<RejectReasonResponse>

    @POST("https://www.service-host.example/node/v1/whitelabel/update-vendor-status")
    fun changeStatus(@Body changeStatusRequest: ChangeStatusRequest): Call<ChangeStatusResponse>
}
