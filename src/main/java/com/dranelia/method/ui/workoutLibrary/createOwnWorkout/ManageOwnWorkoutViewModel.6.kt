package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.compose.utils.ScreenAnim
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.model.DraftOwnWorkoutData
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftOwnWorkoutItemData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftWorkoutBottomSheet
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * View model that manages a user's own workout: the confirm and dismiss actions
 * of the back dialogs, adding a workout to the current program, and the draft
 * workout bottom sheet.
 */
@HiltViewModel
class ManageOwnWorkoutViewModel @Inject constructor(
    private val lazyFileHandler: dagger.Lazy<FileHandler>,
    private val lazyOverviewDraftWorkoutUseCase: dagger.Lazy<OverviewDraftWorkoutUseCase>,
    private val lazyDraftPersistence: dagger.Lazy<DraftWorkoutPersistenceUseCase>
) : BaseAppViewModel() {

    private val _uiModel = MutableStateFlow(ManageOwnWorkoutUiModel())
    private val _actionState = MutableStateFlow(ManageOwnWorkoutActionState())
    private val _popBackEvent = Channel<Unit>(Channel.BUFFERED)
    private val cacheEditWorkoutData = CustomWorkoutViewModelData()
    private val cacheMutex = Mutex()
    private var _draftWorkouts: List<DraftOwnWorkoutData> = emptyList()
    private var _adapterPosition = -1

    fun onConfirmBackSaveDraft() {
        _actionState.update { it.copy(showConfirmBackDialog = false) }
        viewModelScope.launch(Dispatchers.Default) {
            // Read under the mutex because onConfirmBackSecondOk clears the same cache from
            // another coroutine.
            val isFromDraft = cacheMutex.withLock { cacheEditWorkoutData.isThisFromDraftStart() }
            // -1 marks that no adapter position is set and is passed on as null.
            saveDraftAndExit(isFromDraft, if (_adapterPosition >= 0) _adapterPosition else null)
        }
    }

    fun onConfirmBackSecondOk() {
        _actionState.update { it.copy(showConfirmBackSecondDialog = false) }
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock { cacheEditWorkoutData.clear() }
        }
        // Runs right away and does not wait for the cache clear launched above.
        clearTempFiles(isBackPressed = true)
    }

    fun onAddToCurrentProgramConfirmed(workout: GeneralWorkout) {
        onAddNewWorkoutToCurrentProgram(workout)
    }

    fun onAddToCurrentProgramDismissed() {
        _actionState.update { it.copy(addToCurrentProgramWorkout = null) }
        // Dismissing still sends the pop-back event.
        _popBackEvent.trySend(Unit)
    }

    fun onAddNewWorkoutToCurrentProgram(newWorkout: GeneralWorkout) {
        viewModelScope.launch(Dispatchers.IO) { addNewWorkoutInBackground(newWorkout) }
    }

    fun openBottomSheetDraftWorkouts() {
        viewModelScope.launch(Dispatchers.IO) {
            // Ensure sheet shows nothing until we check content
            _uiModel.update {
                // Shows an empty list with no animation until the drafts are loaded.
                it.copy(bottomSheet = DraftWorkoutBottomSheet.DraftList(animState = ScreenAnim.NONE))
            }

            val drafts = lazyOverviewDraftWorkoutUseCase.get().loadDrafts()
            _draftWorkouts = drafts

            // Counter starting at -1, so drafts get index and key 0, 1, 2 for three drafts,
            // matching their list positions.
            val idx = AtomicInteger(-1)
            val items = drafts.map { draft ->
                val i = idx.incrementAndGet()
                DraftOwnWorkoutItemData(
                    index = i,
                    name = draft.workoutName.orEmpty(),
                    thumbnail = draft.cover.orEmpty(),
                    key = i
                )
            }

            // With no drafts the sheet opens without the slide-up animation.
            val animState = if (items.isNotEmpty()) ScreenAnim.SLIDE_UP else ScreenAnim.NONE
            _uiModel.update {
                it.copy(
                    bottomSheet = DraftWorkoutBottomSheet.DraftList(
                        animState = animState,
                        items = items.toImmutableList()
                    )
                )
            }
        }
    }

    fun closeDraftBottomSheet() {
        viewModelScope.launch { _uiModel.update { it.copy(bottomSheet = DraftWorkoutBottomSheet.None) } }
    }

    fun onDraftBottomSheetAnimEnded() {
        viewModelScope.launch {
            _uiModel.update {
                val previousSheetType = it.bottomSheet
                if (previousSheetType is DraftWorkoutBottomSheet.DraftList) {
                    // Clears the finished animation and leaves any other sheet type as it is.
                    it.copy( bottomSheet = previousSheetType.copy(animState = ScreenAnim.NONE) ) // reset
                } else {
                    it
                }
            }
        }
    }

    /**
     * Deletes a single draft workout by its displayed index in the draft list.
     *
     * Parameters:
     * - draftIndex: the zero-based index of the draft to remove from the current list
     */
    fun deleteDraftWorkoutAt(draftIndex: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only acts while the draft list sheet is shown. An index that is no longer in range,
            // such as a second tap on an item already removed, is ignored.
            val bs = _uiModel.value.bottomSheet as? DraftWorkoutBottomSheet.DraftList ?: return@launch
            if (draftIndex !in bs.items.indices) return@launch

            // Delete the thumbnail file and remove the item from the sheet list
            val updated = bs.items.toMutableList()
            val tName = updated[draftIndex].thumbnail
            // The thumbnail file is removed before the draft list is saved.
            lazyFileHandler.get().deleteFileBy(tName)
            updated.removeAt(draftIndex)

            // Remove the draft from the stored draft list
            if (draftIndex in _draftWorkouts.indices) {
                // Items were built from _draftWorkouts in order, so a sheet index and a draft
                // index name the same draft, and removing both at draftIndex keeps the two lists
                // aligned.
                _draftWorkouts = _draftWorkouts.toMutableList().apply { removeAt(draftIndex) }
            }


            // Update UI sheet immediately
            _uiModel.update {
                it.copy(
                    bottomSheet = bs.copy(
                        items = updated.toImmutableList()
                    )
                )
            }

            // Persist updated workout list
            lazyDraftPersistence.get().saveDrafts(_draftWorkouts)
        }
    }

}
