/*
 * Helpers that tolerate null and bad input. Number conversions turn null, unparsable, NaN or
 * infinite values into zero. Wrappers log and swallow exceptions from timers and bitmaps. A
 * suspend runner turns failures into Boolean attempts for retrying. List helpers edit the list in
 * place through iterators and return the same list.
 */
package com.dranelia.method.common.dataHelper.extensions

import android.graphics.Bitmap
import android.os.CountDownTimer
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace

fun Any?.toFloatOrZero(): Float {
    // Parses the toString form, so 3 gives 3f and "2.5" gives 2.5f, while "abc" or null give 0f.
    return this?.toString()?.toFloatOrNull() ?: 0f
}

fun Double?.orZero(): Double {
    // NaN, positive or negative infinity and null all become 0.0; finite values pass through
    // unchanged.
    return this?.takeUnless { it.isNaN() || it.isInfinite() } ?: 0.0
}

fun Double?.toFloatOrZero(): Float {
    return this.orZero().toFloat()
}

fun String?.toFloatOrZero(): Float {
    // The trailing orZero acts on a Float, so it resolves to the imported primitiveData helper
    // rather than the Double version in this file.
    return (this?.toFloatOrNull() ?: 0f).orZero()
}

fun <T, R : Any> ArrayList<T>.mapNonNull(transform: (T) -> R?): ArrayList<R> {
    return mapNotNullTo(ArrayList()) { transform(it) }
}

fun CountDownTimer?.cancelSafe() {
    try {
        this?.cancel()
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

fun CountDownTimer?.startSafe() {
    try {
        this?.start()
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

suspend fun retryUpdateData(
    block: suspend () -> Unit,
    retryThreshold: Int = 3,
    delayInMilSecondsBetweenRetry: Long = 200L
): Boolean {
    // Each attempt runs block and turns a thrown exception into false, so withRetry sees a Boolean
    // outcome instead of an exception.
    return withRetry(retryThreshold, delayInMilSecondsBetweenRetry) {
        try {
            block.invoke()
            return@withRetry true
        } catch (exception: Exception) {
            exception.printDebugStackTrace()
            return@withRetry false
        }
    }
}

fun Bitmap?.recycleSafe() {
    try {
        this?.recycle()
    } catch (exception: Exception) {
        exception.printDebugStackTrace()
    }
}

fun <T> MutableList<T>.removeItem(data: T): List<T> {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        if (item == data) {
            iterator.remove()
            // Only the first equal element is removed; later duplicates stay in the list.
            break
        }
    }

    return this
}

fun <T> MutableList<T>.findBy(condition: (item: T) -> Boolean, onFound: (iterator: MutableIterator<T>, item: T) -> Unit): List<T> {
    val iterator = iterator()
    while (iterator.hasNext()) {
        val item = iterator.next()
        val isFound = condition.invoke(item)
        if (isFound) {
            // onFound gets the live iterator, so it can remove the matched item during the loop;
            // only the first match is handled.
            onFound.invoke(iterator, item)
            break
        }
    }

    return this
}

fun <T> MutableList<T>.addItem(item: T): List<T> {
    try {
        val iterator = listIterator()
        while (iterator.hasNext()) {
            iterator.next()
        }
        // After the cursor reaches the end, add puts item last; an exception, such as from a list
        // that rejects adds, is logged and the list is returned unchanged.
        iterator.add(item)
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
    return this
}

fun <T> MutableList<T>.addList(list: List<T>): List<T> {
    try {
        val iterator = listIterator()
        while (iterator.hasNext()) {
            iterator.next()
        }
        for (element in list) {
            iterator.add(element)
            // ListIterator.add inserts before the cursor and leaves it after the new element; at
            // the end hasNext is false, so the elements are appended in order.
            if (iterator.hasNext()) iterator.next()
        }
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
    return this
}
