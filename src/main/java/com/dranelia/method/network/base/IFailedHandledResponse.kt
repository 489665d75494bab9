package com.dranelia.method.network.base

/**
 * The failed half of a handled API call; [mustLogOut] tells the caller the session has ended.
 */
interface IFailedHandledResponse {
    val mustLogOut: Boolean
}
