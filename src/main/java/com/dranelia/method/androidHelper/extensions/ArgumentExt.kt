/*
 * Reads Long or Int values from a nullable Bundle and returns null when the bundle is null or
 * lacks the key, so a missing value differs from a stored zero.
 */
package com.dranelia.method.androidHelper.extensions

import android.os.Bundle

fun Bundle?.getLongOrNull(key: String): Long? {
    return if (this == null) null else  {
        if (!containsKey(key)) null else getLong(key)
    }
}

fun Bundle?.getIntOrNull(key: String): Int? {
    return if (this == null) null else  {
        if (!containsKey(key)) null else getInt(key)
    }
}
