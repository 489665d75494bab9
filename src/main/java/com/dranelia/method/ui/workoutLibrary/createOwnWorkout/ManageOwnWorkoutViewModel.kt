/*
 * Drives a screen that builds a custom workout, edits an existing one or resumes a saved draft.
 * loadArgs or onDraftPicked fill cacheEditWorkoutData and the parallel row keys in _exerciseKeys.
 * Every change to that cache happens under cacheMutex and ends with publishExercises, which
 * rebuilds the exercise rows in _uiModel. One-shot actions are flags in _actionState that the
 * screen resets through the matching on...Consumed call, and leaving goes through _popBackEvent.
 * Saving validates the cache, turns the exercises into grouped JSON and sends a create or edit
 * request whose results refresh local caches and emit app events; drafts are kept as a stored
 * list.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout


import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.constants.AppConstants.DEFAULT_TAG_OF_CUSTOM_WORKOUT
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.workoutLibrary.CacheNewWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.UpdateCacheEditedWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.model.DraftOwnWorkoutData
import com.dranelia.method.model.Workout
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DragSnapshot
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ManageOwnWorkoutUiModel
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverUseCase
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ManageOwnWorkoutActionState
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import android.app.Application
import android.net.Uri
import com.dranelia.method.R
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.compose.utils.ScreenAnim
import com.dranelia.method.common.dataHelper.DefaultResult
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftOwnWorkoutItemData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DraftWorkoutBottomSheet
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.ExerciseRowUiData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverResult
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder.ExerciseReorderEngine
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder.ReorderResult
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.uiState.ValidationError
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import kotlin.jvm.internal.Ref
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.getCreateCustomProgramFlow as createCustomProgramFlow
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.onAddNewWorkoutToCurrentProgram as addNewWorkoutInBackground
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.onCreateOwnWorkoutFailure as ownWorkoutFailureUpdate
/**
 * The add and edit methods below write and compare cacheEditWorkoutData.key using the literal
 * strings "exercise" and "superset", not these constants.
 */
const val KEY_EXERCISE = "exercise"
const val KEY_SUPERSET = "superset"
/**
 * nextPrefix compares its key argument with this value. onExercisesAdded passes the literal "sets"
 * when it adds to a superset.
 */
const val KEY_SUPER_SET = "sets"

/**
 * The Lazy parameters are Dagger providers, so the file, store, toast, draft and cover helpers are
 * only built on their first get() call.
 */
