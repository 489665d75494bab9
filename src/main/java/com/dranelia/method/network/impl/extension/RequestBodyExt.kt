package com.dranelia.method.network.impl.extension

import android.util.Base64
import okhttp3.RequestBody
import okio.Buffer

/**
 * The body's bytes as Base64 text without line breaks, for requests that carry a file inline
 * (e.g. a workout cover in workout_cover).
 */
fun RequestBody.toBase64(): String {
    val buffer = Buffer()
    writeTo(buffer)
    return Base64.encodeToString(buffer.readByteArray(), Base64.NO_WRAP)
}
