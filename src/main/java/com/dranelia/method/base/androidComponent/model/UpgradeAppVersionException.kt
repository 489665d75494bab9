/*
 * Exception that requires a message, exposed by overriding the message property.
 */
package com.dranelia.method.base.androidComponent.model

class UpgradeAppVersionException(
    override val message: String
) : Exception()
