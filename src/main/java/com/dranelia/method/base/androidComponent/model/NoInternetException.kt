/*
 * Exception for a missing connection whose message defaults to fixed text.
 */
package com.dranelia.method.base.androidComponent.model

class NoInternetException(
    override val message: String = "No internet connection"
) : Exception()
