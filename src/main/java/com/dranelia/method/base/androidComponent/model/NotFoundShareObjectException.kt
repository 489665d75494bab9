/*
 * Exception with an optional message, empty by default, passed to Exception.
 */
package com.dranelia.method.base.androidComponent.model

class NotFoundShareObjectException(
    message: String = ""
) : Exception(message)
