/*
 * Answers connectivity questions about the device's currently active network through
 * ConnectivityManager. Each method repeats the same lookup chain: system service, active network,
 * then its capabilities. A null at any step yields false or 0, so a missing network and a negative
 * answer look the same to callers. No state is kept between calls.
 */
package com.dranelia.method.network.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.dranelia.method.network.base.INetworkChecker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class InternetChecker @Inject constructor(
    @ApplicationContext private val context: Context
) : INetworkChecker {

    override fun isInternetAvailable(): Boolean {
        // The safe cast turns a missing or mismatched service into false instead of an exception.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

        // Get the active network
        val activeNetwork = connectivityManager.activeNetwork ?: return false

        // Get network capabilities
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // Transport checks come first, so Wi-Fi, cellular or Ethernet count as available even if
        // the network is not validated. The INTERNET plus VALIDATED test only decides for networks
        // with none of those three transports.
        return when {
            // Check for WiFi connection
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            // Check for cellular connection
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            // Check for Ethernet connection
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
            // Check if network has access to the internet
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> true
            else -> false
        }
    }

    /**
     * Returns 0 both when there is no active network and below API 29. When the platform does not
     * know the strength, it returns SIGNAL_STRENGTH_UNSPECIFIED (Integer.MIN_VALUE), not 0.
     */
    override fun getSignalStrength(): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0

        val activeNetwork = connectivityManager.activeNetwork ?: return 0
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return 0

        // Signal strength is only available from API 29
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            capabilities.signalStrength
        } else {
            0 // Default to 0 if we can't determine
        }
    }

    /**
     * Only the active network is checked, so this and isWifiNetwork can both be false, for example
     * on Ethernet.
     */
    override fun isMobileNetwork(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    override fun isWifiNetwork(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
