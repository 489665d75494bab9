/*
 * Treats a null Note, or one with null or blank text, as blank.
 */
package com.dranelia.method.model

fun Note?.isNullOrBlank(): Boolean {
    return this?.note.isNullOrBlank()
}
