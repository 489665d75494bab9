/*
 * Holds a mention's start and end offsets together with its text.
 */
package com.dranelia.method.ui.forum.usecases

data class ActiveMention(
    val start: Int,
    val end: Int,
    val text: String
)
