/*
 * Lazily builds one shared Retrofit instance that converts JSON with Moshi's Kotlin reflection
 * adapters. Every request goes through an OkHttp client that runs the header, error and
 * backend-host interceptors in that order. The interceptors keep the context from the first call;
 * later calls return the cached instance and ignore their own context.
 */
package sapphire.wedmegood.com.whitelabel.network

import android.content.Context

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import okhttp3.OkHttpClient

import sapphire.wedmegood.com.whitelabel.network.interceptors.BackendHostInterceptor
import sapphire.wedmegood.com.whitelabel.network.interceptors.ErrorInterceptor
import sapphire.wedmegood.com.whitelabel.network.interceptors.HeaderInterceptor

object ApiClient {
    private lateinit var retrofit: Retrofit

    fun getRetrofit(context: Context): Retrofit {
        if (!::retrofit.isInitialized) {
            val serializer = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

            retrofit = Retrofit.Builder()
                    .baseUrl("https://www.app-backend.example")
                    .addConverterFactory(MoshiConverterFactory.create(serializer))
                    .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor(context)).addInterceptor(ErrorInterceptor(context)).addInterceptor(BackendHostInterceptor).build())
                    .build()
        }

        return retrofit
    }

}
