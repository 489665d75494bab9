package com.dranelia.method.utils

/**
 * Base of the screen providers (a provider wires a fragment's views, held by its presenter, to
 * actions).
 */
open class BaseProvider {

    /**
     * Drops the named events the provider registered, as the nutrition module's BaseProvider does;
     * no provider here registers one through this base, so there is nothing to drop.
     */
    fun removeObservers() {}
}