@HiltViewModel
class ManageOwnWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val gson: Gson,
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
    internal val localProgramDataSource: LocalProgramDataSource,
    internal val generalRepository: GeneralRepository,
    internal val appEventStore: AppEventStore,

    private val cacheNewWorkoutUseCase: CacheNewWorkoutUseCase,
    private val cacheEditedWorkoutUseCase: UpdateCacheEditedWorkoutUseCase,

    private val apiHandler: ApiHandlerUseCaseV2,

    private val lazyFileHandler: Lazy<FileHandler>,
    private val lazyAppStore: Lazy<AppDataStore>,
    private val lazyAppToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
    private val lazyOverviewDraftWorkoutUseCase: Lazy<OverviewDraftWorkoutUseCase>,
    internal val lazyDraftPersistence: Lazy<DraftWorkoutPersistenceUseCase>,
    internal val lazyCoverUseCase: Lazy<WorkoutCoverUseCase>
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    @Volatile
    private var _workoutEditing: Workout? = null
    val workoutEditing: Workout? get() = _workoutEditing
    val isEditingWorkout: Boolean get() = _workoutEditing != null

    /**
     * Runs on Dispatchers.Default. Each argument falls back to the field's current value when the
     * bundle lacks it, so an absent weekSelected stays -1. In edit mode the workout is re-applied
     * only when its id differs from the one already cached. For example, if the id is unchanged,
     * setWorkoutEditing and hydrateEditMode are skipped and the user's unsaved changes survive. A
     * null workout with a null cached id is also skipped.
     */
    fun loadArgs(args: Bundle) {
        viewModelScope.launch(Dispatchers.Default) {
            weekSelected = args.getInt("weekSelected", weekSelected)
            draftKey = args.getBoolean("draftKey", draftKey)
            adapterPosition = args.getInt("adapterPosition", adapterPosition)
            isAddingWorkoutToCustomProgram = args.getBoolean("adding-workout-to-custom-program", isAddingWorkoutToCustomProgram)

            val isEdit = args.getBoolean("isEdit", false)
            if (!isEdit) {
                // Restore the draft only when opening a draft row.
                if (draftKey) {
                    hydrateDraftMode(adapterPosition)
                }
            } else {
                val json = args.getString(BUNDLE_CUSTOM_WORKOUT)
                val workout = gson.fromJsonOrNull(json, Workout::class.java)
                // The id is read under the lock because the hydration coroutines write the same
                // cache concurrently.
                val currentWorkoutId = cacheMutex.withLock { cacheEditWorkoutData.workoutId }

                // Only re-apply when the workout differs from the cached one
                if (workout?.workoutId != currentWorkoutId) {
                    setWorkoutEditing(workout)
                    hydrateEditMode()             // Already wrapped inside launch
                }
            }
        }
    }

    /**
     * Set from the "draftKey" bundle entry and read only by loadArgs to decide whether to restore
     * a draft.
     */
    private var draftKey: Boolean = false
    /**
     * Captured at drag start and consumed at drag end. It is only touched inside cacheMutex.
     */
    private var dragSnapshot: DragSnapshot? = null
    internal var isAddingWorkoutToCustomProgram: Boolean = false

    /**
     * Internal so the package-level extensions, such as runSetWorkoutEditing, can update the
     * screen model directly.
     */
    internal val _uiModel = MutableStateFlow(ManageOwnWorkoutUiModel())
    val uiModel: StateFlow<ManageOwnWorkoutUiModel> = _uiModel.asStateFlow()

    /**
     * Holds one-shot requests such as navigation, dialogs and validation errors. Each flag stays
     * set until the screen calls its on...Consumed method, so a flag that is never reset fires
     * again when the state is collected again.
     */
    internal val _actionState = MutableStateFlow(ManageOwnWorkoutActionState())
    val actionState: StateFlow<ManageOwnWorkoutActionState> = _actionState.asStateFlow()

    /**
     * BUFFERED lets trySend from background coroutines enqueue without suspending. receiveAsFlow
     * hands each Unit to a single collector, so one pop is consumed once.
     */
    internal val _popBackEvent = Channel<Unit>(Channel.BUFFERED)
    val popBackEvent: Flow<Unit> = _popBackEvent.receiveAsFlow()

    // Cached state of the workout being edited; lives as long as the VM.
    internal val cacheEditWorkoutData = CustomWorkoutViewModelData()

    /**
     * Last draft list loaded from storage. Its indexes match the draft sheet's item indexes and
     * adapterPosition. It is written from IO coroutines without cacheMutex.
     */
    private var _draftWorkouts: List<DraftOwnWorkoutData> = emptyList()

    /**
     * One random UUID per row of cacheEditWorkoutData.exerciseAndSets, used as the stable row key.
     * Inserts, deletes and moves must change this list at the same index as the exercise list.
     * syncExerciseKeys only pads or trims at the end, so a middle insert without a key would shift
     * every later row's key.
     */
    internal val _exerciseKeys = mutableListOf<String>()

    /**
     * A value of -1 means no week. onCreateOwnWorkoutSuccess attaches only a week greater than
     * zero to the new workout.
     */
    var weekSelected: Int = -1
    /**
     * Index of the draft being edited, or -1 when the screen did not open from a draft. Save paths
     * map a negative value to null so a new draft is appended instead of replacing one.
     */
    private var adapterPosition: Int = -1
    /**
     * Set to true by runSetWorkoutEditing on an IO coroutine. cacheEditedWorkoutAndEmitEvent reads
     * it to decide whether to request a reload of programs and categories.
     */
    internal var belongsToCustomProgram = AtomicBoolean(false)
    companion object {
        const val BUNDLE_CUSTOM_WORKOUT = "BUNDLE_CUSTOM_WORKOUT"
        // The 26 letters used as group prefixes. getPrefixByIndex switches to numbered prefixes
        // past index 25.
        private val AtoZLetters: List<Char> = ('A'..'Z').toList()

        /**
         * A failed create: the library cache is marked valid again when this request had marked it
         * invalid, the library reloads and the failure is shown.
         */
        internal suspend fun createCustomWorkoutOnError(
            canUpdateWorkoutsCacheValid: Ref.BooleanRef,
            viewModel: ManageOwnWorkoutViewModel,
            error: ApiState.Error
        ) {
            // The flags are Ref objects shared with the collector, so a value the collector set
            // during the request is visible here. The reload event below is emitted whether or not
            // the cache write ran.
            if (canUpdateWorkoutsCacheValid.element) {
                withRetry(10) { viewModel.generalRepository.setCacheValid("table_workout_library", true) }
            }
            viewModel.appEventStore.emitEvent(
                "EVENT_RELOAD_WORKOUT_LIBRARY",
                eventTimestamp = System.currentTimeMillis()
            )
            viewModel.onCreateOwnWorkoutFailure(
                code = error.apiCode,
                errCode = error.apiErrorCode,
                message = error.message
            )
        }

        /**
         * A failed edit: each cache the edit had marked invalid is marked valid again, then the
         * error is shown and the form comes back.
         */
        internal suspend fun editCustomWorkoutOnError(
            canUpdateWorkoutsCacheValid: Ref.BooleanRef,
            canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
            canUpdateProgramsCacheValid: Ref.BooleanRef,
            viewModel: ManageOwnWorkoutViewModel,
            error: ApiState.Error
        ) {
            // Each flag is checked on its own. An edit that invalidated only the library table
            // restores only "table_workout_library".
            if (canUpdateWorkoutsCacheValid.element) {
                withRetry(10) { viewModel.generalRepository.setCacheValid("table_workout_library", true) }
            }
            if (canUpdateCurrentProgramCacheValid.element) {
                withRetry(10) { viewModel.generalRepository.setCacheValid("table_current_program", true) }
            }
            if (canUpdateProgramsCacheValid.element) {
                withRetry(10) { viewModel.generalRepository.setCacheValid("table_programs", true) }
            }
            // An empty or null server message falls back to the generic edit-failure text.
            viewModel.showBottomToast(error.message.ifNullOrBlank {
                viewModel.appContext.getString(R.string.there_was_an_issue_editing_the_workout_please_try_again_later)
            })
            // Ends the loading state that editCustomWorkout started before sending the request.
            viewModel.showScreenContent()
        }
    }

    // The session has ended on the server (code 400 or a "login again" message).
    internal suspend fun logOutOnSessionEnded() = onLogoutWrapper()

    /**
     * Guards cacheEditWorkoutData, _exerciseKeys and dragSnapshot. A kotlinx Mutex is not
     * reentrant: code inside withLock must not call anything that locks it again, such as
     * deleteFromPreferences or getJsonExerciseList, or the coroutine would wait on itself forever.
     */
    internal val cacheMutex = Mutex()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Warms up the app cache directory off the main thread
            appContext.cacheDir
        }
    }

    // Draft I/O. Tracks the last loaded position so re-opens with the
    // same index are no-ops. The previous load is cancelled before a
    // new one starts so a stale coroutine cannot overwrite the cache.
    private var _hydrateDraftJob: Job? = null
    @Volatile
    private var _loadedDraftIndex: Int? = null

    /**
     * The index is recorded before launching, so a repeat call with the same index made while the
     * first load is running returns at once. A draft with a null exercise list returns without
     * touching the cache and keeps the index marked as loaded.
     */
    fun hydrateDraftMode(draftIndex: Int) {
        if (_loadedDraftIndex == draftIndex) return
        _loadedDraftIndex = draftIndex
        _hydrateDraftJob.cancelSafeIfRunning()
        _hydrateDraftJob = viewModelScope.launch(Dispatchers.IO) {
            val drafts = lazyOverviewDraftWorkoutUseCase.get().loadDrafts()
            _draftWorkouts = drafts

            val draft = drafts.getOrNull(draftIndex) ?: run {
                _loadedDraftIndex = null
                return@launch
            }
            val exercises = draft.draftExercises?.toMutableList() ?: return@launch
            // A draft without a set list gets an empty one. buildExercisesUiData then reads each
            // missing entry as 0 through getOrNull.
            val sets = draft.setsCountList?.toMutableList() ?: mutableListOf()
            val coverImagePath = draft.cover ?: ""
            val draftWorkoutName = draft.workoutName ?: ""

            // The cache and the keys are cleared together. publishExercises then pads
            // _exerciseKeys with fresh UUIDs, one per restored exercise.
            cacheMutex.withLock {
                this@ManageOwnWorkoutViewModel.cacheEditWorkoutData.clear()
                _exerciseKeys.clear()
                this@ManageOwnWorkoutViewModel.cacheEditWorkoutData.apply {
                    this.exerciseAndSets = exercises
                    this.setList = sets
                    this.workoutName = draftWorkoutName
                    this.coverImagePath = coverImagePath
                    this.isThisFromDraftStart = true // <- marks the data as started from a draft
                    this.positionSave = draftIndex // <- draft position to save back into
                }
                publishExercises()
            }
            // Only the name and cover are pushed here; the exercise rows were already published
            // inside the lock.
            _uiModel.update { it.copy(workoutName = draftWorkoutName, coverPath = coverImagePath) }
            compressDraftCoverPath(coverImagePath)
        }
    }

    fun setWorkoutEditing(workout: Workout?) {
        // The field is assigned before the null and id checks, so isEditingWorkout is true even
        // for a workout without an id.
        _workoutEditing = workout
        workout ?: return
        val workoutId = workout.workoutId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Finds out whether the workout is part of a custom program.
            runSetWorkoutEditing(workout, workoutId)
        }
    }

    fun hydrateEditMode() {
        // The workout is read before launching, so a later setWorkoutEditing call does not change
        // which workout this load uses.
        val workout = _workoutEditing ?: return
        viewModelScope.launch(Dispatchers.Default) {
            hydrateEditMode(workout)
        }
    }

    fun onDraftPicked(draftIndex: Int) {
        // Recorded first, so a later draft save replaces this entry and a successful create
        // removes it from the stored drafts.
        adapterPosition = draftIndex
        hydrateDraftMode(draftIndex)
    }

    fun onRemoveCoverClicked() {
        removeCover()
    }

    fun removeCover() {
        viewModelScope.launch {
            cacheMutex.withLock {
                cacheEditWorkoutData.removeCover()
            }
            _uiModel.update {
                it.copy(
                    coverPath = "",
                )
            }
        }
    }

    fun onPickCoverClicked() {
        // The screen opens the picker and then calls onImagePickerLaunchConsumed to clear the
        // flag.
        _actionState.update {
            it.copy(
                launchImagePicker = true,
            )
        }
    }

    fun onPickCoverResult(selectedImageUri: Uri) {
        setWorkoutCoverUri(selectedImageUri)
    }

    fun setWorkoutCoverUri(selectedImageUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // The Failure branch ends loading itself. On Success, updateUiCover sets the load
            // state to SUCCESS.
            showScreenLoading()
            when (val result = lazyCoverUseCase.get().prepareCoverFromUri(selectedImageUri)) {
                is WorkoutCoverResult.Failure -> {
                    showBottomToast(result.message)
                    showScreenContent()
                }

                is WorkoutCoverResult.Success -> {
                    updateUiCover(result)
                }
            }
        }
    }

    fun compressDraftCoverPath(
        coverPath: String?,
    ) {
        viewModelScope.launch {
            CompressDraftCoverPathCoroutine(coverPath, this@ManageOwnWorkoutViewModel).invoke()
        }
    }

    /**
     * The compressed path drives the preview, and the request body is what createCustomWorkout and
     * editCustomWorkout upload as the cover.
     */
    internal suspend fun updateUiCover(success: WorkoutCoverResult.Success) {
        cacheMutex.withLock {
            cacheEditWorkoutData.coverImagePath = success.compressedImagePath
            cacheEditWorkoutData.workoutCoverRequestBody = success.requestBody
        }
        _uiModel.update {
            it.copy(
                coverPath = success.compressedImagePath,
                loadState = LoadState.SUCCESS,
            )
        }
    }

    /**
     * Clears both the path and the request body, so a later save sends no cover.
     */
    internal suspend fun clearUiCover() {
        cacheMutex.withLock {
            cacheEditWorkoutData.coverImagePath = ""
            cacheEditWorkoutData.workoutCoverRequestBody = null
        }
        _uiModel.update {
            it.copy(
                coverPath = "",
                loadState = LoadState.SUCCESS,
            )
        }
    }

    fun onWorkoutNameChange(name: String) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                // The cache keeps the trimmed name, the UI keeps the text as typed.
                cacheEditWorkoutData.workoutName = name.trim()
                // The UI update happens inside the lock, so fast typing reaches the cache and the
                // screen in the same order.
                _uiModel.update {
                    it.copy(
                        workoutName = name,
                    )
                }
            }
        }
    }

    fun onAddExerciseClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                // With "exercise" as the key, the exercises returned from the library are appended
                // as new groups by onExercisesAdded.
                cacheEditWorkoutData.key = "exercise"
                _actionState.update {
                    it.copy(
                        navigateToExerciseLibrary = true,
                    )
                }
            }
        }
    }

    fun onSupersetButtonClicked(
        position: Int,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                // positionSave is the row the superset grows from. onExercisesAdded inserts after
                // it and moves it to each inserted row, so several picked exercises chain in
                // order.
                cacheEditWorkoutData.key = "superset"
                cacheEditWorkoutData.positionSave = position
                _actionState.update {
                    it.copy(
                        navigateToExerciseLibrary = true,
                    )
                }
            }
        }
    }

    /**
     * Works on copies of both lists and writes them back at the end. For "exercise", each item
     * opens a new group with setsCount 0 and a set list entry of 0: after groups A and B the next
     * code is "C1". After either branch the key returns to "exercise", so the next add appends
     * unless superset is clicked again.
     */
    fun onExercisesAdded(items: List<Exercise>) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val currentList = cacheEditWorkoutData.exerciseAndSets.toMutableList()
                val currentSetList = cacheEditWorkoutData.setList.toMutableList()

                when (cacheEditWorkoutData.key) {
                    "exercise" -> {
                        items.forEach { exercise ->
                            val prefix = nextPrefix(currentList, "exercise", null)

                            currentList.add(
                                DraftOwnExerciseData(
                                    exerciseName = exercise.exerciseName,
                                    exerciseId = exercise.exerciseId.toString(),
                                    description = "",
                                    setText = prefix,
                                    setsCount = 0,
                                    sets = exercise.totalSetString,
                                    reps = exercise.repsString,
                                    rir = "",
                                    rest = exercise.restTimeString,
                                    exerciseType = exercise.exerciseType,
                                    exerciseTime = exercise.exerciseTime
                                ))
                            currentSetList.add(0)
                        }

                        cacheEditWorkoutData.key = "exercise"
                    }

                    "superset" -> {
                        // Example with positionSave 0, list [A1 (setsCount 0)] and setList [0].
                        // The prefix is "A2" and newSetNumber is 1, so setList becomes [1, 1] and
                        // A2 is inserted at 1 with setsCount 1. A second item chains from position
                        // 1: prefix "A3", newSetNumber 2, setList [2, 2, 2].
                        items.forEach { exercise ->
                            var savedPosition = cacheEditWorkoutData.positionSave ?: -1

                            // A saved position outside the list (including -1 for null) adds
                            // nothing for that item.
                            if (savedPosition in currentList.indices) {
                                val prefix =
                                    nextPrefix(currentList, "sets", savedPosition)

                                val superSetCount = currentList[savedPosition].setsCount ?: 0

                                val newSetNumber = superSetCount + 1

                                if (savedPosition in currentSetList.indices) {
                                    currentSetList[savedPosition] = newSetNumber

                                    // Every entry of the grown superset group carries the new group size.
                                    for (offset in 0 until newSetNumber) {
                                        val index = savedPosition - offset

                                        if (index in currentSetList.indices) {
                                            currentSetList[index] = newSetNumber
                                        }
                                    }

                                    // The new exercise goes right after the saved position.
                                    savedPosition++

                                    currentSetList.add(savedPosition, newSetNumber)

                                    currentList.add(
                                        savedPosition,
                                        DraftOwnExerciseData(
                                            exerciseName = exercise.exerciseName,
                                            exerciseId = exercise.exerciseId.toString(),
                                            description = "",
                                            setText = prefix,
                                            setsCount = newSetNumber,
                                            sets = "",
                                            reps = "",
                                            rir = "",
                                            rest = "",
                                            exerciseType = exercise.exerciseType,
                                            exerciseTime = exercise.exerciseTime
                                        ))

                                    // Keep the key list aligned with the inserted entry.
                                    if (savedPosition <= _exerciseKeys.size) {
                                        _exerciseKeys.add(savedPosition, UUID.randomUUID().toString())
                                    }

                                    cacheEditWorkoutData.positionSave = savedPosition
                                }
                            }
                        }

                        cacheEditWorkoutData.key = "exercise"
                    }
                }

                cacheEditWorkoutData.exerciseAndSets = currentList
                cacheEditWorkoutData.setList = currentSetList
                publishExercises()
            }
        }
    }

    /**
     * The row is replaced with a copy instead of being changed in place. An out-of-range position
     * returns from the launch, and withLock still releases the mutex.
     */
    fun onExerciseDescriptionEdited(position: Int, description: String) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val list = cacheEditWorkoutData.exerciseAndSets

                if (position !in list.indices) return@launch

                val mutableList = list.toMutableList()

                mutableList[position] =
                    mutableList[position].copy(description = description)

                cacheEditWorkoutData.positionSave = position
                cacheEditWorkoutData.key = "exercise"
                cacheEditWorkoutData.exerciseAndSets = mutableList
                publishExercises()
            }
        }
    }

    /**
     * Example: codes A1, A2, A3, B1 with setsCount 0, 1, 2, 0 and setList [2, 2, 2, 0]. Deleting
     * position 1 leaves A1, A3, B1. The renumbering loop gives A1 and A2 with setsCount 0 and 1,
     * and sets their set list entries to 1, giving [1, 1, 0]. Deleting a lone B1 matches nothing,
     * and updateExercisesCodeInPlace then relabels a later C1 as B1.
     */
    fun onDeleteExercise(position: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                // Work on copies; the cache is written once at the end.
                val currentList = cacheEditWorkoutData.exerciseAndSets.toMutableList()
                val currentSetList = cacheEditWorkoutData.setList.toMutableList()

                // Ignore positions outside either list.
                if (position !in currentList.indices || position !in currentSetList.indices) return@launch

                // A row without a code has no group to renumber, so the delete is ignored.
                val setText = currentList[position].setText
                if (setText.isNullOrBlank()) return@launch

                try {
                    // First character of the set text identifies the group.
                    val key = setText.toCharArray()[0]

                    // Remove the targeted exercise from both parallel lists.
                    currentSetList.removeAt(position)
                    currentList.removeAt(position)
                    if (position in _exerciseKeys.indices) _exerciseKeys.removeAt(position)

                    // Renumber every remaining entry sharing the removed set's key prefix.
                    var nextSetNumber = 0
                    val matching = ArrayList<Int>()
                    currentList.indices.forEach { i ->
                        val t = currentList[i].setText
                        if (!t.isNullOrBlank() && t.toCharArray()[0] == key) {
                            currentList[i].setText = "$key${++nextSetNumber}"
                            currentList[i].setsCount = nextSetNumber - 1
                            matching.add(i)
                        }
                    }
                    matching.forEach { j -> currentSetList[j] = nextSetNumber - 1 }

                    // Codes are rebuilt from setsCount across the whole list, which also shifts
                    // the letters of every group after a removed one.
                    updateExercisesCodeInPlace(currentList)

                    cacheEditWorkoutData.exerciseAndSets = currentList
                    cacheEditWorkoutData.setList = currentSetList
                    publishExercises()
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }
    }

    fun onExerciseMoved(fromIndex: Int, toIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val currentList = cacheEditWorkoutData.exerciseAndSets
                val currentSetList = cacheEditWorkoutData.setList

                // The engine gets a copy of the keys and returns new exercise, set and key lists;
                // null means the move is not allowed and nothing changes.
                val result =
                    ExerciseReorderEngine.move(
                        currentList, currentSetList, _exerciseKeys.toList(), fromIndex, toIndex
                    )
                        ?: return@launch  // no-op: engine rejected the move

                applyReorderResult(result)
                publishExercises()
            }
        }
    }

    /**
     * Must be called with cacheMutex held. Codes are recomputed for the new order, and the keys
     * are replaced with the engine's order so each row key follows its exercise.
     */
    private fun applyReorderResult(r: ReorderResult) {
        val mutableList = r.exercises.toMutableList()
        updateExercisesCodeInPlace(mutableList)
        cacheEditWorkoutData.exerciseAndSets = mutableList
        cacheEditWorkoutData.setList = r.setList.toMutableList()
        _exerciseKeys.clear()
        _exerciseKeys.addAll(r.exerciseKeys)
    }

    // ── Drag & drop reorder ─────────────────────────────────────────────

    fun onExerciseDragStarted(fromIndex: Int) {
        // Main.immediate runs the block without redispatching when the call is already on the main
        // thread, so the snapshot is taken before later drag callbacks run. exercises keeps
        // references to the live rows, while preDragValues holds copy() results, so drag end can
        // write the saved field values back onto the same objects.
        viewModelScope.launch(Dispatchers.Main.immediate) {
            cacheMutex.withLock {
                val exercises = cacheEditWorkoutData.exerciseAndSets
                val draggedItem = exercises.getOrNull(fromIndex) ?: return@launch
                dragSnapshot = DragSnapshot(
                    exercises = exercises.toList(),
                    preDragValues = exercises.map { it.copy() },
                    setList = cacheEditWorkoutData.setList.toList(),
                    exerciseKeys = _exerciseKeys.toList(),
                    draggedExercise = draggedItem,
                )
            }
        }
    }

    /**
     * The dragged row's final index comes from indexOf on the current list, which is read before
     * the snapshot order is restored. If the row is not found the index is -1 and no move is
     * applied. Otherwise the drop is replayed on the pre-drag order as a single move placed before
     * the neighbour below. A drop between two rows of another superset keeps the original order.
     */
    fun onExerciseDragEnded() {
        viewModelScope.launch(Dispatchers.Main.immediate) {
            cacheMutex.withLock {
                val snap = dragSnapshot ?: return@launch
                dragSnapshot = null

                val draggedItem = snap.draggedExercise

                // Read the current order to find the neighbours the dragged
                // exercise ended up between.
                val currentExercises = cacheEditWorkoutData.exerciseAndSets
                val draggedIndex = currentExercises.indexOf(draggedItem)
                val neighborBelow = currentExercises.getOrNull(draggedIndex + 1)
                val neighborAbove = currentExercises.getOrNull(draggedIndex - 1)

                // Restore the editable card values captured when the drag started.
                snap.exercises.forEachIndexed { index, exercise ->
                    snap.preDragValues[index].let { pre ->
                        exercise.exerciseName = pre.exerciseName
                        exercise.description = pre.description
                        exercise.setText = pre.setText
                        exercise.setsCount = pre.setsCount
                        exercise.sets = pre.sets
                        exercise.reps = pre.reps
                        exercise.rir = pre.rir
                        exercise.rest = pre.rest
                        exercise.exerciseTime = pre.exerciseTime
                    }
                }

                // Restore the pre-drag order before applying the move through
                // ExerciseReorderEngine.
                cacheEditWorkoutData.exerciseAndSets = snap.exercises
                cacheEditWorkoutData.setList = snap.setList
                _exerciseKeys.clear()
                _exerciseKeys.addAll(snap.exerciseKeys)

                val blocked = neighborAbove != null && neighborBelow != null &&
                    ExerciseReorderEngine.isInsideForeignSuperset(snap, neighborAbove, neighborBelow)

                if (draggedIndex >= 0 && !blocked) {
                    val result = ExerciseReorderEngine.applyCleanMove(
                        exercises = cacheEditWorkoutData.exerciseAndSets,
                        setList = cacheEditWorkoutData.setList,
                        exerciseKeys = _exerciseKeys.toList(),
                        dragged = draggedItem,
                        insertBefore = neighborBelow
                    )
                    applyReorderResult(result)
                }
                // When blocked, the pre-drag order restored above is kept.

                publishExercises()
            }
        }
    }

    // ── Save logic ──────────────────────────────────────────────────────

    private fun validateBeforeSubmit(): ValidationError? {
        val exercises = cacheEditWorkoutData.exerciseAndSets
        val title = _uiModel.value.workoutName.ifBlank { cacheEditWorkoutData.workoutName }

        if (title.isBlank()) return ValidationError.MissingTitle
        if (exercises.isEmpty()) return ValidationError.MissingExercise

        exercises.firstOrNull { it.exerciseName.isNullOrBlank() }?.let {
            return ValidationError.MissingExerciseTitle(it.setText.orEmpty())
        }

        exercises.firstOrNull { it.isMissingSet() }?.let {
            return ValidationError.MissingSet(it.setText.orEmpty())
        }

        // Missing reps block only a new workout; an edit passes with empty reps.
        if (!isEditingWorkout && exercises.any { it.isMissingRep() }) {
            val ex = exercises.first { it.isMissingRep() }
            return ValidationError.MissingRep(ex.setText.orEmpty())
        }

        exercises.firstOrNull { it.isMissingTime() }?.let {
            return ValidationError.MissingTime(it.setText.orEmpty())
        }

        return null
    }

    fun onSaveWorkoutClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Validation runs under the lock, but saveWorkout is called after the lock is
            // released, because the create and edit paths take cacheMutex themselves.
            val error = cacheMutex.withLock { validateBeforeSubmit() }
            if (error != null) {
                _actionState.update { it.copy(showValidationError = error) }
                return@launch
            }
            withContext(Dispatchers.IO) {
                saveWorkout()
            }
        }
    }

    fun onSaveDraftClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Only the title and whether any exercise exists are checked here; per-row fields are
            // not validated for drafts.
            val (title, hasExercises, isFromDraft) = cacheMutex.withLock {
                val ui = _uiModel.value
                Triple(
                    ui.workoutName.ifBlank { cacheEditWorkoutData.workoutName },
                    cacheEditWorkoutData.exerciseAndSets.isNotEmpty(),
                    cacheEditWorkoutData.isThisFromDraftStart
                )
            }
            when {
                title.isBlank() -> _actionState.update {
                    it.copy(showValidationError = ValidationError.MissingTitle)
                }
                !hasExercises -> _actionState.update {
                    it.copy(showValidationError = ValidationError.MissingExercise)
                }
                else -> onSaveDraftBtnClicked(
                    isFromDraft = isFromDraft,
                    positionInDraftList = adapterPosition.takeIf { it >= 0 }
                )
            }
        }
    }

    fun onBackPressed() {
        // First step of the leave flow. Discard moves on to a second confirmation, and saving a
        // draft exits through saveDraftAndExit.
        _actionState.update { it.copy(confirmBackFirst = true) }
    }

    fun onConfirmBackDiscard() {
        _actionState.update {
            it.copy(
                confirmBackFirst = false,
                confirmBackSecond = true
            )
        }
    }

    fun onConfirmBackSaveDraft() {
        _actionState.update { it.copy(confirmBackFirst = false) }
        viewModelScope.launch(Dispatchers.Default) {
            val isFromDraft = cacheMutex.withLock { cacheEditWorkoutData.isThisFromDraftStart }
            // Unlike onSaveDraftBtnClicked, this path shows no loading state and copies no cover
            // into the draft folder.
            saveDraftAndExit(isFromDraft, if (adapterPosition >= 0) adapterPosition else null)
        }
    }

    fun onConfirmBackSecondOk() {
        _actionState.update { it.copy(confirmBackSecond = false) }
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock { cacheEditWorkoutData.clear() }
        }
        // Passing isBackPressed makes the temp-file cleanup send the pop event. The cache is
        // cleared on a separate coroutine.
        clearTempFiles(isBackPressed = true)
    }

    fun onAddToCurrentProgramConfirmed(workout: GeneralWorkout) {
        onAddNewWorkoutToCurrentProgram(workout)
    }

    fun onAddToCurrentProgramDismissed() {
        _actionState.update { it.copy(confirmAddToCurrentProgram = null) }
        // The create has already succeeded by this point, so dismissing the add-to-program dialog
        // only leaves the screen.
        _popBackEvent.trySend(Unit)
    }

    fun onAddNewWorkoutToCurrentProgram(newWorkout: GeneralWorkout) {
        // Goes through the import alias because a plain call to onAddNewWorkoutToCurrentProgram
        // would resolve to this member function.
        viewModelScope.launch(Dispatchers.IO) { addNewWorkoutInBackground(newWorkout) }
    }

    fun openBottomSheetDraftWorkouts() {
        viewModelScope.launch(Dispatchers.IO) {
            // Ensure sheet shows nothing until we check content
            _uiModel.update {
                it.copy(bottomSheet = DraftWorkoutBottomSheet.DraftList(animState = ScreenAnim.NONE))
            }

            val drafts = lazyOverviewDraftWorkoutUseCase.get().loadDrafts()
            _draftWorkouts = drafts

            val idx = AtomicInteger(-1)
            // The counter gives each item its index in the loaded list, so id and draftIndex equal
            // the draft's position in _draftWorkouts. Example: three drafts produce ids 0, 1 and
            // 2.
            val items = drafts.map { draft ->
                val i = idx.incrementAndGet()
                DraftOwnWorkoutItemData(
                    id = i,
                    name = draft.workoutName.orEmpty(),
                    thumbnail = draft.cover.orEmpty(),
                    draftIndex = i
                )
            }

            // The slide-up animation plays only when there is something to show.
            // onDraftBottomSheetAnimEnded later resets it to NONE so it does not replay.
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
            // Does nothing unless the draft list sheet is open and the index is one of its rows.
            val draftListSheet = _uiModel.value.bottomSheet as? DraftWorkoutBottomSheet.DraftList ?: return@launch
            if (draftIndex !in draftListSheet.items.indices) return@launch

            // Delete the thumbnail file and remove the item from the sheet list
            val updated = draftListSheet.items.toMutableList()
            val tName = updated[draftIndex].thumbnail
            // The sheet item's thumbnail name is the draft cover file that gets deleted.
            lazyFileHandler.get().deleteFileBy(tName)
            updated.removeAt(draftIndex)

            // Remove the draft from the stored draft list
            if (draftIndex in _draftWorkouts.indices) {
                _draftWorkouts = _draftWorkouts.toMutableList().apply { removeAt(draftIndex) }
            }


            // Update UI sheet immediately
            _uiModel.update {
                it.copy(
                    bottomSheet = draftListSheet.copy(
                        items = updated.toImmutableList()
                    )
                )
            }

            // Persist updated workout list
            lazyDraftPersistence.get().saveDrafts(_draftWorkouts)
        }
    }

    /**
     * Shows loading while the cover is copied into the draft folder, because saveDraftAndExit
     * later clears the compress_photo temp folder. If the copy throws, the error is logged and the
     * draft keeps the original path.
     */
    fun onSaveDraftBtnClicked(isFromDraft: Boolean, positionInDraftList: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            showScreenLoading()
            var toPath = cacheMutex.withLock { cacheEditWorkoutData.coverImagePath }
            if (toPath.isNotBlank()) {
                try {
                    val copiedImage = lazyDraftPersistence.get().copyCoverIntoDraftFolder(toPath)
                    cacheMutex.withLock {
                        cacheEditWorkoutData.coverImagePath = copiedImage
                    }
                } catch (e:Exception) {
                    printDebugStackTrace(e)
                }
            }
            saveDraftAndExit(isFromDraft, positionInDraftList)
        }
    }

    fun saveDraftAndExit(isFromDraft: Boolean, draftIndex: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            // Falls back to reading storage when no list was loaded during this screen's life.
            // Example: with isFromDraft true and three stored drafts, index 2 replaces the last
            // draft, while index 3 or a null index appends a fourth.
            val list = _draftWorkouts.ifEmpty { lazyOverviewDraftWorkoutUseCase.get().loadDrafts() }.toMutableList()
            val newDraft = cacheMutex.withLock { cacheEditWorkoutData.toDraftData() }
            // Replace the edited draft when its index is valid, otherwise append a new one
            if (isFromDraft && draftIndex != null && draftIndex in list.indices)
                list[draftIndex] = newDraft
            else list.add(newDraft)

            _draftWorkouts = list
            lazyDraftPersistence.get().saveDrafts(_draftWorkouts)
            // The pop is queued before the cache is cleared and temp files are removed; both of
            // those still run on this coroutine.
            _popBackEvent.trySend(Unit)

            deleteFromPreferences()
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
            val appStore = lazyAppStore.get()
            // The stored selection is read once and its key cleared straight away, so a later
            // return from the exercise library cannot pick up the same selection again.
            val exercisesJson = appStore.getStringBy("DATA_SELECTED_EXERCISES").firstOrNull()
            appStore.clearStringByKey("DATA_SELECTED_EXERCISES")
            // A TypeToken carries the List<Exercise> element type that the JVM erases from
            // List::class. A parse failure, a missing value or an empty list shows a toast and
            // adds nothing.
            val listType: Type = com.google.gson.reflect.TypeToken.getParameterized(List::class.java, Exercise::class.java).type
            val exercises = exercisesJson?.let {
                try {
                    gson.fromJson<List<Exercise>>(it, listType)
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }
            }
            if (exercises.isNullOrEmpty()) {
                lazyAppToastAndDialogUseCase.get().showToast(R.string.something_went_wrong_try_again)
            } else {
                onExercisesAdded(exercises)
            }
        }
    }

    internal suspend fun createCustomWorkout() {
        val workoutName: String
        val workoutCoverRqt: RequestBody?

        cacheMutex.withLock {
            workoutName = cacheEditWorkoutData.workoutName
            workoutCoverRqt = cacheEditWorkoutData.workoutCoverRequestBody
        }

        if (workoutName.isBlank()) {
            showBottomToast(R.string.please_fill_the_workout_name)
            return
        }

        val exerciseList = getJsonExerciseList(true)
        val flow = getCreateCustomProgramFlow(workoutName, exerciseList, workoutCoverRqt)
            .catch {
                // cancellation emits no error state
                if (it !is CancellationException) {
                    // Each non-cancellation failure becomes an ApiState error, so the collector
                    // below sees it like a server error.
                    if (it is NoInternetException) {
                        emit(
                            ApiState.error(
                                message = appContext.getString(R.string.no_internet_connection)
                            )
                        )
                    } else {
                        val errorMsg = it.message ?: ""
                        // An IllegalArgumentException whose message mentions the app's package is
                        // reported with a fixed text instead of its own message.
                        if (it is IllegalArgumentException && errorMsg.contains("com.dranelia.method")) {
                            emit(ApiState.error(message = "IllegalArgumentException exception"))
                        } else {
                            emit(ApiState.error(message = errorMsg))
                        }
                    }
                }
            }

        val restartableFlow = apiHandler.handleRequest(flow).catchExceptionV3()
        var shouldRetryCreateProgram = false

        // With the retry flag false, a failed create asks the library to reload and then shows the
        // failure.
        suspend fun onError(errorResponse: ApiState.Error) {
            if (shouldRetryCreateProgram) {
                withRetry(10) { createCustomWorkout(); true }
            } else {
                appEventStore.emitEvent(
                    "EVENT_RELOAD_WORKOUT_LIBRARY",
                    eventTimestamp = System.currentTimeMillis()
                )
            }
            onCreateOwnWorkoutFailure(
                code = errorResponse.apiCode,
                errCode = errorResponse.apiErrorCode,
                message = errorResponse.message
            )
        }

        // Loading and Success go through the collector: it marks the library cache and, on
        // success, caches the new workout and offers to add it to the current program.
        val collector = CreateCustomWorkoutCollector(this, Ref.BooleanRef(), workoutName)
        // Errors are handled locally; every other state goes to the collector, which starts with a
        // false cache flag.
        restartableFlow.collect {
            if (it is ApiState.Error) {
                onError(it)
            } else {
                collector.emit(it)
            }
        }
    }

    /**
     * Calls the package extension through its import alias, since using the same name here would
     * call this private function again.
     */
    private fun getCreateCustomProgramFlow(
        workoutName: String,
        exerciseList: String,
        workoutCoverRqt: RequestBody?,
    ): Flow<ApiState<ApiResponse>> =
        createCustomProgramFlow(workoutName = workoutName, workoutCoverRqt = workoutCoverRqt, exerciseList = exerciseList)

    /**
     * Builds a list of groups, where each group is a list of exercise maps. A group closes at a
     * row whose setsCount equals its set list entry. Example: setsCount [0, 1, 0] with setList [1,
     * 1, 0] gives [[A1, A2], [B1]]. A1 opens a group, A2 closes it, and B1 opens and closes its
     * own group. supersetIndex stays on the open group and moves past it once the group closes.
     */
    private suspend fun getJsonExerciseList(isCreatingWorkout: Boolean): String {
        val exerciseAndSetData: List<DraftOwnExerciseData>
        val cacheMaxSet: List<Int?>

        // convert exerciseAndSetData into  Json format
        cacheMutex.withLock {
            exerciseAndSetData = cacheEditWorkoutData.exerciseAndSets.toList()
            cacheMaxSet = cacheEditWorkoutData.setList.toList()
        }

        var supersetIndex = 0
        var insertSupersetKey = true

        val listOfLists: ArrayList<ArrayList<HashMap<String, Any>>> = arrayListOf()

        exerciseAndSetData.forEachIndexed { index, ownWorkoutExerciseAndSetModel ->

            ownWorkoutExerciseAndSetModel.let {

                // exercise name
                val map = hashMapOf<String, Any>()
                var exerciseNotes = ""
                map["exercise_name"] = it.exerciseName.toString()
                map["exercise_id"] = it.exerciseId ?: ""

                // an exercise closes its superset when its sets count matches the set list entry
                val totalSets = cacheMaxSet.getOrNull(index)
                val isEndOfSuperset =
                    totalSets != null && it.setsCount != null && it.setsCount == totalSets

                // notes
                if (isCreatingWorkout) {
                    // When creating, the notes combine the fields. Sets 3, reps 10, RIR 2, rest 60
                    // and description "slow" give "3 sets of 10 reps", then "RIR 2", "Rest 60
                    // secs" and "slow" on new lines. When editing, only the description is sent.
                    val sb = StringBuilder()
                    if (!it.sets.isNullOrBlank()) {
                        sb.append("${it.sets} sets")
                    }
                    if (!it.reps.isNullOrBlank()) {
                        sb.append(" of ${it.reps} reps")
                    }
                    if (!it.rir.isNullOrBlank()) {
                        sb.appendLine()
                        sb.append("RIR ${it.rir}")
                    }
                    if (!it.rest.isNullOrBlank()) {
                        sb.appendLine()
                        sb.append("Rest ${it.rest} secs")
                    }
                    if (!it.description.isNullOrBlank()) {
                        sb.appendLine()
                        sb.append(it.description)
                    }
                    exerciseNotes = sb.toString()
                } else {
                    exerciseNotes = it.description ?: ""
                }

                map["exercise_notes"] = exerciseNotes

                // Non-numeric text falls back: rest_time to "0" and total_sets to "1". A blank
                // type becomes STRENGTH, and a blank time becomes "0".
                map["rest_time"] = it.rest?.toIntOrNull()?.toString() ?: "0"
                map["total_sets"] = it.sets?.toIntOrNull()?.toString() ?: "1"
                map["exercise_type"] = it.exerciseType.takeIf { s -> !s.isNullOrBlank() }
                    ?: ExerciseType.STRENGTH.toString()
                map["exercise_time"] = it.exerciseTime.takeIf { s -> !s.isNullOrBlank() } ?: "0"

                // group exercises into supersets; a new group starts after a superset is closed
                if (isEndOfSuperset) {
                    if (insertSupersetKey) {
                        val innerList = arrayListOf(map)
                        listOfLists.add(innerList)
                        supersetIndex++
                        insertSupersetKey = true
                    } else {
                        listOfLists[supersetIndex].add(map)
                        supersetIndex++
                        insertSupersetKey = true
                    }
                } else {
                    if (insertSupersetKey) {
                        val newItem = arrayListOf(map)
                        listOfLists.add(newItem)
                        insertSupersetKey = false
                    } else {
                        listOfLists[supersetIndex].add(map)
                    }
                }
            }
        }

        // A serialization failure sends an empty string as the exercise list.
        return gson.toJsonOrNull(listOfLists) ?: ""
    }

    /**
     * Runs on IO. If response.data has no workout id, the library reloads and a save failure is
     * shown. On success a library entity is built with only a positive weekSelected attached. The
     * entity is cached and announced through EVENT_CREATED_WORKOUT when possible; otherwise the
     * whole library reloads. Finally the add-to-current-program dialog opens.
     */
    fun onCreateOwnWorkoutSuccess(
        response: ApiResponse?,
        workoutName: String?,
        weekSelected: Int?,
        canUpdateWorkoutsCacheValid: Boolean
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val responseData = gson.fromJsonOrNull(response?.data, WorkoutResponse::class.java)
            val workoutId = responseData?.workoutId
            if (responseData != null && workoutId != null) {
                val workoutWeeks = mutableListOf<Int>()
                if (weekSelected != null && weekSelected > 0) {
                    workoutWeeks.add(weekSelected)
                }
                val cachedWorkoutEntity = WorkoutEntity(
                    workoutId,
                    workoutName,
                    null,
                    null,
                    true,
                    cover = responseData.workoutCover,
                    tags = arrayListOf(DEFAULT_TAG_OF_CUSTOM_WORKOUT),
                    weekIndexes = workoutWeeks
                )
                // The new workout is only cached locally when the workouts cache may be updated
                val cacheAndEmitEventFinishedSuccessfully = canUpdateWorkoutsCacheValid &&
                    withRetry(10) { !cacheMutex.isLocked } &&
                    cacheNewWorkoutUseCase(cachedWorkoutEntity)
                if (cacheAndEmitEventFinishedSuccessfully) {
                    appEventStore.emitEvent(
                        "EVENT_CREATED_WORKOUT",
                        cachedWorkoutEntity,
                        System.currentTimeMillis()
                    )
                }else{
                    appEventStore.emitEvent(
                        "EVENT_RELOAD_WORKOUT_LIBRARY",
                        null,
                        System.currentTimeMillis()
                    )
                }
                val userId = DataManager.getInstance().currentUser?.id?.toIntOrNull()
                val currentWorkout = GeneralWorkout(
                    workoutId,
                    workoutName,
                    null,
                    null,
                    userId,
                    cover = responseData.workoutCover,
                    tags = arrayListOf(DEFAULT_TAG_OF_CUSTOM_WORKOUT),
                    weekIndexes = workoutWeeks
                )
                // Runs before deleteFromPreferences, which calls clear() on the cache this step
                // reads isThisFromDraftStart from.
                removeSourceDraftIfApplicable()
                deleteFromPreferences()
                lazyDraftPersistence.get().clearWorkoutsFilterListPrefs()
                showScreenContent()
                // This dialog state is cleared by onAddToCurrentProgramDismissed, or handled
                // through onAddToCurrentProgramConfirmed.
                _actionState.update { it.copy(confirmAddToCurrentProgram = currentWorkout) }
            } else {
                appEventStore.emitEvent(
                    "EVENT_RELOAD_WORKOUT_LIBRARY",
                    null,
                    System.currentTimeMillis()
                )
                onCreateOwnWorkoutFailure(message = appContext.getString(R.string.there_was_an_issue_saving_the_workout_please_try_again_later))
            }
        }
    }

    /**
     * Acts only when editing began from a draft and adapterPosition is a valid index in
     * _draftWorkouts. The draft's cover file is deleted and the shortened list is stored again.
     */
    private suspend fun removeSourceDraftIfApplicable() {
        val isDraft = cacheMutex.withLock { cacheEditWorkoutData.isThisFromDraftStart }
        if (!isDraft) return
        val mutableIndexedDrafts = _draftWorkouts.toMutableList()
        val safePosition = adapterPosition.takeIf { it in mutableIndexedDrafts.indices } ?: return
        val sourceDraftToBeRemoved = mutableIndexedDrafts.removeAt(safePosition)
        val coverName = sourceDraftToBeRemoved.cover
        if (!coverName.isNullOrBlank()) {
            lazyFileHandler.get().deleteFileBy(coverName)
        }
        _draftWorkouts = mutableIndexedDrafts
        lazyDraftPersistence.get().saveDrafts(_draftWorkouts)
    }

    /**
     * Calls the package extension through its import alias, because a member function with the
     * same name takes precedence over an extension. The companion's error handlers reach this
     * private member through their viewModel argument.
     */
    private fun onCreateOwnWorkoutFailure(code: Int? = -1, errCode: Int? = -1, message: String) {
        viewModelScope.launch(Dispatchers.Default) {
            ownWorkoutFailureUpdate(code = code, message = message, errCode = errCode)

        }
    }

    // Saves the cached name, cover and exercises of the workout being edited; the collector then
    // refreshes the caches and leaves the screen, or puts the caches back on failure.
    internal suspend fun editCustomWorkout() {
        // A missing workout or id becomes "", which fails the check below before any request is
        // sent.
        val workoutId = workoutEditing?.workoutId.orEmpty()
        val (workoutName, workoutCoverRequestBody) = cacheMutex.withLock {
            cacheEditWorkoutData.workoutName to cacheEditWorkoutData.workoutCoverRequestBody
        }

        if (workoutId.isBlank() || workoutName.isBlank()) {
            showBottomToast(R.string.there_was_an_issue_editing_the_workout_please_try_again_later)
            return
        }

        showScreenLoading()

        val workoutJsonExerciseList = getJsonExerciseList(isCreatingWorkout = false)
        // The current program is read once here, so the collector knows whether this workout's
        // program view needs a reload.
        val isEditingWorkoutCurrentInPlan =
            localProgramDataSource.getCurrentProgram().firstOrNull()?.workoutPlan?.workoutsByWeek?.any { week ->
                week?.workoutsList?.any { it?.workoutId == workoutId } == true
            } ?: false
        // Flags shared with the collector: which caches the edit marked invalid, so a failure can
        // put them back.
        val canUpdateWorkoutsCacheValid = Ref.BooleanRef()
        val canUpdateCurrentProgramCacheValid = Ref.BooleanRef()
        val canUpdateProgramsCacheValid = Ref.BooleanRef()

        apiHandler.handleRequest(
            workoutRemoteUseCase.editWorkout(
                workoutId = workoutId,
                workoutName = workoutName,
                exerciseList = workoutJsonExerciseList,
                workoutCoverRqt = workoutCoverRequestBody,
            )
        ).catchExceptionV3().collect(
            EditCustomWorkoutCollector(
                viewModel = this,
                canUpdateWorkoutsCacheValid = canUpdateWorkoutsCacheValid,
                belongsToCurrentProgram = isEditingWorkoutCurrentInPlan,
                canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid,
                canUpdateProgramsCacheValid = canUpdateProgramsCacheValid,
                workoutId = workoutId,
                workoutName = workoutName
            )
        )
    }

    /**
     * With no response body, only reload events are sent: the current program when the workout is
     * in it, programs and categories when belongsToCustomProgram is set, and always the library.
     * With a body, the cached entry is updated only if the library cache was marked valid again.
     * Otherwise the library reloads. The two program reloads follow in both cases.
     */
    internal suspend fun cacheEditedWorkoutAndEmitEvent(
        editedWorkoutId: String?,
        editedWorkoutName: String?,
        editedWorkoutResponse: WorkoutResponse?,
        canUpdateWorkoutsCacheValid: Boolean,
        belongsToCurrentProgram: Boolean
    ) {
        if (editedWorkoutResponse == null) {
            if (belongsToCurrentProgram) {
                //emit reload current program
                appEventStore.emitEvent(
                    eventName = "EVENT_RELOAD_CURRENT_PROGRAM",
                    eventTimestamp = System.currentTimeMillis()
                )
            }

            if (belongsToCustomProgram.get()) {
                //emit reload custom programs and categories
                appEventStore.emitEvent(
                    eventName = "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",
                    eventTimestamp = System.currentTimeMillis()
                )
            }

            //emit reload library
            appEventStore.emitEvent(
                eventName = "EVENT_RELOAD_WORKOUT_LIBRARY",
                eventTimestamp = System.currentTimeMillis()
            )
            return
        }

        val editedWorkOutEntity = WorkoutEntity(
            workoutId = editedWorkoutId.orEmpty(),
            workoutName = editedWorkoutName,
            workoutDescription = null,
            titleDescription = null,
            isOwnWorkout = true,
            cover = editedWorkoutResponse.workoutCover.ifNullOrBlank { "https://media-host.example/2024/11/default_cover.jpg?appview" },
            tags = arrayListOf(DEFAULT_TAG_OF_CUSTOM_WORKOUT)//set any body category
        )

        val isCacheSuccess = if (canUpdateWorkoutsCacheValid) {
            //check if we need to set workouts cache valid
            withRetry(10) {
                generalRepository.setCacheValid(
                    "table_workout_library", true
                )
            }

        } else {
            false
        }
        //update edited workout in cache
        val editedEntityUpdatedSuccess = if (isCacheSuccess) {
            cacheEditedWorkoutUseCase.invoke(
                editedWorkout = editedWorkOutEntity
            )
        } else {
            false
        }

        if (editedEntityUpdatedSuccess) {
            //emit edited workout
            appEventStore.emitEvent(
                eventName = "EVENT_EDITED_WORKOUT",
                data = editedWorkOutEntity,
                eventTimestamp = System.currentTimeMillis()
            )
        } else {
            //emit reload library
            appEventStore.emitEvent(
                eventName = "EVENT_RELOAD_WORKOUT_LIBRARY",
                eventTimestamp = System.currentTimeMillis()
            )
        }

        if (belongsToCurrentProgram) {
            //emit reload current program
            appEventStore.emitEvent(
                eventName = "EVENT_RELOAD_CURRENT_PROGRAM",
                eventTimestamp = System.currentTimeMillis()
            )
        }

        if (belongsToCustomProgram.get()) {
            //emit reload custom programs and categories
            appEventStore.emitEvent(
                eventName = "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",
                eventTimestamp = System.currentTimeMillis()
            )
        }
    }

    // Asks the app to reload the current program when the edited workout is part of it.
    internal suspend fun emitEventReloadCurrentProgramIfNeeded() {
        val editedWorkout = _workoutEditing ?: return
        val editedWorkoutId = editedWorkout.workoutId ?: return
        val currentProgram = localProgramDataSource.getCurrentProgram().firstOrNull() ?: return
        val workoutsByWeek = currentProgram.workoutPlan?.workoutsByWeek ?: return
        // A week or workout list that is null counts as no match.
        val belongsToCurrentProgram = workoutsByWeek.any { week ->
            week?.workoutsList?.any { workout ->
                workout?.workoutId == editedWorkoutId
            } == true
        }
        if (belongsToCurrentProgram) {
            appEventStore.emitEvent(
                "EVENT_RELOAD_CURRENT_PROGRAM",
                eventTimestamp = System.currentTimeMillis(),
            )
        }
    }

    internal suspend fun deleteFromPreferences() {
        // This takes cacheMutex, so it must not be called from code that already holds the lock.
        cacheMutex.withLock {
            cacheEditWorkoutData.clear()
        }
    }

    internal fun showScreenLoading() {
        _uiModel.update { old ->
            old.copy(
                loadState = LoadState.LOADING,
            )
        }
    }

    internal fun showScreenContent() {
        _uiModel.update { old ->
            old.copy(
                loadState = LoadState.SUCCESS,
            )
        }
    }

    /**
     * Null arguments leave their fields unchanged. The cached row is changed in place, and only
     * the matching UI row is replaced with a copy. If the cache has no row at the position, or the
     * UI list is shorter, nothing happens.
     */
    fun onExerciseFieldChanged(
        position: Int,
        name: String? = null,
        sets: String? = null,
        reps: String? = null,
        rir: String? = null,
        rest: String? = null,
        time: String? = null,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            cacheMutex.withLock {
                val cacheData = cacheEditWorkoutData.exerciseAndSets.getOrNull(position) ?: return@withLock

                name?.let { cacheData.exerciseName = it }
                sets?.let { cacheData.sets = it }
                reps?.let { cacheData.reps = it }
                rir?.let { cacheData.rir = it }
                rest?.let { cacheData.rest = it }
                time?.let { cacheData.exerciseTime = it }

                _uiModel.update { current ->
                    val updatedExercise = current.exercises.getOrNull(position)?.copy(
                        name = cacheData.exerciseName.orEmpty(),
                        sets = cacheData.sets.orEmpty(),
                        reps = cacheData.reps.orEmpty(),
                        rir = cacheData.rir.orEmpty(),
                        rest = cacheData.rest.orEmpty(),
                        time = cacheData.exerciseTime.orEmpty(),
                    ) ?: return@update current

                    current.copy(
                        exercises = current.exercises.toMutableList().apply { set(position, updatedExercise) }
                            .toImmutableList(),
                    )
                }
            }
        }
    }

    /**
     * Each on...Consumed method resets the flag for a one-shot action after the screen has handled
     * it.
     */
    fun onNavExerciseLibraryConsumed() {
        _actionState.update { it.copy(navigateToExerciseLibrary = false) }
    }

    fun onNavPaywallConsumed() {
        _actionState.update { it.copy(navigateToPaywall = false) }
    }

    fun onNavDashboardConsumed() {
        _actionState.update { it.copy(navigateToDashboard = false) }
    }

    fun onConfirmBackFirstConsumed() {
        _actionState.update { it.copy(confirmBackFirst = false) }
    }

    fun onConfirmBackSecondConsumed() {
        _actionState.update { it.copy(confirmBackSecond = false) }
    }

    fun onValidationErrorConsumed() {
        _actionState.update { it.copy(showValidationError = null) }
    }

    fun onSubscriptionErrorConsumed() {
        _actionState.update { it.copy(subscriptionError = null) }
    }

    fun onNormalErrorConsumed() {
        _actionState.update { it.copy(normalError = null) }
    }

    fun onImagePickerLaunchConsumed() {
        _actionState.update { it.copy(launchImagePicker = false) }
    }

    // Keeps exactly one stable row key per cached exercise.
    private fun syncExerciseKeys() {
        val desired = cacheEditWorkoutData.exerciseAndSets.size
        while (_exerciseKeys.size < desired) {
            _exerciseKeys.add(UUID.randomUUID().toString())
        }
        while (_exerciseKeys.size > desired) {
            _exerciseKeys.removeLastOrNull()
        }
    }

    /**
     * Must run after syncExerciseKeys, because each row reads _exerciseKeys at its own index.
     * groupSize is setNumber + 1, so a set list entry of 2 means a group of three rows.
     */
    private fun buildExercisesUiData(): ImmutableList<ExerciseRowUiData> =
        cacheEditWorkoutData.exerciseAndSets.mapIndexed { idx, row ->
            val setNumber = cacheEditWorkoutData.setList.getOrNull(idx) ?: 0
            // A null setsCount counts as 0 for the last-in-group flag, but only an explicit 0 marks
            // a basic exercise. So setsCount 0 with setNumber 0 is last in its group and no
            // superset header, since a header also needs setNumber of at least 1.
            val isBasicExercise = row.setsCount == 0
            ExerciseRowUiData(
                key = _exerciseKeys[idx],
                code = row.setText.orEmpty(),
                name = row.exerciseName.orEmpty(),
                description = row.description.orEmpty(),
                sets = row.sets.orEmpty(),
                reps = row.reps.orEmpty(),
                rir = row.rir.orEmpty(),
                rest = row.rest.orEmpty(),
                time = row.exerciseTime.orEmpty(),
                exerciseType = row.exerciseType.orEmpty(),
                groupSize = setNumber + 1,
                isSupersetHeader = isBasicExercise && setNumber >= 1,
                isLastInGroup = (row.setsCount ?: 0) == setNumber,
            )

        }.toImmutableList()

    /**
     * Callers hold cacheMutex. The empty state shows only outside edit mode.
     */
    internal fun publishExercises() {
        syncExerciseKeys()
        val data = buildExercisesUiData()
        _uiModel.update {
            val showEmptyState = !it.isEditMode && data.isEmpty()
            it.copy(
                showEmptyState = showEmptyState,
                exercises = data
            )
        }
    }

    // Group letter for a group index, as in getExerciseCode: "A".."Z", then "1.", "2." beyond Z.
    private fun getPrefixByIndex(index: Int): String =
        AtoZLetters.getOrNull(index)?.toString() ?: "${index - 25}."

    /**
     * Code for an exercise about to be added: a plain exercise opens the next group (after groups
     * A and B it is "C1"); a superset exercise joins the group of the exercise at position, one
     * number after it ("B3" after "B2").
     */
    private fun nextPrefix(exercises: List<DraftOwnExerciseData>, key: String, position: Int?): String {
        if (key == KEY_SUPER_SET && position != null) {
            val anchor = exercises.getOrNull(position)
            if (anchor != null) {
                // Group starts are counted up to and including position. For setsCount [0, 1, 0,
                // 1] and position 3, the count is 2, so the group index is 1 ("B") and the code is
                // "B" plus 1 + 2, which gives "B3".
                val groupIndex = exercises.take(position + 1).count { it.setsCount == 0 } - 1
                return "${getPrefixByIndex(groupIndex.coerceAtLeast(0))}${(anchor.setsCount ?: 0) + 2}"
            }
        }
        // Each row with setsCount 0 starts a group, so the count of such rows is the index of the
        // next group letter.
        return "${getPrefixByIndex(exercises.count { it.setsCount == 0 })}1"
    }

    /**
     * Rows with a null setsCount keep their code, and rows before the first group start are left
     * alone. Example: setsCount [0, 1, 0, 0] gives A1, A2, B1 and C1.
     */
    private fun updateExercisesCodeInPlace(exercises: List<DraftOwnExerciseData>) {
        var exerciseIndex = -1
        exercises.forEach { item ->
            val setCount = item.setsCount ?: return@forEach
            // A set count of 0 starts a new exercise group
            if (setCount == 0) exerciseIndex += 1
            if (exerciseIndex >= 0) {
                item.setText = "${getPrefixByIndex(exerciseIndex)}${setCount + 1}"
            }
        }
    }
}
