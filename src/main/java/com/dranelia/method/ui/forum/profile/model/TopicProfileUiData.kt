/*
 * Display-ready profile fields, all defaulting to empty text or zero, so the no-argument
 * constructor gives a blank profile.
 */
package com.dranelia.method.ui.forum.profile.model

data class TopicProfileUiData(
    val avatarUrl: String = "",
    val avatarShortName: String = "",
    val userName: String = "",
    val profileDescription: String = "",
    val createdAccDate: String = "",
    val workoutCompleted: Int = 0,
    val programCompleted: Int = 0
)
