/*
 * List helpers that map and de-duplicate. The distinct helpers skip null elements, record seen
 * keys or elements in a HashSet and keep first-seen order in a new list. A null receiver gives an
 * empty list, or for addWithDistinct, a list holding only the new element.
 */
package com.dranelia.method.common.dataHelper.extensions

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

fun <T, R : Any> Iterable<T>.mapNotNullToMutableList(transform: (T) -> R?): List<R> {
    return mapNotNullTo(ArrayList<R>(), transform)
}

fun <T, K, R> Iterable<T>?.mapNotNullWithDistinct(
    distinctKeyExtractor: (T) -> K?,
    mapTransform: (T) -> R?
): List<R> {
    this ?: return ArrayList()
    val finalList = ArrayList<R>()
    val keySet = HashSet<K>()

    for (element in this) {
        element ?: continue
        val key = distinctKeyExtractor(element) ?: continue
        // The key is claimed before mapping, so if the first element with a key maps to null,
        // later elements with that key are still skipped.
        if (!keySet.add(key)) continue

        val transformedElement = mapTransform(element) ?: continue
        finalList.add(transformedElement)
    }

    return finalList
}

fun <T, R> Iterable<T>?.mapNotNullWithDistinct(mapTransform: (T) -> R?): List<R> {
    this ?: return ArrayList()
    val finalList = ArrayList<R>()
    val keySet = HashSet<T>()

    for (element in this) {
        element ?: continue
        if (!keySet.add(element)) continue

        val transformedElement = mapTransform(element) ?: continue
        finalList.add(transformedElement)
    }

    return finalList
}

fun <T> ImmutableList<T>?.addWithDistinct(newElement: T): ImmutableList<T> {
    this ?: return listOf(newElement).toImmutableList()
    val finalList = ArrayList<T>()
    val keySet = HashSet<T>()

    this.forEach { element ->
        element ?: return@forEach
        if (keySet.add(element)) {
            finalList.add(element)
        }
    }
    // newElement goes last only if absent: [a, b, a] plus b gives [a, b].
    if (newElement !in keySet) {
        finalList.add(newElement)
    }
    return finalList.toImmutableList()
}
