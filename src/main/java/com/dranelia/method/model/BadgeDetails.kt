/*
 * Holds one badge's name, image, message, progress text and its Gamification data.
 */
package com.dranelia.method.model

data class BadgeDetails(
    val badge_name: String,
    val gamification: Gamification,
    val image: String,
    val message: String,
    val progress: String
)
