/*
 * Enumerates the states of a challenge sign-up: unsigned up, loading, signed up, hidden.
 */
package com.dranelia.method.ui.forum.model

enum class ChallengeEventState {

    UNSIGNED_UP,
    LOADING,
    SIGNED_UP,
    HIDE

}
