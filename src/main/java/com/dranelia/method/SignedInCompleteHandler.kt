/*
 * Records the sign-in result on the model; when not signed in, it first calls the device-key
 * update and logout.
 */
package com.dranelia.method

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class SignedInCompleteHandler(
    private val isSignedIn: Boolean,
    private val model: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // サインインしていない場合は、デバイスキーを更新してログアウトする
        if (!isSignedIn) {
            model.callApiUpdateDeviceKeyAndLogout()
        }
        // Runs in both branches, after any logout call has returned.
        model._isUserSignedIn.update { isSignedIn }
    }
}
