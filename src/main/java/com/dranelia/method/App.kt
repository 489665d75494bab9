/*
 * Process-wide Application that sets up shared services once in onCreate and supplies Coil's image
 * loader. onCreate hands the application context to DataManager, then to the NP API client, then
 * to Gleap, with Gleap's feedback button hidden. It then starts AppsFlyer. Only the AppsFlyer step
 * is guarded, and its outcome is recorded so other code can read isAppsFlyerLibInitialized.
 * newImageLoader builds a loader that passes requests through CoilHeadersInterceptor and caches
 * images both in memory and on disk.
 */
package com.dranelia.method

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.CoilHeadersInterceptor
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.HiltAndroidApp
import io.gleap.Gleap

@HiltAndroidApp(Application::class)
class App : Hilt_App(), ImageLoaderFactory {
    /**
     * Becomes true only after both init and start return without throwing; otherwise it stays
     * false for the life of the process.
     */
    private var _isInitializedAppsFlyerLib = false

    val isAppsFlyerLibInitialized: Boolean
        get() = _isInitializedAppsFlyerLib

    override fun onCreate() {
        // Must run first, because Hilt's generated base class sets up injection in its onCreate.
        super.onCreate()

        DataManager.getInstance().initialize(this)

        // Initialize NP API Client
        NPDotNetApiClient.setContext(this)

        // Gleap Feedback SDK
        Gleap.initialize("YOUR_GLEAP_API_KEY",this)
        Gleap.getInstance().showFeedbackButton(false)

        // AppsFlyer SDK
        try {
            val afDevKey = "YOUR_APPSFLYER_DEV_KEY"
            AppsFlyerLib.getInstance().init(
                afDevKey,
                object : AppsFlyerConversionListener {
                    // All four callbacks are empty, so conversion and attribution results are
                    // received but ignored.
                    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {}
                    override fun onConversionDataFail(error: String?) {}
                    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {}
                    override fun onAttributionFailure(error: String?) {}
                },
                this
            )
            AppsFlyerLib.getInstance().start(this)
            _isInitializedAppsFlyerLib = true
        } catch (ex: java.lang.Exception) {
            // The failure is only logged, and startup carries on without AppsFlyer.
            ex.printDebugStackTrace()
        }
    }

    /**
     * Coil calls this on the Application when it first needs its shared loader.
     */
    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
            add(CoilHeadersInterceptor())  // Coil Interceptor for adding headers
        }
        .memoryCache {
             MemoryCache.Builder(this)
                 .maxSizePercent(0.20)  // Use up to 20% of available memory for cache
                 .build()
         }
            .diskCache {
                DiskCache.Builder()
                    .directory(this.cacheDir.resolve("image_cache"))  // Directory for disk cache
                    .maxSizeBytes(200L * 1024 * 1024)  // 200 MB max disk cache size
                    .build()
            }
            .crossfade(true)  // Enable crossfade effect for smoother image transitions
            .build()
    }
}
