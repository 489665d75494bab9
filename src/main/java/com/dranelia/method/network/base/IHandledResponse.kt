package com.dranelia.method.network.base

/**
 * A handled API call: either a result or a failure, destructured as `val (result, error) = ...`.
 */
interface IHandledResponse<out Success, out Failed : IFailedHandledResponse> {
    val result: Success?
    val error: Failed?

    operator fun component1(): Success? = result
    operator fun component2(): Failed? = error
}
