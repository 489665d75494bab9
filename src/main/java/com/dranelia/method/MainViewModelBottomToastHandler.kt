/*
 * Receives a toast collector and a throwable, but its empty body sends the collector nothing.
 */
package com.dranelia.method

import com.dranelia.method.base.androidComponent.ToastUiData

import kotlinx.coroutines.flow.FlowCollector

internal class MainViewModelBottomToastHandler {
    // エラーは無視し、何も流さない
    suspend operator fun invoke(collector: FlowCollector<ToastUiData>, e: Throwable) {
    }
}
