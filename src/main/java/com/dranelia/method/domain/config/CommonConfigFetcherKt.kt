/*
 * Fixes the JVM facade class name and defines the common config cache key.
 */
@file:JvmName("CommonConfigFetcherKt")

package com.dranelia.method.domain.config

const val KEY_CACHE_COMMON_CONFIG = "KEY_CACHE_COMMON_CONFIG"
