/*
 * Holds a challenge sign-up's caption, description and state, starting as UNSIGNED_UP.
 */
package com.dranelia.method.ui.forum.model

data class ChallengeSignUpData(
    val caption: String = "",
    val description: String = "",
    val state: ChallengeEventState = ChallengeEventState.UNSIGNED_UP,
)
