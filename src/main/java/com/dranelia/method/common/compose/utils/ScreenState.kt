/*
 * Enumerates screen phases; the helpers match only LOADING, FAIL or SUCCESS, so REFRESHING is not
 * isLoading.
 */
package com.dranelia.method.common.compose.utils

enum class ScreenState {

    LOADING,
    REFRESHING,
    SUCCESS,
    FAIL,
    EMPTY,
    NONE,
    ;

    val isLoading get() = this == LOADING
    val isFail get() = this == FAIL
    val isSuccess get() = this == SUCCESS
}
