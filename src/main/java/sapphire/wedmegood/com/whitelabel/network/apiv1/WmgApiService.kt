/*
 * Wraps the app's backend calls in one object: each public method builds a Retrofit service
 * through ApiClient, enqueues one request and passes the outcome to the caller's ApiResponse,
 * either as the decoded body or as a StandardizedError. Every enqueue-based wrapper except
 * sendSentinel replaces a missing body with a default response object, so that path never hands
 * null to onSuccess. sendSentinel reports a finished OkHttp exchange back to the backend and
 * ignores how that report ends. uploadImage works differently: inside doAsync it builds its own
 * OkHttpClient and multipart request, runs the call synchronously and delivers every result
 * through uiThread blocks.
 */
package sapphire.wedmegood.com.whitelabel.network.apiv1

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import sapphire.wedmegood.com.whitelabel.interfaces.DataResponse as ApiResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.norsarix.doAsync
import org.norsarix.runIfAlive as uiThread
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.File
import java.io.IOException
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
import sapphire.wedmegood.com.whitelabel.models.business.StandardizedError
import sapphire.wedmegood.com.whitelabel.models.business.uploadImage.ProgressRequestBody
import sapphire.wedmegood.com.whitelabel.module.DeviceUtils
import sapphire.wedmegood.com.whitelabel.module.NetworkUtils
import sapphire.wedmegood.com.whitelabel.network.ApiClient
import sapphire.wedmegood.com.whitelabel.network.ErrorMapper
import sapphire.wedmegood.com.whitelabel.network.SapphireCallback
import sapphire.wedmegood.com.whitelabel.network.interceptors.BackendHostInterceptor
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences
import sapphire.wedmegood.com.wmgsapphire.R

/**
 * Holds no fields, so every call depends only on its arguments, the Context and what
 * SessionPreferences has stored.
 */
object WmgApiService {

    /**
     * Declared to throw IOException because reading the response body as a string can fail on I/O,
     * and that read happens before anything is enqueued.
     */
    @Throws(IOException::class)
    fun sendSentinel(context: Context, response: okhttp3.Response, request: Request) {
        // The service proxy is created on every call from the Retrofit instance that ApiClient
        // returns for this context.
        val wmgApi = ApiClient.getRetrofit(context).create(WmgV1Api::class.java)

        // The report carries the full URL, the response text, the method and the status code. It
        // includes the request body only for POST, while every other method sends an empty string,
        // and adds the connection type and network generation; the device token is a separate
        // argument that falls back to an empty string when none is stored.
        wmgApi.sendSentinelRequest(
            SentinalRequest(
                url = request.url().url().toString(),
                responseMessage = response.body()?.string() ?: "",
                requestType = request.method(),
                responseCode = response.code(),
                postData = if (request.method() == "POST") DeviceUtils.bodyToString(request.body()) else "",
                networkType = NetworkUtils.getConnectionType(context),
                networkSpeed = NetworkUtils.getNetworkGeneration(context)
            ), SessionPreferences.getDeviceToken(context) ?: ""
        ).enqueue(object : SapphireCallback<Any> {
            // Both callbacks are empty, so neither the success nor the failure of the report
            // reaches any caller, and sendSentinel returns as soon as the request is enqueued.
            override fun onSuccess(call: Call<Any>, response: Response<Any>?) {

            }

            override fun onFailureApi(error: StandardizedError) {


            }

        })
    }

