/*
 * Lists the two date sort directions, descending and ascending, as enum constants.
 */
package com.dranelia.method.model

enum class SortByType{
    DATE_DESC, DATE_ASC
}
