/*
 * Holds one user's account, badge and preference data as immutable values, with nested
 * BadgeDetails and Preferences objects.
 */
package com.dranelia.method.model

/**
 * Access and trial flags are Int rather than Boolean; only is_admin is Boolean, and total_points
 * is a String.
 */
data class UserProfile(
    val avatar: String,
    val badge_details: BadgeDetails,
    val description: String,
    val display_name: String,
    val have_forum_access: Int,
    val id: Int,
    val is_admin: Boolean,
    val is_trial_payment: Int,
    val is_website: Int,
    val name: String,
    val password: String,
    val preferences: Preferences,
    val signature: String,
    val total_points: String,
    val user_email: String,
    val user_login: String,
    val user_membership: Int,
    val user_url: String,
    val workout_log_access: Int
)
