/*
 * Adds fixed source, connection and content-type headers plus the stored device token to every
 * outgoing request, then passes it down the chain.
 */
package sapphire.wedmegood.com.whitelabel.network.interceptors

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import okhttp3.Interceptor
import okhttp3.Request

import sapphire.wedmegood.com.whitelabel.other.cache.SessionPreferences

@Instrumented
class HeaderInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val builder = chain.request()
            .newBuilder()
            .addHeader("source", "2")
            .addHeader("connection", "keep-alive")
            .addHeader("content-type", "application/json;charset=utf-8")
            .addHeader("token", SessionPreferences.getDeviceToken(context) ?: "")

        // builder is always a Request.Builder here, so the request is built through
        // OkHttp3Instrumentation.build.
        val request =
            if (builder !is Request.Builder) builder.build() else OkHttp3Instrumentation.build(
                builder
            )

        return chain.proceed(request)
    }
}
