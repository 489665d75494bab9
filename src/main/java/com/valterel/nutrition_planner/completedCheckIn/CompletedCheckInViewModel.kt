/*
 * Holds the state for a completed check-in screen in two independent flows: one drives a media
 * preview dialog and one tracks the progress of deleting a check-in. previewProgressItemAt turns
 * attachments into preview items and opens the dialog at a chosen index, and closeDialog returns
 * the dialog to StandBy. deleteCheckIn sends the repository request through the API handler on the
 * IO dispatcher and maps each emitted ApiState onto the delete state. Nothing here resets the
 * delete state to StandBy after a request finishes.
 */
package com.valterel.nutrition_planner.completedCheckIn

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.checkIn.ImageItem
import com.valterel.nutrition_planner.completedCheckIn.model.CompletedCheckInDialogState
import com.valterel.nutrition_planner.completedCheckIn.model.DeleteCheckInUiState
import com.valterel.nutrition_planner.data.repository.checkin.CheckInRepository
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.utils.DietDataManager
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CompletedCheckInViewModel @Inject constructor(
    private val repository: CheckInRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
) : ViewModel() {

    /**
     * The private mutable flow is written only inside this class, and the UI observes the
     * read-only view exposed below it.
     */
    private val _dialogState = MutableStateFlow<CompletedCheckInDialogState>(
        CompletedCheckInDialogState.StandBy
    )
    val dialogState = _dialogState.asStateFlow()

    private val _deleteCheckInUiState = MutableStateFlow<DeleteCheckInUiState>(
        DeleteCheckInUiState.StandBy
    )
    val deleteCheckInUiState = _deleteCheckInUiState.asStateFlow()

    fun previewProgressItemAt(attachmentItems: List<ImageItem>, startIndex: Int) {
        viewModelScope.launch {
            _dialogState.update {
                // A non-blank videoUrl takes precedence over url, so an item that has both becomes
                // a VIDEO preview. Otherwise it is an IMAGE preview, and a null url becomes an
                // empty string.
                val previewItems = attachmentItems.map { item ->
                    val video = item.videoUrl
                    if (video.isNullOrBlank()) {
                        PreviewUiItem(
                            url = item.url.orEmpty(),
                            type = PreviewItemType.IMAGE
                        )
                    } else {
                        PreviewUiItem(
                            url = video,
                            type = PreviewItemType.VIDEO
                        )
                    }
                }
                // startIndex is passed through unchecked against the list size, so an empty
                // attachment list still produces a dialog state with an empty list.
                CompletedCheckInDialogState.PreviewProgressItems(
                    previewItems.toImmutableList(),
                    startIndex
                )
            }
        }
    }

    fun closeDialog() {
        viewModelScope.launch {
            _dialogState.update {
                CompletedCheckInDialogState.StandBy
            }
        }
    }

    fun deleteCheckIn(checkInIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The auth key is read from DietDataManager at the moment of the call.
            apiHandler.handleRequest(repository.deleteCheckIn(checkInIndex, DietDataManager.authKey))
                .catchExceptionV2 { exception ->
                    _deleteCheckInUiState.update {
                        // An exception thrown by the flow also ends in Error. Its message may be
                        // null, just like the message of an ApiState error.
                        DeleteCheckInUiState.Error(exception.message)
                    }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> _deleteCheckInUiState.update {
                            DeleteCheckInUiState.Loading
                        }

                        is ApiState.Error -> {
                            _deleteCheckInUiState.update {
                                DeleteCheckInUiState.Error(state.message)
                            }
                        }

                        is ApiState.Success -> _deleteCheckInUiState.update {
                            DeleteCheckInUiState.Success
                        }
                    }
                }
        }
    }
}
