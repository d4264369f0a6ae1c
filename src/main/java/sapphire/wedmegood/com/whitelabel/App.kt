/*
 * Configures process-wide services at startup. Two Fresco disk caches and an OkHttp client feed
 * the image pipeline config, and analytics and crash reporting start from tokens in string
 * resources. Fresco is initialised before the analytics tracker identifies the user. On low memory
 * it empties Fresco's in-memory image caches.
 */
package sapphire.wedmegood.com.whitelabel

import android.app.Application
import android.content.Context
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.logging.FLog
import com.facebook.common.util.ByteConstants
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.newrelic.agent.android.NewRelic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import sapphire.wedmegood.com.whitelabel.analytics.AnalyticsTracker
import sapphire.wedmegood.com.whitelabel.network.interceptors.ImageInterceptor
import sapphire.wedmegood.com.wmgsapphire.R

class App : Application() {
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mixpanelApi: MixpanelAPI

    override fun onCreate() {
        super.onCreate()
        val context: Context = this

        // Main cache for ordinary images, shrinking from 50 MB to 25 MB and then 15 MB as free
        // disk space runs low; 50 * ByteConstants.MB is 52,428,800 bytes.
        val mainCacheConfig: DiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(cacheDir)
            .setBaseDirectoryName("main")
            .setMaxCacheSize((50 * ByteConstants.MB).toLong()) //size limits of this cache
            .setMaxCacheSizeOnLowDiskSpace((25 * ByteConstants.MB).toLong())
            .setMaxCacheSizeOnVeryLowDiskSpace((15 * ByteConstants.MB).toLong())
            .build()

        // Serves as the small-image disk cache, with one 10 MB limit whatever the free space; both
        // caches share cacheDir and differ only by subfolder name.
        val persistentCacheConfig: DiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(cacheDir)
            .setBaseDirectoryName("persistent")
            .setMaxCacheSize((10 * ByteConstants.MB).toLong())
            .build()

        //Add the HttpLoggingInterceptor as a network interceptor NOT an ordinary application interceptor
        val client: OkHttpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
            .addInterceptor(ImageInterceptor())
            .build()

        // Create the image pipeline config
        val config = ImagePipelineConfig
            .newBuilder(context)
            .setMainDiskCacheConfig(mainCacheConfig)
            .setNetworkFetcher(OkHttpNetworkFetcher(client))
            .setSmallImageDiskCacheConfig(persistentCacheConfig)
            .build()

        mixpanelApi = MixpanelAPI.getInstance(context, getString(R.string.mixpanel_token))

        // Started before the remaining setup, so later steps in onCreate already run with crash
        // reporting on.
        NewRelic
            .withApplicationToken(getString(R.string.new_relic_token))
            .withCrashReportingEnabled(true)
            .withLoggingEnabled(true)
            .start(context);

        // Makes Fresco log at its most detailed level in every build.
        FLog.setMinimumLoggingLevel(FLog.VERBOSE)

        // Initialize Fresco with the image pipeline config
        Fresco.initialize(context, config)

        // Runs last, after every library above has been set up.
        AnalyticsTracker.getInstance(context).identifyUser(context)
    }
    /**
     * Only the memory caches are cleared; the disk caches configured in onCreate keep their
     * contents.
     */
    override fun onLowMemory() {
        Fresco.getImagePipeline().clearMemoryCaches()
        super.onLowMemory()
    }
}
