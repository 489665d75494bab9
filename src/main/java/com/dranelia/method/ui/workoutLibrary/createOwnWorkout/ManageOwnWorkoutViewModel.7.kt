package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnWorkoutData
import com.dranelia.method.model.Exercise
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class ManageOwnWorkoutViewModel @Inject constructor(
    private val lazyAppStore: Lazy<AppDataStore>,
    private val lazyDraftPersistence: Lazy<DraftWorkoutPersistenceUseCase>,
    private val lazyAppToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val gson: Gson
) : BaseAppViewModel() {
    private val _popBackEvent = Channel<Unit>()
    private var _draftWorkouts: List<DraftOwnWorkoutData> = emptyList()
    private val cacheEditWorkoutData: CustomWorkoutViewModelData = CustomWorkoutViewModelData()
    private val cacheMutex = Mutex()

    fun onSaveDraftBtnClicked(isFromDraft: Boolean, positionInDraftList: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            showScreenLoading()
            // Only the path read is locked, so the file copy below runs without holding the mutex.
            var toPath = cacheMutex.withLock { cacheEditWorkoutData.coverImagePath }
            if (toPath.isNotBlank()) {
                try {
                    val copiedImage = lazyDraftPersistence.get().copyCoverIntoDraftFolder(toPath)
                    cacheMutex.withLock {
                        cacheEditWorkoutData.coverImagePath = copiedImage
                    }
                } catch (e:Exception) {
                    // If the copy fails, the draft keeps the original cover path and saving still
                    // goes on.
                    printDebugStackTrace(e)
                }
            }
            saveDraftAndExit(isFromDraft, positionInDraftList)
        }
    }
    fun saveDraftAndExit(isFromDraft: Boolean, draftIndex: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            // The list is edited as a copy, then the reference is swapped, so the old list object
            // is never mutated.
            val list = _draftWorkouts.toMutableList()
            val newDraft = cacheMutex.withLock { cacheEditWorkoutData.toDraftData() }
            // Replace the edited draft when its index is valid, otherwise append a new one
            if (isFromDraft && draftIndex != null && draftIndex in list.indices)
                list[draftIndex] = newDraft
            else list.add(newDraft)

            _draftWorkouts = list
            lazyDraftPersistence.get().saveDrafts(_draftWorkouts)
            // A default Channel has no buffer, so trySend delivers only if a collector is already
            // waiting.
            _popBackEvent.trySend(Unit)

            dellFromPreferences()
            clearTempFiles()
        }
    }

    fun clearTempFiles(isBackPressed: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            FileUtil.clearTempFolder(appContext, "compress_photo")
            if (isBackPressed) {
                _popBackEvent.trySend(Unit)
            }
        }
    }

    fun onAddExerciseResult() {
        viewModelScope.launch(Dispatchers.IO) {
            val appStater = lazyAppStore.get()
            val exercisesJson = appStater.getStringBy("DATA_SELECTED_EXERCISES").firstOrNull()
            // The key is cleared even when parsing fails, so a stale selection is never applied on
            // a later result.
            appStater.clearStringByKey("DATA_SELECTED_EXERCISES")
            // The element type is built explicitly because List<Exercise>::class loses Exercise at
            // runtime; without it Gson would not produce Exercise objects.
            val listType: Type = com.google.gson.reflect.TypeToken.getParameterized(List::class.java, Exercise::class.java).type
            val exercises = exercisesJson?.let {
                try {
                    gson.fromJson<List<Exercise>>(it, listType)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }
            }
            // This covers a missing key, JSON that fails to parse, and an empty list alike.
            if (exercises.isNullOrEmpty()) {
                lazyAppToastAndDialogUseCase.get().showToast(R.string.something_went_wrong_try_again, isError = true)
            } else {
                onExercisesAdded(exercises)
            }
        }
    }

}
