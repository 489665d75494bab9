/*
 * Holds the reply composer's state in two parts. The request model is mutated in place through
 * updateDataForRequestApi. The UI state is replaced through updateUiState and exposed read-only as
 * a StateFlow. resetData clears both.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@Stable
data class SendNewReplyUiData(
    private val _dataForSendApi:SendReplyModelData = SendReplyModelData(),
    private val _uiState: MutableStateFlow<TopicSendReplyUiModel> = MutableStateFlow(
        TopicSendReplyUiModel(),
    ),
){
    val uiState = _uiState.asStateFlow()

    val dataForSendApi get() = _dataForSendApi

    fun updateDataForRequestApi(updateRequestData:(SendReplyModelData) -> Unit) {
        // The block edits the shared instance directly and emits nothing, so uiState observers see
        // no change.
        updateRequestData(_dataForSendApi)
    }

    fun updateUiState(getNewUiStateBlock: (TopicSendReplyUiModel)-> TopicSendReplyUiModel) {
        // MutableStateFlow.update may run the block more than once under concurrent updates.
        _uiState.update {
            getNewUiStateBlock.invoke(it)
        }
    }

    fun resetData() {
        _dataForSendApi.repliedItem = null
        _dataForSendApi.quotedContentRequestDataPart = ""
        _dataForSendApi.attachedItems.clear()

        _uiState.update {
            TopicSendReplyUiModel()
        }
    }
}
