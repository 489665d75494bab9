/*
 * Acts only on Success states of a program load and ignores Loading and Error: it caches the
 * program as JSON in the data store under a fixed key, then notifies the view model.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.data.entities.ProgramEntity
import kotlinx.coroutines.flow.FlowCollector

internal class LoadProgramDetailsCollector(
    private val viewModel: ViewProgramViewModel,
) : FlowCollector<ApiState<ProgramEntity>> {
    override suspend fun emit(state: ApiState<ProgramEntity>) {
        if (state is ApiState.Success) {
            // Null or blank JSON skips the save, but onLoadDataSuccess still runs.
            viewModel.lazyGson.get().toJsonOrNull(state.data)
                ?.takeIf { it.isNotBlank() }
                ?.let { json -> viewModel.lazyDataStore.get().saveStringValueByKey("KEY_PROGRAM_DETAILS_UI_DATA", json) }
            viewModel.onLoadDataSuccess(state)
        }
    }
}