    /**
     * Like every wrapper below, this call is asynchronous: the result arrives later through
     * apiResponse and is never a return value.
     */
    fun registerDevice(context: Context, device: DeviceRequest, apiResponse: ApiResponse<DeviceResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).registerDevice(device)
            .enqueue(object : SapphireCallback<DeviceResponse?> {
                override fun onSuccess(call: Call<DeviceResponse?>, response: Response<DeviceResponse?>?) {
                    // A successful response with no body still goes to onSuccess, as
                    // DeviceResponse(null, "No Data found").
                    apiResponse.onSuccess(response?.body() ?: DeviceResponse(null, "No Data found"))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun login(context: Context, loginData: LoginRequest, apiResponse: ApiResponse<LoginResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).login(loginData)
            .enqueue(object : SapphireCallback<LoginResponse?> {
                override fun onSuccess(call: Call<LoginResponse?>, response: Response<LoginResponse?>?) {
                    // Example: a successful login whose body is empty reaches the caller as
                    // LoginResponse(null, "No data"), and any failure arrives unchanged as the
                    // StandardizedError given to onFailureApi.
                    apiResponse.onSuccess(response?.body() ?: LoginResponse(null, "No data"))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    /**
     * limit, offset and status are passed to getNewBookings as given; nothing here checks their
     * range, so zero or negative values reach the server as they are.
     */
    fun getNewBookings(context: Context, limit: Int, offset: Int, status: Int, apiResponse: ApiResponse<BookingResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).getNewBookings(limit, offset, status)
            .enqueue(object : SapphireCallback<BookingResponse?> {
                override fun onSuccess(call: Call<BookingResponse?>, response: Response<BookingResponse?>?) {
                    apiResponse.onSuccess(response?.body() ?: BookingResponse(null, "No data"))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun getBookingDetail(context: Context, bookingId: Long, apiResponse: ApiResponse<BookingDetailResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).getBookingDetail(bookingId)
            .enqueue(object : SapphireCallback<BookingDetailResponse?> {
                override fun onSuccess(call: Call<BookingDetailResponse?>, response: Response<BookingDetailResponse?>?) {
                    // Both arguments of this fallback are null, so unlike the login and booking
                    // fallbacks it carries no message text.
                    apiResponse.onSuccess(response?.body() ?: BookingDetailResponse(null, null))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun changePassword(context: Context, changePasswordData: ChangePasswordRequest, apiResponse: ApiResponse<ChangePasswordResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).changePassword(changePasswordData)
            .enqueue(object : SapphireCallback<ChangePasswordResponse?> {
                override fun onSuccess(call: Call<ChangePasswordResponse?>, response: Response<ChangePasswordResponse?>?) {
                    // An empty body yields ChangePasswordResponse() built with that type's default
                    // values.
                    apiResponse.onSuccess(response?.body() ?: ChangePasswordResponse())
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun sendOtp(context: Context, sendOtpData: SendOtpRequest, apiResponse: ApiResponse<SendOtpResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).sendOtp(sendOtpData)
            .enqueue(object : SapphireCallback<SendOtpResponse?> {
                override fun onSuccess(call: Call<SendOtpResponse?>, response: Response<SendOtpResponse?>?) {
                    // sendOtp and verifyOtp both fall back to a response built from "Something
                    // went wrong", which the caller still receives through onSuccess and can only
                    // tell apart by inspecting the object.
                    apiResponse.onSuccess(response?.body() ?: SendOtpResponse("Something went wrong"))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun verifyOtp(context: Context, verifyOtpData: VerifyOtpRequest, apiResponse: ApiResponse<VerifyOtpResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).verifyOtp(verifyOtpData)
            .enqueue(object : SapphireCallback<VerifyOtpResponse?> {
                override fun onSuccess(call: Call<VerifyOtpResponse?>, response: Response<VerifyOtpResponse?>?) {
                    apiResponse.onSuccess(response?.body() ?: VerifyOtpResponse("Something went wrong"))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun logout(context: Context, apiResponse: ApiResponse<LogoutResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).logout().enqueue(object : SapphireCallback<LogoutResponse?> {
            override fun onSuccess(call: Call<LogoutResponse?>, response: Response<LogoutResponse?>?) {
                // logout sends no request data, and an empty body becomes LogoutResponse() with
                // its defaults.
                apiResponse.onSuccess(response?.body() ?: LogoutResponse())
            }

            override fun onFailureApi(error: StandardizedError) {
                apiResponse.onError(error)
            }
        })
    }

    fun changeStatus(context: Context, changeStatusRequest: ChangeStatusRequest, apiResponse: ApiResponse<ChangeStatusResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).changeStatus(changeStatusRequest)
            .enqueue(object : SapphireCallback<ChangeStatusResponse?> {
                override fun onSuccess(call: Call<ChangeStatusResponse?>, response: Response<ChangeStatusResponse?>?) {
                    // The fallback message here is an empty string, not a text, so a caller that
                    // shows the message shows nothing.
                    apiResponse.onSuccess(response?.body() ?: ChangeStatusResponse(null, ""))
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun getRejectReasons(context: Context, apiResponse: ApiResponse<RejectReasonResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).rejectReason().enqueue(object : SapphireCallback<RejectReasonResponse?> {
            override fun onSuccess(call: Call<RejectReasonResponse?>, response: Response<RejectReasonResponse?>?) {
                // getRejectReasons, getProfile and getOngoingBooking each pass null as the only
                // argument of their fallback response.
                apiResponse.onSuccess(response?.body() ?: RejectReasonResponse(null))
            }

            override fun onFailureApi(error: StandardizedError) {
                apiResponse.onError(error)
            }
        })
    }

    fun getProfile(context: Context, apiResponse: ApiResponse<ProfileResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).profile().enqueue(object : SapphireCallback<ProfileResponse?> {
            override fun onSuccess(call: Call<ProfileResponse?>, response: Response<ProfileResponse?>?) {
                apiResponse.onSuccess(response?.body() ?: ProfileResponse(null))
            }

            override fun onFailureApi(error: StandardizedError) {
                apiResponse.onError(error)
            }
        })
    }

    fun forgotPassword(context: Context, phoneNumber: String, apiResponse: ApiResponse<ForgotPasswordResponse?>) {
        // This wrapper takes only the phone number and builds the ForgotPasswordRequest itself,
        // while the others receive a ready request object.
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).forgotPassword(ForgotPasswordRequest(phoneNumber))
            .enqueue(object : SapphireCallback<ForgotPasswordResponse?> {
                override fun onSuccess(call: Call<ForgotPasswordResponse?>, response: Response<ForgotPasswordResponse?>?) {
                    apiResponse.onSuccess(response?.body() ?: ForgotPasswordResponse())
                }

                override fun onFailureApi(error: StandardizedError) {
                    apiResponse.onError(error)
                }
            })
    }

    fun getOngoingBooking(context: Context, apiResponse: ApiResponse<OngoingBookingResponse?>) {
        ApiClient.getRetrofit(context).create(WmgV1Api::class.java).ongoingBooking().enqueue(object : SapphireCallback<OngoingBookingResponse?> {
            override fun onSuccess(call: Call<OngoingBookingResponse?>, response: Response<OngoingBookingResponse?>?) {
                apiResponse.onSuccess(response?.body() ?: OngoingBookingResponse(null))
            }

            override fun onFailureApi(error: StandardizedError) {
                apiResponse.onError(error)
            }
        })
    }

    /**
     * rect supplies the height and width sent with the image, and uri must name a local file
     * because its path is opened directly as a File. onSuccess receives the value of the reply's
     * data field.
     */
    fun uploadImage(context: Context, uri: Uri?, rect: Rect?, apiResponse: ApiResponse<String?>) {
        doAsync {
            // Without a uri there is no file to send, so the caller gets an error at once.
            if (uri == null) {
                // Every apiResponse call in uploadImage is wrapped in a uiThread block, never
                // invoked directly from the doAsync body.
                uiThread {
                    apiResponse.onError(StandardizedError(0, "No image", "Something went wrong", R.drawable.placeholder_no_internet))
                }
                // Returning here skips building the client and the request entirely.
                return@doAsync
            }
            // A new OkHttpClient is built for each upload with default settings, so this request
            // goes through none of the interceptors configured on other clients but the host one.
            val client = OkHttpClient.Builder().addInterceptor(BackendHostInterceptor).build()
            // The media type is fixed, so every upload is labelled image/png whatever the file's
            // real format.
            val mediaType = MediaType.parse("image/png")

            // The form has three parts in this order: height and width as text fields, then the
            // file under whitelabel_vendor_image, named by the last uri path segment. For a uri
            // ending in /cache/photo.png, the file name sent is photo.png.
            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("height", rect?.height().toString())
                .addFormDataPart("width", rect?.width().toString())
                .addFormDataPart("whitelabel_vendor_image", uri.pathSegments.last(), RequestBody.create(mediaType, File(uri.path)))
                .build()

            val listener = object : ProgressRequestBody.ProgressRequestListener {
                override fun onProgress(progress: Int) {

                }
            }

            // The multipart body is wrapped in ProgressRequestBody together with listener, and
            // this wrapper is the body the request posts.
            val progressRequestBody = ProgressRequestBody(requestBody, listener)
            // The token is read only after the body is built, so a missing token still costs the
            // multipart setup but sends nothing.
            val token = SessionPreferences.getDeviceToken(context)
            if (token == null) {
                uiThread {
                    apiResponse.onError(StandardizedError(0, "No token", "Something went wrong", R.drawable.placeholder_no_internet))
                }
            } else {
                // The target URL is fixed here instead of coming from ApiClient's Retrofit setup,
                // and the device token goes in a plain header named token.
                val request: Request = Request.Builder()
                    .url("https://www.app-backend.example/node/dbservice/whitelabel-register/upload")
                    .addHeader("token", token)
                    .post(progressRequestBody)
                    .build()

                try {
                    // execute is OkHttp's synchronous call: it blocks until a response arrives or
                    // an IOException is thrown, and the outer catch turns that exception into an
                    // error.
                    val response: okhttp3.Response = client.newCall(request).execute()
                    // Only status 200 counts as success. Any other code, including other 2xx codes
                    // such as 201, goes to the error branch with that code in the
                    // StandardizedError.
                    if (response.code() == 200) {
                        try {
                            // org.json's optString returns an empty string when data is missing,
                            // so a 200 reply without that field still reaches onSuccess as an
                            // empty string. A body that is not valid JSON throws JSONException
                            // instead.
                            val data = JSONObject(response.body()!!.string()).optString("data")
                            uiThread {
                                apiResponse.onSuccess(data)
                            }
                        } catch (e: JSONException) {
                            uiThread {
                                apiResponse.onError(ErrorMapper.toStandardizedError(e))
                            }
                            e.printStackTrace()
                        } finally {
                            // The finally block closes the body on both the parsed path and the
                            // failed-parse path.
                            response.body()!!.close()
                        }
                    } else {
                        // The error body is read here, before it gets closed below
                        val error = response.body()?.string() ?: "Unknown error"
                        // The HTTP status goes in as the first argument and the raw server text as
                        // the second, so a 404 reaches the caller as code 404 with whatever text
                        // the server sent.
                        uiThread {
                            apiResponse.onError(
                                StandardizedError(
                                    response.code(),
                                    error,
                                    "Something went wrong",
                                    R.drawable.placeholder_no_internet
                                )
                            )
                        }
                        // error already holds the text as a String, so closing the body here does
                        // not change what the queued callback receives.
                        response.body()!!.close()
                    }
                } catch (e: IOException) {
                    // Network failures, timeouts and I/O errors while reading either body end here
                    // and reach the caller through ErrorMapper, while a JSONException is caught
                    // earlier and never gets here.
                    uiThread {
                        apiResponse.onError(ErrorMapper.toStandardizedError(e))
                    }
                    e.printStackTrace()
                }
            }
        }
    }
}
