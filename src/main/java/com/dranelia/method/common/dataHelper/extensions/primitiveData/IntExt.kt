/*
 * Null-safe Int helpers: null becomes 0, and only positive values count as true.
 */
package com.dranelia.method.common.dataHelper.extensions.primitiveData

fun Int?.orZero(): Int = this ?: 0

fun Int?.toBoolean() = this != null && this > 0
