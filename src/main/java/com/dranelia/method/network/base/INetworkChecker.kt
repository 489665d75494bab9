package com.dranelia.method.network.base

/**
 * An interface used to check on the network status
 */
interface INetworkChecker {
    /***
     * A function to check if the device is connected to the internet. This function
     * must check if the device is connected to the internet or to a local network
     *
     * @return [Boolean] value if the user is connected to the internet or not
     */
    fun isInternetAvailable(): Boolean

    /***
     * A function to check if the device is connected to a mobile network
     *
     * @return true if the connection is mobile, false otherwise.
     */
    fun isMobileNetwork(): Boolean

    /**
     * A function to check if the device is connected to a wifi network
     *
     * @return true if the connection is wifi, false otherwise.
     */
    fun isWifiNetwork(): Boolean

    /**
     * A function that returns the device's cellular network signal strength.
     *
     * @return signal strength
     */
    fun getSignalStrength(): Int
}
