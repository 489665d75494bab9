/*
 * Forwards each Bundle it collects, null included, unchanged to the view model's
 * onCollectDefinedDialogDataState.
 */
package com.dranelia.method

import android.os.Bundle

import kotlinx.coroutines.flow.FlowCollector

/**
 * 受け取った Bundle を onCollectDefinedDialogDataState に渡す <br>
 */
internal class MainViewModelDefinedDialogDataCollector(private val model: MainViewModel) : FlowCollector<Bundle?> {
    override suspend fun emit(value: Bundle?) {
        model.onCollectDefinedDialogDataState(value)
    }
}
