/*
 * Failures the profile screen reports: loading the profile, or adding a workout.
 */
package com.dranelia.method.ui.forum.profile.model

enum class TopicProfileScreenError {
    LOAD_FAILED,
    ADD_WORKOUT_FAILED,
}
