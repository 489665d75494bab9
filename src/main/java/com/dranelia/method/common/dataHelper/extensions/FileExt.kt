/*
 * Size checks for a File: a missing file has size 0.0, and isEmpty treats a zero length or a
 * failed read as empty.
 */
package com.dranelia.method.common.dataHelper.extensions

import com.dranelia.method.log.printDebugStackTrace
import java.io.File

fun File.getSize(): Double {
    return if (!exists()) {
        0.0
    } else {
        length().toDouble()
    }
}

fun File.isEmpty(): Boolean {
    return try {
        length() == 0L
    } catch (ex: Exception) {
        ex.printDebugStackTrace()
        true
    }
}
