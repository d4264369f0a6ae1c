package sapphire.wedmegood.com.whitelabel.network

import android.content.Context

import com.a.a.q
import com.a.a.u
import com.a.a.w

import e.a.a.a_2
import e.n

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import sapphire.wedmegood.com.whitelabel.network.interceptors.ErrorInterceptor
import sapphire.wedmegood.com.whitelabel.network.interceptors.HeaderInterceptor

object ApiClient {
    private lateinit var retrofit: n

    /**
     * Built once on first call, so the context given then is the one both interceptors keep; later
     * contexts are ignored.
     */
    fun getRetrofit(context: Context): n {
        if (!::retrofit.isInitialized) {
            val mapType = w.a(
                    MutableMap::class.java,
                    String::class.java,
                    String::class.java
            )

            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            val serializer = u.a_2().a(q()).a()

            // HeaderInterceptor is added first, so ErrorInterceptor sees the request with headers
            // already attached.
            retrofit = n.a_2()
                    .a("https://www.app-backend.example")
                    .a(a_2.a(serializer))
                    .a(OkHttpClient.Builder().addInterceptor(HeaderInterceptor(context)).addInterceptor(ErrorInterceptor(context)).build())
                    .a()
        }

        return retrofit
    }

}
