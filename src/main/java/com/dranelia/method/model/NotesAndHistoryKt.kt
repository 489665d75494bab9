/*
 * Maps each SortByType value to a fixed snake_case string.
 */
package com.dranelia.method.model

fun SortByType.toStringValue() = when(this) {
    SortByType.DATE_DESC -> "date_desc"
    SortByType.DATE_ASC -> "date_asc"
}
