/*
 * Turns each collected Bundle into custom dialog data and writes it into the view model's dialog
 * state flow, replacing whatever value was there.
 */
package com.dranelia.method

import android.os.Build
import android.os.Bundle

import com.dranelia.method.base.androidComponent.AppCustomDialogData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Bundle からダイアログデータを取り出し、_customDialogState に反映する <br>
 *
 * @see _customDialogState
 */
internal class MainViewModelDialogDataStateCollector(private val model: MainViewModel) :
    FlowCollector<Bundle?> {
    override suspend fun emit(value: Bundle?) {
        // A null bundle, a missing key or a value of another type all give null, which clears the
        // dialog state.
        val dialogData = value?.let {
            // API 33 以上は型指定版の getParcelable を使う
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("bundle-app-dialog", AppCustomDialogData::class.java)
            } else it.getParcelable("bundle-app-dialog") as? AppCustomDialogData
        }
        model._customDialogState.update { dialogData }
    }
}
