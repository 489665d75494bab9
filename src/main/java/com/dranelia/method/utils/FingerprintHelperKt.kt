/*
 * Defines the key alias shared by FingerprintHelper's manager and its key reset.
 */
package com.dranelia.method.utils

const val ALIAS = "my_key"
