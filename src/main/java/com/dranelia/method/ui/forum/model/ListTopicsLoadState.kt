/*
 * Load status for the topic list: idle, in progress, done, or failed with a message.
 */
package com.dranelia.method.ui.forum.model

sealed class ListTopicsLoadState {

    data object StandBy : ListTopicsLoadState()

    data object Loading : ListTopicsLoadState()

    data object Success : ListTopicsLoadState()

    data class Error(val errMsg: String) : ListTopicsLoadState()
}
