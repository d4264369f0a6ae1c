package sapphire.wedmegood.com.whitelabel.network.interceptors

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Instrumented
class ImageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain?): Response? {
        val request = chain?.request()
        val requestBuilder = request?.newBuilder()
                ?.addHeader("Accept", "image/*")

        // A null builder fails the type check and yields null; any real builder is built through
        // OkHttp3Instrumentation.
        val newRequest = if (requestBuilder !is Request.Builder) requestBuilder?.build() else OkHttp3Instrumentation.build(requestBuilder)

        return chain?.proceed(newRequest)
    }
}
