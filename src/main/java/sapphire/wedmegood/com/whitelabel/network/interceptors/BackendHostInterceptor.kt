package sapphire.wedmegood.com.whitelabel.network.interceptors

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * The system property "wmg.backend" (e.g. http://127.0.0.1:8089) sends every request to that one
 * server, path and query kept; unset, each request goes to the host it names.
 */
object BackendHostInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val backend = System.getProperty("wmg.backend")?.let { HttpUrl.parse(it) }
            ?: return chain.proceed(chain.request())
        val url = chain.request().url().newBuilder()
            .scheme(backend.scheme()).host(backend.host()).port(backend.port()).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
