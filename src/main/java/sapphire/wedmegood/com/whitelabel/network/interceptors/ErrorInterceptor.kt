/*
 * Reads each response body into a string, reacts to error status codes, then returns a rebuilt
 * response carrying that same body so later readers can still consume it. Status 400 and 402 to
 * 599 hand the request and a copy of the response to sendSentinel, 401 shows a login prompt, and
 * 498 restarts the app. Requests whose URL contains device_sentinel trigger none of these actions.
 */
package sapphire.wedmegood.com.whitelabel.network.interceptors

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import sapphire.wedmegood.com.whitelabel.network.apiv1.WmgApiService
import sapphire.wedmegood.com.whitelabel.other.LoginPromptDialog
import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences

@Instrumented
class ErrorInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): Response {
        val request = chain!!.request()
        val response = chain.proceed(request)
        var responseBodyString: String? = null

        val responseBody = response.body()
        if (responseBody != null) {
            // string() drains the one-shot body stream, so the original body cannot be read again;
            // the saved string is used to rebuild it below.
            responseBodyString = responseBody.string()
        }
        // sendSentinel reads the body once more, so it gets a copy built from the saved string.
        val reported = response.newBuilder()
                .body(ResponseBody.create(responseBody?.contentType(), responseBodyString ?: "")).build()

        // Any exception thrown by these reactions is caught, so the response is still returned to
        // the caller.
        try {
            if (!request.url().url().toString().contains("api/v1/device_sentinel")){
                // Branches are tried in order, so 401 and 498 reach their own branches before the
                // 402..599 range; for example 404 falls into the range and is reported, while 200
                // or 302 match nothing.
                when (response.code()) {
                    400 -> {
                        WmgApiService.sendSentinel(context, reported, request)
                    }
                    401 -> {
                        LoginPromptDialog.showMessage(
                                context,
                                "Your session has expired. Please login to continue."
                        )
                    }
                    498 -> {
                        SessionPreferences.restartApp(context)
                    }
                    in 402..599 -> {

                        WmgApiService.sendSentinel(context, reported, request)
                    }
                }
            }
        } catch (e: Exception) {
        }


        val builder = response.newBuilder()
        // builder is always a Response.Builder here, so the rebuilt body is attached through
        // OkHttp3Instrumentation.body.
        val responseBuilder = if (builder !is Response.Builder) {
            builder.body(
                    ResponseBody.create(
                            responseBody?.contentType(),
                            responseBodyString?.toByteArray()
                    )
            )
        } else {
            OkHttp3Instrumentation.body(
                    builder,
                    ResponseBody.create(
                            responseBody?.contentType(),
                            responseBodyString?.toByteArray()
                    )
            )
        }

        return responseBuilder.build()
    }
}
