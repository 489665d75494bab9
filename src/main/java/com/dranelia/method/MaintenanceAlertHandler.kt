/*
 * Turns a maintenance-alert JSON string into a dialog state on the model, unless the log-out check
 * reports that the user is logged out.
 */
package com.dranelia.method

import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.mainActivity.model.AppDialogState
import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData
import kotlinx.coroutines.flow.update

internal class MaintenanceAlertHandler(
    private val model: MainViewModel
) {
    suspend operator fun invoke(json: String) {
        //  ログアウト中かどうかを withRetry を通して確認する
        val isLoggedOut = withRetry { LogoutCheck(model).invoke(it) }

        if (isLoggedOut) {
            return
        }

        //  取得したgsonインスタンスを使ってデシリアライズ
        val gson = model.lazyGson.get()
        // A null result from deserializing ends the call and leaves the current dialog state as it
        // was.
        val alert = gson.fromJsonOrNull(json, MaintenanceAlertUiData::class.java) ?: return

        // The previous dialog or toast state is discarded and replaced by the alert.
        model._definedDialogToastState.update {
            AppDialogState.MaintenanceAlert(alert)
        }
    }
}
