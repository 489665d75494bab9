/*
 * Sealed set of profile screen states: two placeholder states, an error holding a message and an
 * error type, and a success state holding the profile data.
 */
package com.dranelia.method.ui.forum.profile.model

sealed class TopicProfileScreenState {

    data object Shimmer : TopicProfileScreenState()
    data object Loading : TopicProfileScreenState()
    data class Error(
        val errMessage: String,
        val errorType: TopicProfileScreenError
    ) : TopicProfileScreenState()

    data class Success(
        val profileUiData: TopicProfileUiData
    ) : TopicProfileScreenState()
}
