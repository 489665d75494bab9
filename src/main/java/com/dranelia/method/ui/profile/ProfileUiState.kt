/*
 * Screen state: isCloseScreen starts false and becomes true to close it.
 */
package com.dranelia.method.ui.profile

data class ProfileUiState(
    val isCloseScreen: Boolean = false
)
