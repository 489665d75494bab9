package com.dranelia.method.utils

/**
 * This is the same string as the Kotlin package root of these sources.
 */
const val BILLING_PACKAGE_NAME = "com.dranelia.method"
