/*
 * Singleton holder of debug UI state; its mutable flow is public to injected callers.
 */
package com.dranelia.method.event

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class DebugEvent @Inject constructor() {

    val _debugState = MutableStateFlow(DebugUiData())
    val uiState = _debugState.asStateFlow()
}
