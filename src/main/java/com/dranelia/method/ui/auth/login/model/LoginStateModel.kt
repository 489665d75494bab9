/*
 * Closed set of states, where Failed carries a nullable message and FingerPrint carries a user
 * name and password.
 */
package com.dranelia.method.ui.auth.login.model

sealed class LoginStateModel {
    data object Loading : LoginStateModel()
    data object Idle : LoginStateModel()
    data class Failed(val errMsg: String?) : LoginStateModel()
    data object Success : LoginStateModel()
    data class FingerPrint(val userName: String, val password: String) : LoginStateModel()
}
