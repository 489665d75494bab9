package com.dranelia.method.utils

/**
 * Base of the screen providers (a provider wires a fragment's views, held by its presenter, to
 * actions); it carries nothing the providers use yet.
 */
open class BaseProvider
