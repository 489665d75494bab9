/*
 * Drives the screen for editing a completed workout. It reads the workout JSON from DataManager,
 * renumbers its sets, and publishes the date, rating, duration, exercise items, progress media,
 * dialogs and navigation as StateFlows. Each edit goes through a use case that returns a new UI
 * item and may hand back an updated Workout, which replaces _workoutData, so the model submitted
 * later matches the screen. Added or removed photos and videos are recorded in uploadedMediaList
 * with isNotOnRemote and isDeleted flags. Submitting sends the history and, when media changed,
 * uploads new videos before updating the resources, then navigates back once both parts succeed.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.image.AppImageUtil
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.compose.dialog.PreviewItemType
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.primitiveData.getFileName
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isBlankOrValidNumber
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase
import com.dranelia.method.domain.usecase.video.UploadVideoState
import com.dranelia.method.domain.usecase.video.UploadedVideoInputData
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedCardioExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedTimeExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutStringUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutUpdateSetUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutUserNoteUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditHistoryMarkCompleteExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditHistoryStrengthExerciseUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditWorkoutHistoryParserUseCase
import com.dranelia.method.domain.usecase.workout.completedWorkout.edit.EditWorkoutHistoryUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.model.Workout
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_DARK
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_LIGHT
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUploadData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWNavigationState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryDialogState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryUiState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UploadVideoProgress
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteResultData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Maximum number of progress media items of a workout
private const val PROGRESS_MEDIA_LIMIT = 100

/**
 * Built by Hilt. The set type use case stays behind a Lazy and is resolved through get() each time
 * it is needed, while the history submit use case is resolved at once in a field initializer.
 */
@HiltViewModel
class EditWorkoutHistoryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internal val gson: Gson,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    lazyUpdateWorkoutHistoryFetcher: Lazy<EditWorkoutHistoryUseCase>,
    private val dataConverterUseCase: EditWorkoutHistoryParserUseCase,
    internal val strengthExerciseUseCase: EditHistoryStrengthExerciseUseCase,
    private val timeExerciseUseCase: EditCompletedTimeExerciseUseCase,
    private val cardioExerciseUseCase: EditCompletedCardioExerciseUseCase,
    internal val updateSetUseCase: EditCompletedWorkoutUpdateSetUseCase,
    private val userNoteUseCase: EditCompletedWorkoutUserNoteUseCase,
    private val markCompleteExerciseUseCase: EditHistoryMarkCompleteExerciseUseCase,
    private val stringUseCase: EditCompletedWorkoutStringUseCase,
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    private val uploadVideoUseCase: IUploadVideoUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
    internal val fileHandler: FileHandler,
    private val lazyGetSetTypeListUseCase: Lazy<GetSetTypeListUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Resolved during construction, so the Lazy wrapper does not postpone creating this use case
     * past this point.
     */
    private val updateWorkoutHistoryFetcher: EditWorkoutHistoryUseCase = lazyUpdateWorkoutHistoryFetcher.get()
    val timeAnimationRemoveSet = 400

    /**
     * Working copy of the workout being edited. It stays null until loadWorkoutData parses the
     * JSON. Edit methods pass it to use cases and store the copy they return through
     * onWorkoutUpdated, and the submit methods send whatever it holds at that moment.
     */
    internal var _workoutData: Workout? = null

    /**
     * Source of item ids for newly added photos and videos. Because incrementAndGet runs first,
     * the first new item gets 1. Photos and videos share this counter, so each itemId in
     * uploadedMediaList belongs to exactly one UI item.
     */
    internal val progressMediaItemId = AtomicInteger(0)
    /**
     * Handed to the parser use case as onGetKeyId, and each call yields the next value. It is
     * never reset, so rebuilding the exercise list after the set types arrive produces new keys
     * rather than reusing old ones.
     */
    internal var idKey = AtomicInteger(0)
    /**
     * Last job started by updateUiWorkoutProgressItems. It is cancelled before being replaced, so
     * at most one such job is kept.
     */
    private var progressPicsJob: Job = Job()

    /**
     * Holds the loading and submitting flags, the exercise UI items and the submit results that
     * submitEditedWorkout reads to choose what still has to be sent.
     */
    internal val _screenState: MutableStateFlow<EditWorkoutHistoryUiState> = MutableStateFlow(EditWorkoutHistoryUiState())
    val screenState = _screenState.asStateFlow()

    private val _completedOnDateTime: MutableStateFlow<String> = MutableStateFlow("")
    val completedOnDateTime = _completedOnDateTime.asStateFlow()

    private val _hardLevel: MutableStateFlow<String> = MutableStateFlow("")
    val hardLevel = _hardLevel.asStateFlow()

    /**
     * Stored as a TextFieldValue rather than plain text, so a rewritten value can carry an
     * explicit cursor position.
     */
    private val _timeTook: MutableStateFlow<TextFieldValue> = MutableStateFlow(TextFieldValue())
    val timeTook = _timeTook.asStateFlow()

    /**
     * Progress media UI items, plus scrollToIndex, which points at a newly added item until
     * resetScrolledToTargetIndex sets it back to -1.
     */
    internal val _progressUiData = MutableStateFlow(ECWProgressUiData())
    val progressUiData = _progressUiData.asStateFlow()

    // Media items to sync with the server
    internal val uploadedMediaList = mutableListOf<CompletedWorkoutProgressUploadData>()

    /**
     * One-shot navigation events. The screen calls resetStateNavigation after handling one, which
     * returns this flow to StandBy.
     */
    internal val _navigationState = MutableStateFlow<ECWNavigationState>(ECWNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    /**
     * Current dialog. closeDialog returns it to StandBy.
     */
    private val _dialogState = MutableStateFlow<EditWorkoutHistoryDialogState>(EditWorkoutHistoryDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    /**
     * Milliseconds onCalculatorBtnClicked waits before it navigates.
     */
    private val delayClickEffect = 80L

    init {
        viewModelScope.launch(Dispatchers.IO) {
        }
        // Loading starts as soon as the ViewModel is created.
        loadWorkoutData()
    }

    /**
     * Runs on IO and reads the stored JSON, parses it, renumbers the sets, then fills every UI
     * flow. A missing JSON and a failed parse end the same way, with an error toast and a
     * BackToPrevScreen event, so the editor is never shown without data.
     */
    fun loadWorkoutData() {
        viewModelScope.launch(Dispatchers.IO) {
            // The JSON is looked up in the DataManager singleton under the key exposed by
            // EditWorkoutHistoryFragment.
            val workoutDataJson = DataManager.getInstance().getJson(EditWorkoutHistoryFragment.getExtraKeyWorkoutData())
            if (workoutDataJson == null) {
                showBottomToast(R.string.edit_completed_workout_error_can_not_show_data)
                _navigationState.update {
                    ECWNavigationState.BackToPrevScreen()
                }
                return@launch
            }
            // show loading
            _screenState.update { it.copy(isLoadingData = true) }

            // The parsed workout is normalised before anything reads it, and the result is stored
            // in _workoutData even when it is null.
            val workoutData = parseWorkoutHistoryData(workoutDataJson)
                ?.let { tmpData ->
                    val tmpRounds = arrayListOf<ArrayList<Exercise>>()
                    // Rounds keep their order and grouping, and each exercise is replaced by a
                    // normalised copy inside a new round list.
                    tmpData.exerciseList?.forEach { round ->
                        val tmpExercises = arrayListOf<Exercise>()
                        round.forEach { exercise ->
                            val tmpExercise = when (exercise.exerciseKind) {
                                // Normal sets are numbered from 1 in order and given code "1".
                                // Other sets get an empty number and keep their code. For example,
                                // sets normal, D-coded, normal become numbers 1, "", 2 with codes
                                // "1", "D", "1".
                                ExerciseType.STRENGTH -> {
                                    var normalSetCount = 1
                                    val tmpSets = exercise.strengthSets?.map { set ->
                                        val isNormalSet = set.isNormalSet()
                                        // A missing or blank code falls back to "1". Only sets
                                        // that are not normal use this value.
                                        val setCode: String = set.setCode?.trim()
                                            ?.ifBlank { null }
                                            ?: "1"
                                        val tmpSetCode = if (isNormalSet) {
                                            "1"
                                        } else {
                                            setCode
                                        }
                                        val tmpSetNumber = if (isNormalSet) {
                                            normalSetCount.toString()
                                                .also { normalSetCount++ }
                                        } else {
                                            ""
                                        }
                                        set.copy(setNo = tmpSetNumber, setCode = tmpSetCode)
                                    }
                                    // exerciseType is rewritten from exerciseKind, and a missing
                                    // set list becomes an empty mutable list.
                                    exercise.copy(
                                        exerciseType = ExerciseType.STRENGTH.toString(),
                                        strengthSets = tmpSets?.toMutableList()
                                            ?: mutableListOf()
                                    )
                                }

                                // Same numbering as for strength sets, except that a set that is
                                // not normal keeps its trimmed code as it is. A null code
                                // therefore stays null here instead of falling back to "1".
                                ExerciseType.TIME -> {
                                    var normalSetCount = 1
                                    val tmpSets = exercise.timeSets?.map { set ->
                                        val isNormalSet = set.isNormalSet()
                                        val tmpSetNumber = if (isNormalSet) {
                                            normalSetCount.toString()
                                                .also { normalSetCount++ }
                                        } else {
                                            ""
                                        }
                                        val tmpSetCode = if (isNormalSet) {
                                            "1"
                                        } else {
                                            set.setCode?.trim()
                                        }
                                        set.copy(setNo = tmpSetNumber, setCode = tmpSetCode)
                                    }

                                    exercise.copy(
                                        exerciseType = ExerciseType.TIME.toString(),
                                        timeSets = tmpSets?.toMutableList()
                                            ?: mutableListOf()
                                    )
                                }

                                // Cardio exercises have no numbered sets and are kept unchanged.
                                ExerciseType.CARDIO -> exercise
                                else -> exercise
                            }
                            tmpExercises.add(tmpExercise)
                        }
                        tmpRounds.add(tmpExercises)
                    }
                    tmpData.copy(exerciseList = tmpRounds)
                }
                .also { tmpData ->
                    _workoutData = tmpData
                }
            // Null here means the JSON could not be parsed into a Workout.
            if (workoutData == null) {
                showBottomToast(R.string.edit_completed_workout_error_can_not_show_data)
                _navigationState.update {
                    ECWNavigationState.BackToPrevScreen()
                }
                return@launch
            }

            // Update completed date
            updateUiCompletedOn(workoutData)
            // Update hard level
            _hardLevel.update { workoutData.workoutRating ?: "" }
            // Update workout time took
            updateUiWorkoutTimeTook(workoutData)
            updateUiWorkoutProgressItems(workoutData)
            // Snapshot of the set types already cached. It is empty when the list has not been
            // fetched yet, and the exercise items are then built without set types at first.
            var setTypeList = getSetTypeUiState().value.items
            updateUiExerciseHistoryItem(workoutData, setTypeList)

            // Loading ends before waiting for set types, so the editor is usable even while that
            // list is still missing.
            _screenState.update { it.copy(isLoadingData = false) }

            // With set types present the work is done. Otherwise the coroutine waits for them
            // below.
            if (setTypeList.isNotEmpty()) {
                return@launch
            }
            // Set types are not loaded yet, rebuild the exercise items once they arrive
            getSetTypeUiState().collect { uiData ->
                if (uiData.items == setTypeList) {
                    // Emissions whose list equals the one already used are skipped, so the items
                    // are rebuilt only when the set types really change. Collecting a StateFlow
                    // never completes, so this coroutine runs until viewModelScope is cancelled.
                    return@collect
                }
                setTypeList = uiData.items
                // Rebuilds from the current working copy, so model edits made while waiting are
                // kept in the new items.
                val currentWorkoutData = _workoutData ?: return@collect
                updateUiExerciseHistoryItem(currentWorkoutData, setTypeList)
            }
        }
    }

    private fun updateUiWorkoutProgressItems(workoutData: Workout) {
        progressPicsJob.cancelSafe()
        progressPicsJob = viewModelScope.launch(Dispatchers.Default) {
        }
    }

    /**
     * Any exception from Gson is logged and turned into null, which loadWorkoutData treats as
     * unreadable data.
     */
    private fun parseWorkoutHistoryData(workoutDataJson: String): Workout? {
        return try {
            gson.fromJson(workoutDataJson, Workout::class.java)

        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * Formats dateByTimeStamp with COMPLETED_TIME_WORKOUT_PATTERN. A missing timestamp and a
     * formatting exception both give an empty string.
     */
    private fun updateUiCompletedOn(workoutData: Workout) {
        _completedOnDateTime.update {
            try {
                workoutData.dateByTimeStamp?.toString(DateTimeFormat.COMPLETED_TIME_WORKOUT_PATTERN)
                    ?: ""

            } catch (e: Exception) {
                e.printDebugStackTrace()
                ""
            }
        }
    }

    /**
     * workoutFinishTime is held in seconds and shown in whole minutes, rounded down. For example,
     * "1830" becomes 30, and the cursor is placed after the last character at index 2. Negative
     * values are clamped to 0 first, and a missing value shows "0".
     */
    private fun updateUiWorkoutTimeTook(workoutData: Workout) {
        // Workout time took in minutes
        _timeTook.update {
            val timeTookText = workoutData.workoutFinishTime?.let { finishTime ->
                (finishTime.toLongSafe().coerceAtLeast(0L) / 60).toString()

            } ?: "0"
            TextFieldValue(
                text = timeTookText,
                selection = TextRange(
                    index = timeTookText.length
                )
            )
        }
    }

    /**
     * Rebuilds every exercise UI item from the workout model and replaces the whole exercises
     * list. The parser draws one key per call of onGetKeyId from idKey and receives the set type
     * list to use.
     */
    private fun updateUiExerciseHistoryItem(
        workoutData: Workout,
        setTypeItems: ImmutableList<SetTypeItemData>,
    ) {
        val exercises = dataConverterUseCase.invoke(
            workoutData = workoutData,
            onGetKeyId = {
                idKey.incrementAndGet()
            },
            setTypeList = setTypeItems,
        )

        _screenState.update { it.copy(exercises = exercises.toImmutableList()) }
    }

    /**
     * Only forces a refresh of the cached set types. The new list reaches this ViewModel through
     * getSetTypeUiState, which loadWorkoutData collects while it is waiting.
     */
    fun reloadSetTypeList() {
        viewModelScope.launch(Dispatchers.IO) {
            // fetch data to cache and update state
            lazyGetSetTypeListUseCase.get().invoke(isRefreshing = true)
        }
    }

    /**
     * Applies a chosen set type to one set in both the workout model and the UI item, and
     * renumbers the normal sets of that exercise. exerciseIndex counts exercises across all rounds
     * in order. With rounds of 2 and 3 exercises, index 2 is the first exercise of the second
     * round.
     */
    fun onSetTypeItemSelected(
        selectedSetType: SetTypeItemData,
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A set without code or with the default code "1" is a normal set
            fun isNormalSet(setCode: String?): Boolean {
                return setCode.isNullOrBlank() || setCode == "1"
            }

            // Snapshot of the UI items taken before the model changes. It is mapped below and
            // written back as a whole.
            val exercises = screenState.value.exercises

            // Apply the selected set type to the workout data
            val workoutData = _workoutData
            val tmpRounds = arrayListOf<ArrayList<Exercise>>()
            var currentExerciseIndex = 0
            // A null workout gives an empty round list, and _workoutData stays null after the copy
            // below.
            for (round in workoutData?.exerciseList ?: arrayListOf()) {
                val tmpExercises = arrayListOf<Exercise>()
                for (exercise in round) {
                    if (currentExerciseIndex == exerciseIndex) {
                        when (exercise.exerciseKind) {
                            ExerciseType.STRENGTH -> {
                                val tmpSets = arrayListOf<StrengthSetData>()
                                var normalSetCount = 1
                                // Example: for three normal sets with code D chosen for index 1,
                                // the result is 1, "" with code D, then 2. Choosing a normal type
                                // for a set that was not normal brings it back into the numbering.
                                exercise.strengthSets?.forEachIndexed { index, set ->
                                    if (index == setIndex && isNormalSet(selectedSetType.code)
                                        || index != setIndex && isNormalSet(set.setCode)
                                    ) {
                                        tmpSets.add(set.copy(setNo = normalSetCount.toString(), setCode = "1"))
                                        normalSetCount++
                                    } else if (index == setIndex && !isNormalSet(selectedSetType.code)) {
                                        tmpSets.add(set.copy(setNo = "", setCode = selectedSetType.code))
                                    } else {
                                        tmpSets.add(set)
                                    }
                                }
                                tmpExercises.add(exercise.copy(strengthSets = tmpSets))
                            }

                            // Time sets follow exactly the same numbering rules as strength sets.
                            ExerciseType.TIME -> {
                                val tmpSets = arrayListOf<TimeSetData>()
                                var normalSetCount = 1
                                exercise.timeSets?.forEachIndexed { index, set ->
                                    if (index == setIndex && isNormalSet(selectedSetType.code)
                                        || index != setIndex && isNormalSet(set.setCode)
                                    ) {
                                        tmpSets.add(set.copy(setNo = normalSetCount.toString(), setCode = "1"))
                                        normalSetCount++
                                    } else if (index == setIndex && !isNormalSet(selectedSetType.code)) {
                                        tmpSets.add(set.copy(setNo = "", setCode = selectedSetType.code))
                                    } else {
                                        tmpSets.add(set)
                                    }
                                }
                                tmpExercises.add(exercise.copy(timeSets = tmpSets))
                            }

                            else -> tmpExercises.add(exercise)
                        }
                    } else {
                        tmpExercises.add(exercise)
                    }
                    currentExerciseIndex++
                }
                tmpRounds.add(tmpExercises)
            }
            // Replaces the working copy. Exercises other than the target are the same objects as
            // before.
            _workoutData = workoutData?.copy(exerciseList = tmpRounds)

            // Items are matched by equality with exerciseUiData, not by index, so every equal item
            // in the list receives the change.
            val updateData = exercises.map { data ->
                if (data != exerciseUiData) {
                    return@map data
                }
                // For a matching item that is neither strength nor time, the return leaves the
                // whole coroutine before the screen state is written.
                when (data.exerciseType) {
                    ExerciseType.STRENGTH -> {
                        var normalSetCount = 1
                        data.copy(
                            strengthSets = data.strengthSets.mapIndexed { index, set ->
                                if (index == setIndex && selectedSetType.isNormalSet()
                                    || index != setIndex && set.isNormalSet
                                ) {
                                    // Normal sets get the next number and the default light and
                                    // dark text colours. The chosen set, if it is not normal,
                                    // shows its code as text and takes the colours of the selected
                                    // type.
                                    set.copy(
                                        setText = normalSetCount.toString(),
                                        setCode = "1",
                                        lightSetColor = EDIT_HISTORY_SET_TEXT_LIGHT,
                                        darkSetColor = EDIT_HISTORY_SET_TEXT_DARK,
                                    ).also { normalSetCount++ }
                                } else if (index == setIndex) {
                                    set.copy(
                                        setText = selectedSetType.code,
                                        setCode = selectedSetType.code,
                                        lightSetColor = selectedSetType.lightColor,
                                        darkSetColor = selectedSetType.darkColor,
                                    )
                                } else {
                                    set
                                }
                            }.toImmutableList()
                        )
                    }

                    ExerciseType.TIME -> {
                        var normalSetCount = 1
                        data.copy(
                            timeSets = data.timeSets
                                .mapIndexed { index, set ->
                                    if (index == setIndex && selectedSetType.isNormalSet()
                                        || index != setIndex && set.isNormalSet()
                                    ) {
                                        set.copy(
                                            setText = normalSetCount.toString(),
                                            setCode = "1",
                                            lightSetColor = EDIT_HISTORY_SET_TEXT_LIGHT,
                                            darkSetColor = EDIT_HISTORY_SET_TEXT_DARK,
                                        ).also { normalSetCount++ }
                                    } else if (index == setIndex) {
                                        set.copy(
                                            setText = selectedSetType.code,
                                            setCode = selectedSetType.code,
                                            lightSetColor = selectedSetType.lightColor,
                                            darkSetColor = selectedSetType.darkColor,
                                        )
                                    } else {
                                        set
                                    }
                                }.toImmutableList()
                        )
                    }

                    else -> return@launch
                }
            }

            // The screen is updated only after every item has been mapped.
            _screenState.update { it.copy(exercises = updateData.toImmutableList()) }
        }
    }

    /**
     * Every field edit below follows this shape on Default. The use case returns the updated UI
     * item, or null to drop the edit, and may pass a new workout model to onWorkoutUpdated, which
     * replaces _workoutData. The item is then swapped in with updateExerciseAt.
     */
    fun updateSetStrengthReps(
        exerciseUIData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = strengthExerciseUseCase.updateReps(
                exerciseUIData = exerciseUIData,
                exerciseIndex = exerciseIndex,
                setIndex = setIndex,
                workoutData = _workoutData,
                newValue = newValue,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Replaces only the item at exerciseIndex, and an index outside the list matches nothing,
     * leaving the list unchanged. MutableStateFlow.update reruns the lambda on the newest value if
     * another writer got in first, so parallel edits to other items are not overwritten.
     */
    internal fun updateExerciseAt(updatedExerciseData: EditHistoryExerciseItemData, exerciseIndex: Int) {
        _screenState.update {
            val exercises = it.exercises
                .mapIndexed { index, data ->
                    if (index == exerciseIndex) {
                        updatedExerciseData
                    } else {
                        data
                    }
                }
                .toImmutableList()
            it.copy(exercises = exercises)
        }
    }

    /**
     * Same flow as updateSetStrengthReps, applied to the weight of a set.
     */
    fun updateSetStrengthWeight(
        exerciseUIData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = strengthExerciseUseCase.updateWeight(
                exerciseUiData = exerciseUIData,
                exerciseIndex = exerciseIndex,
                setIndex = setIndex,
                newValue = newValue,
                workoutData = _workoutData,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Changes the weight unit of a whole exercise through the strength use case, with the same
     * null handling and write-back as the set edits.
     */
    fun changeWeightUnit(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        weightUnit: WeightUnit,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = strengthExerciseUseCase.updateWeightUnit(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                weightUnit = weightUnit,
                workoutData = _workoutData,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Minute field of a time set, handled by the time exercise use case with the same null
     * handling and write-back.
     */
    fun updateSetTimeMinutesFieldValue(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        newMinuteFieldValue: TextFieldValue,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = timeExerciseUseCase.updateMinuteField(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                workoutData = _workoutData,
                newMinuteFieldValue = newMinuteFieldValue,
                setIndex = setIndex,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Second field of a time set, handled like the minute field.
     */
    fun updateSetTimeSecondsFieldValue(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
        newValue: TextFieldValue,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = timeExerciseUseCase.updateSecondField(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                workoutData = _workoutData,
                newSecondFieldValue = newValue,
                setIndex = setIndex,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Unlike the strength and time edits, no onWorkoutUpdated callback is passed, so this method
     * never reassigns _workoutData itself.
     */
    fun updateSetCardioMinutesFieldValue(
        exercise: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        newMinuteFieldValue: TextFieldValue,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = cardioExerciseUseCase.updateTimeField(
                newMinuteFieldValue = newMinuteFieldValue,
                workoutData = _workoutData,
                exerciseUiData = exercise,
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Second field of a cardio exercise. Like the minute field, it passes no onWorkoutUpdated
     * callback.
     */
    fun updateSetCardioSecondsFieldValue(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        newSecondFieldValue: TextFieldValue,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = cardioExerciseUseCase.updateSecondField(
                newSecondFieldValue = newSecondFieldValue,
                workoutData = _workoutData,
                exerciseUiData = exerciseUiData
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Appends a set through the set use case. A null result leaves the screen unchanged.
     */
    fun addMoreSet(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = updateSetUseCase.addMoreSet(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                workoutData = _workoutData,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Removes the set at setIndex. The current working copy is passed as originalWorkoutData, and
     * the replacement arrives through onWorkoutUpdated.
     */
    fun removeSetAtIndex(
        exerciseUiData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = updateSetUseCase.removeAt(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                setIndex = setIndex,
                originalWorkoutData = _workoutData,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Runs on the main dispatcher of viewModelScope. Input that fails isBlankOrValidNumber is
     * ignored, so the field keeps its previous value. Typing 45 stores workoutFinishTime "2700"
     * and shows 45. Only the text of newValue is replaced, so its selection is kept.
     */
    fun updateWorkoutTimeTook(newValue: TextFieldValue) {
        viewModelScope.launch {
            val newValueText = stringUseCase.removeDuplicatedLeadingZeros(newValue.text.trim())
            if (!newValueText.isBlankOrValidNumber()) {
                return@launch
            }
            // Minutes entered are stored as seconds
            _workoutData?.apply {
                workoutFinishTime = (newValueText.toLongSafe() * 60).toString()
            }
            _timeTook.update {
                newValue.copy(text = newValueText)
            }
        }
    }

    /**
     * Receives the note screen result as JSON. Blank or unparsable JSON is ignored.
     */
    fun onAddUserNoteResult(resultJson: String) {
        if (resultJson.isBlank()) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val parserData = gson.fromJsonOrNull(resultJson, ExerciseUserNoteResultData::class.java) ?: return@launch
            val exerciseIndex = parserData.exerciseIndex
            // The item is looked up by the index carried in the result, and an index outside the
            // current list ends the coroutine.
            val exerciseUiData = screenState.value.exercises.getOrNull(exerciseIndex) ?: return@launch
            val updatedData = userNoteUseCase.update(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                newUserNote = parserData.userNote,
                workoutData = _workoutData,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
            // update returns an item in every case, so the screen is always updated here.
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    /**
     * Picks what still has to be sent, based on earlier results. If both parts are done it
     * finishes. If only the history is done it sends the resources. If only the resources are done
     * or needed no change it sends the history. Otherwise it sends both together. A missing
     * workout id stops with a generic error toast.
     */
    fun submitEditedWorkout() {
        // Id of the edited workout
        val workoutId = _workoutData?.id
        val uiState = _screenState.value
        val isSubmitHistorySuccess = uiState.isSubmitHistorySuccess
        val updateWorkoutResourcesState = uiState.updateWorkoutResourcesState
        val updatedResourcesSuccessOrNoUpdated = updateWorkoutResourcesState.isSuccess
                || updateWorkoutResourcesState.isNoUpdate

        if (workoutId.isNullOrBlank()) {
            showBottomToast(R.string.something_went_wrong_try_again)
            return
        }
        // Both parts already succeeded earlier, so it shows the success message and goes back with
        // the updated-data result flag.
        if (isSubmitHistorySuccess && updatedResourcesSuccessOrNoUpdated) {
            val successMessage = getSuccessMessage(updateWorkoutResourcesState.isSuccess)
            showBottomToast(successMessage)
            _navigationState.update {
                ECWNavigationState.BackToPrevScreen("KEY_RESULT_UPDATED_WORKOUT_DATA", true)
            }
            return
        }

        // The history was already accepted, so it is not sent again.
        if (isSubmitHistorySuccess) {
            submitNewResources(workoutId)
            return
        }
        if (updatedResourcesSuccessOrNoUpdated) {
            submitNewHistory()
            return
        }

        // Nothing has succeeded yet, so both requests run together.
        submitNewHistoryAndResources(workoutId)
    }

    /**
     * A thrown error is wrapped into an Exception that carries only its message, and it takes the
     * same path as an ApiState.Error result.
     */
    private fun submitNewHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(updateWorkoutHistoryFetcher.submit(_workoutData))
                .catchExceptionV2(
                    onError = { submitNewHistoryError(Exception(it.message)) }
                )
                .collect { handleSubmitResult(it) }
        }
    }

    /**
     * A NoInternetException from onStart, or any failure inside the upload flow, is caught here
     * and shows the progress picture error toast.
     */
    private fun submitNewResources(workoutId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getUpdateWorkoutResourcesFlow(workoutId)
                .catch { submitNewResourcesError(it) }
                .collect { handleResourcesResult(it) }
        }
    }

    /**
     * The submitting flags are set before the flows start, so the UI shows progress at once.
     * combine waits until both flows have emitted, then emits a pair whenever either emits again,
     * each time with the latest value of the other.
     */
    private fun submitNewHistoryAndResources(workoutId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update {
                it.copy(
                    isSubmittingHistory = true,
                    isSubmitting = true,
                    updateWorkoutResourcesState = it.updateWorkoutResourcesState.copy(isSubmitting = true)
                )
            }
            val updateHistoryFlow = apiHandler.handleRequest(updateWorkoutHistoryFetcher.submit(_workoutData))
            val uploadResourceFlow = getUpdateWorkoutResourcesFlow(workoutId)

            updateHistoryFlow
                .combine(uploadResourceFlow) { submitHistoryState, updateResourceState ->
                    submitHistoryState to updateResourceState
                }
                .catch { submitNewHistoryAndResourcesError(it) }
                .collect { handleCombinedResult(it) }
        }
    }

    /**
     * Loading marks the history as submitting. Success records it and checks whether the resources
     * are also done. Error resets the submit state.
     */
    private fun handleSubmitResult(submitResult: ApiState<Unit>) {
        when (submitResult) {
            is ApiState.Error -> submitNewHistoryError(Exception(submitResult.message))
            is ApiState.Loading -> _screenState.update { it.copy(isSubmittingHistory = true) }
            is ApiState.Success -> {
                _screenState.update { it.copy(isSubmitHistorySuccess = true, isSubmittingHistory = false) }
                checkUpdateWorkoutResultsSuccess()
            }
        }
    }

    /**
     * Every resource state is stored before checking, so a success here can finish the submit when
     * the history was already accepted.
     */
    private fun handleResourcesResult(updateResourcesData: UpdateWorkoutResourceUiData) {
        _screenState.update {
            it.copy(updateWorkoutResourcesState = updateResourcesData)
        }
        checkUpdateWorkoutResultsSuccess()
    }

    /**
     * The resource state is written first, so that on Success handleSubmitResult checks completion
     * against the newest resource state.
     */
    private fun handleCombinedResult(result: Pair<ApiState<Unit>, UpdateWorkoutResourceUiData>) {
        val (submitHistoryState, resourceData) = result
        _screenState.update {
            it.copy(updateWorkoutResourcesState = resourceData)
        }
        handleSubmitResult(submitHistoryState)
    }

    private fun submitNewHistoryError(e: Throwable) {
        e.printDebugStackTrace()
        updateScreenStateWithError()
    }

    /**
     * Unlike the other error paths, this one tells the user that the progress pictures failed.
     */
    private fun submitNewResourcesError(e: Throwable) {
        e.printDebugStackTrace()
        showBottomToast(R.string.edit_completed_workout_error_can_not_update_progress_pic)
        updateScreenStateWithError()
    }

    private fun submitNewHistoryAndResourcesError(e: Throwable) {
        e.printDebugStackTrace()
        updateScreenStateWithError()
    }

    /**
     * With isUpdatedResources true, the message is the edit success text, a newline, then the
     * progress pictures success text. Otherwise it is the first text alone.
     */
    internal fun getSuccessMessage(isUpdatedResources: Boolean) = buildString {
        append(appContext.getString(R.string.edit_completed_workout_message_edit_success))

        if (isUpdatedResources) {
            append("\n")
            append(appContext.getString(R.string.update_workout_progress_pics_success))
        }
    }

    /**
     * Returns a flow that uploads new videos, then updates the workout resources, emitting each
     * UpdateWorkoutResourceUiData state along the way.
     */
    private fun getUpdateWorkoutResourcesFlow(workoutId: String): Flow<UpdateWorkoutResourceUiData> {
        // Only update the resources when a media item was added or removed
        if (uploadedMediaList.any { it.isDeleted || it.isNotOnRemote }) {
            return flow {
                // Accumulated across callbacks. Each callback copies it and emits the result, so
                // collectors see submitting and then success or an error message.
                var uploadResourcesData = UpdateWorkoutResourceUiData()

                // Update the resources of the workout and emit the result state
                suspend fun updateResources() {
                    callApiUpdateResources(
                        collector = this@flow,
                        workoutId = workoutId,
                        onLoading = {
                            uploadResourcesData = uploadResourcesData.copy(isSubmitting = true)
                            emit(uploadResourcesData)
                        },
                        onFailed = { error ->
                            uploadResourcesData = uploadResourcesData.copy(
                                isSubmitting = false,
                                errorMessage = error.message
                            )
                            emit(uploadResourcesData)
                        },
                        onSuccess = {
                            uploadResourcesData = uploadResourcesData.copy(isSubmitting = false, isSuccess = true)
                            emit(uploadResourcesData)
                        },
                    )
                }

                // New videos have to be uploaded first to get their video ids
                val mediaToUpload = uploadedMediaList
                    .filterIsInstance<CompletedWorkoutProgressUploadData.Video>()
                    .filter { it.isNotOnRemote && it.videoId.isBlank() }

                // Input for the upload use case. itemId lets each completion be matched back to
                // its entry in uploadedMediaList.
                val uploadVideoData = mediaToUpload
                    .map {
                        val displayFileName = it.sourceFileName + " (trimmed)"
                        UploadedVideoInputData(
                            itemId = it.itemId,
                            videoPath = it.filePath,
                            fileName = displayFileName.takeIf { it.isNotBlank() }
                                ?: it.filePath.getFileName()
                        )
                    }
                // One entry per video, used only as a countdown of uploads still outstanding.
                val uploadingVideoItems = mediaToUpload
                    .map {
                        val displayFileName = it.sourceFileName + " (trimmed)"
                        UploadVideoProgress.Start(
                            filePath = it.filePath,
                            fileName = displayFileName.takeIf { it.isNotBlank() }
                                ?: it.filePath.getFileName()
                        )
                    }
                if (uploadingVideoItems.isNotEmpty()) {
                    val remainingVideoItems = uploadingVideoItems.toMutableList()
                    // Only Completion states count. Each one, success or failure, removes one
                    // entry from the countdown, so with three videos the resources call runs after
                    // the third completion. A failed video keeps a blank videoId and is then left
                    // out of the ids that are sent.
                    uploadVideoUseCase.uploadVideos(uploadVideoData)
                        .collect { uploadState ->
                            if (uploadState !is UploadVideoState.Completion) {
                                return@collect
                            }
                            if (uploadState is UploadVideoState.Completion.Success) {
                                // Writes the server video id into the matching entry before the
                                // resources call reads it.
                                setVideoIdForUploadData(uploadState)
                            }
                            remainingVideoItems.removeFirstOrNull()
                            // All videos are handled, update the workout resources
                            if (remainingVideoItems.isEmpty()) {
                                updateResources()
                            }
                        }
                } else {
                    // With no new videos to upload, the resources call runs straight away.
                    updateResources()
                }
            }
                .onStart {
                    // Checked when collection starts, before any upload. The exception reaches the
                    // catch of the collecting method.
                    if (!isOnline()) {
                        throw NoInternetException()
                    }
                }
        }

        // With nothing added or removed, a single default state is emitted and no request is made.
        return flow { emit(UpdateWorkoutResourceUiData()) }
    }

    /**
     * Maps each ApiState of the resources request to one callback, run with the given collector as
     * receiver so it can emit. Thrown errors also go to onFailed.
     */
    internal suspend fun callApiUpdateResources(
        collector: FlowCollector<UpdateWorkoutResourceUiData>,
        workoutId: String,
        onLoading: suspend FlowCollector<UpdateWorkoutResourceUiData>.() -> Unit,
        onFailed: suspend FlowCollector<UpdateWorkoutResourceUiData>.(ApiState.Error) -> Unit,
        onSuccess: suspend FlowCollector<UpdateWorkoutResourceUiData>.() -> Unit,
    ) {
        apiHandler.handleRequest(updateWorkoutResources(workoutId))
            .catchExceptionV2(
                onError = { error ->
                    collector.onFailed(error)
                }
            )
            .collect { state ->
                when (state) {
                    is ApiState.Loading -> collector.onLoading()
                    is ApiState.Error -> collector.onFailed(state)
                    is ApiState.Success -> collector.onSuccess()
                }
            }
    }

    /**
     * Ends the submit only when the history is accepted and the resources either succeeded or
     * needed no update. The success message then mentions the pictures only if they were updated.
     */
    private fun checkUpdateWorkoutResultsSuccess() {
        // Navigate back once both the history and the resources are updated
        val isResourcesUpdated = screenState.value.updateWorkoutResourcesState.isNoUpdate
                || screenState.value.updateWorkoutResourcesState.isSuccess
        if (screenState.value.isSubmitHistorySuccess && isResourcesUpdated) {
            val successMessage = getSuccessMessage(screenState.value.updateWorkoutResourcesState.isSuccess)
            showBottomToast(successMessage)
            _screenState.update { it.copy(isSubmittingHistory = false) }

            _navigationState.update {
                ECWNavigationState.BackToPrevScreen("KEY_RESULT_UPDATED_WORKOUT_DATA", true)
            }
        }
    }

    /**
     * Changes the matching Video entry in place. An itemId with no entry is ignored.
     */
    internal fun setVideoIdForUploadData(successState: UploadVideoState.Completion.Success) {
        uploadedMediaList.firstOrNull {
            it is CompletedWorkoutProgressUploadData.Video
                    && it.itemId == successState.itemId
        }
            ?.let { it as? CompletedWorkoutProgressUploadData.Video }
            ?.also {
                it.videoId = successState.videoId
            }
    }

    /**
     * Submit the new images, the new video ids and the removed media of the workout to the server
     */
    private suspend fun updateWorkoutResources(workoutId: String): Flow<ApiState<Unit>> {
        // Every image entry with a fileUri is sent as a file. handleNewPhoto always sets one on
        // the entries it creates.
        val images = uploadedMediaList
            .filterIsInstance<CompletedWorkoutProgressUploadData.Image>()
            .mapNotNull {
                it.fileUri
            }

        // Keys of the media that are kept
        val imageUploadKeys = uploadedMediaList
            .filter { !it.isDeleted }
            .mapNotNull {
                // Kept media are identified by image file name or video id. Blank keys are
                // dropped, for example a new video whose upload failed.
                when (it) {
                    is CompletedWorkoutProgressUploadData.Image -> it.fileName
                        .takeIf { fileName -> fileName.isNotBlank() }

                    is CompletedWorkoutProgressUploadData.Video -> it.videoId
                        .takeIf { videoId -> videoId.isNotBlank() }
                }
            }

        // Only videos that are new to the server and have been given an id are listed as added.
        val newVideoIdsForUpdate = uploadedMediaList
            .filterIsInstance<CompletedWorkoutProgressUploadData.Video>()
            .filter { it.isNotOnRemote }
            .mapNotNull {
                it.videoId.takeIf { videoId ->
                    videoId.isNotBlank()
                }
            }

        // Media to remove from server, image file name or video id
        val removeMediaIds = uploadedMediaList
            .filter { it.isDeleted }
            .map {
                // In this class, isDeleted is only set on media already on the server, because
                // onConfirmRemoveProgressMedia drops new entries instead of flagging them.
                when (it) {
                    is CompletedWorkoutProgressUploadData.Image -> it.fileName
                    is CompletedWorkoutProgressUploadData.Video -> it.videoId
                }
            }

        // Arguments in order: workout id, image files, new video ids, keys of kept media, keys of
        // removed media. The request is wrapped by the API handler before it is returned.
        return remoteWorkoutRepository.updateWorkoutResources(
            workoutId,
            images,
            newVideoIdsForUpdate,
            imageUploadKeys,
            removeMediaIds
        )
            .let { apiHandler.handleRequest(it) }
    }

    /**
     * Flips the completion mark of an exercise through its use case, with the same null handling
     * and write-back as the field edits.
     */
    fun toggleMarkComplete(exerciseUiData: EditHistoryExerciseItemData, exerciseIndex: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            val updatedData = markCompleteExerciseUseCase.toggleMarkComplete(
                exerciseUiData = exerciseUiData,
                exerciseIndex = exerciseIndex,
                workoutData = _workoutData,
                onWorkoutUpdated = {
                    _workoutData = it
                }
            )
                ?: return@launch
            updateExerciseAt(updatedData, exerciseIndex)
        }
    }

    // Result from the calculator screen
    fun onGetFragmentResultCalculator(bundle: Bundle) {
        viewModelScope.launch(Dispatchers.Default) {
        }
    }

    /**
     * After the short click delay, lite members are sent to the subscription screen and other
     * users to the calculator.
     */
    fun onCalculatorBtnClicked(dataJson: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            delay(delayClickEffect)
            if (isLiteMember()) {
                openSubscription()
            } else {
                openCalculator(dataJson)
            }
        }
    }

    /**
     * Reads the user from the DataManager singleton on each call, so the check reflects the
     * current account.
     */
    private fun isLiteMember(): Boolean {
        val currentUser = DataManager.getInstance().currentUser
        return currentUser.isLiteMember()
    }

    /**
     * Only opens the confirmation dialog. The media is removed once onConfirmRemoveProgressMedia
     * is called.
     */
    fun onProgressMediaRemoveBtnClicked(deleteItem: CompletedWorkoutProgressUiData) {
        _dialogState.update { EditWorkoutHistoryDialogState.RemoveProgressMedia(deleteItem) }
    }

    /**
     * Removes the item from the UI list and updates the upload bookkeeping. Exceptions are logged
     * and leave the list as it was.
     */
    fun onConfirmRemoveProgressMedia(data: CompletedWorkoutProgressUiData) {
        viewModelScope.launch(Dispatchers.Default) {
            flow {
                // Media not on the server yet is dropped, the others are removed on the next resources update
                val removedMedia = uploadedMediaList.firstOrNull { it.itemId == data.itemId }
                // An itemId with no matching entry still removes the UI item.
                if (removedMedia != null) {
                    if (removedMedia.isNotOnRemote) {
                        uploadedMediaList.remove(removedMedia)
                    } else {
                        removedMedia.isDeleted = true
                    }
                }
                emit(_progressUiData.value.items.filter { it.itemId != data.itemId })
            }
                .catch { it.printDebugStackTrace() }
                .flowOn(Dispatchers.Default)
                .collect { items ->
                    _progressUiData.update { it.copy(items = items.toImmutableList()) }
                }
        }
    }

    /**
     * Remaining room under PROGRESS_MEDIA_LIMIT, never negative. With 97 items it returns 3, and
     * with 100 or more it returns 0.
     */
    private fun getLimitMediaSelectable(): Int {
        return (PROGRESS_MEDIA_LIMIT - _progressUiData.value.items.size).coerceAtLeast(0)
    }


    /**
     * At the limit, the limit dialog is shown instead of the media picker.
     */
    fun onSelectMediaItemsBtnClicked() {
        viewModelScope.launch {
            val remainItems = getLimitMediaSelectable()
            if (remainItems <= 0) {
                // Limit of media items reached
                _dialogState.update {
                    EditWorkoutHistoryDialogState.ReachMediaItemLimit
                }
                return@launch
            }
            _dialogState.update {
                EditWorkoutHistoryDialogState.ChooseProgressMedia
            }
        }
    }


    /**
     * On success the photo is appended and scrollToIndex points at it. With 4 items the new photo
     * gets index 4.
     */
    fun onAddPhoto(photoUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            handleNewPhoto(photoUri, { newPhotoItem ->
                _progressUiData.update { oldData ->
                    val items = oldData.items.toMutableList().apply {
                        add(newPhotoItem)
                    }
                    // Scroll to new item
                    val targetItemIndex = items.size - 1
                    oldData.copy(
                        items = items.toImmutableList(),
                        scrollToIndex = targetItemIndex
                    )
                }
            }, {
                showBottomToast("Failed to add new photo")
            })
        }
    }

    /**
     * Adds several picked photos and publishes the list once, scrolled to the first new photo.
     */
    fun onAddPhotos(photoUris: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            val items = _progressUiData.value.items.toMutableList()
            // Index the first new photo will take, used as the scroll target.
            val startIndex = items.size
            val failedCount = AtomicInteger(0)

            // Photos are handled one after another. Each one skipped by the limit check, and each
            // failed compression or write, adds one to failedCount.
            photoUris.forEach { uri ->
                if (_progressUiData.value.items.size >= PROGRESS_MEDIA_LIMIT) {
                    failedCount.incrementAndGet()
                    return@forEach
                }
                handleNewPhoto(uri, {
                    items.add(it)
                }, {
                    failedCount.incrementAndGet()
                })
            }
            // The list is written once, after every photo has been handled.
            _progressUiData.update { oldData ->
                oldData.copy(items = items.toImmutableList(), scrollToIndex = startIndex)
            }
            // For example, if 2 of 5 photos fail, the toast reads "Failed to add 2 photos".
            if (failedCount.get() > 0) {
                showBottomToast("Failed to add ${failedCount.get()} photos")
            }
        }
    }


    /**
     * Compresses the picked image, writes it to the cache folder and registers it as a new upload
     * entry. Only then is onSuccess called with the UI item. Any failed step calls onFailed and
     * registers nothing.
     */
    private suspend fun handleNewPhoto(
        photoUri: Uri,
        onSuccess: (CompletedWorkoutProgressUiData.Image) -> Unit = {},
        onFailed: () -> Unit = {},
    ) {
        // Compression is given a maxFileSize of 6 MB, and a null result counts as failure.
        val compressedByteArray = AppImageUtil.compressImageFrom(
            uri = photoUri,
            context = appContext,
            // 6 MB
            maxFileSize = 6L * 1024 * 1024,
        )
        if (compressedByteArray == null) {
            onFailed()
            return
        }

        // Named from the current time in milliseconds. The same name is the image key sent in
        // imageUploadKeys.
        val fileName = "workout_progress_${System.currentTimeMillis()}.jpg"
        val progressDir: File
        try {
            // Kept under a workout folder in the app cache, created on first use.
            progressDir = File(appContext.cacheDir, "workout")
            if (!progressDir.exists()) {
                progressDir.mkdirs()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            onFailed()
            return
        }
        // A null or blank path from the file handler counts as failure.
        val filePath = fileHandler.writeByteArrayToFile(
            byteArray = compressedByteArray,
            folder = progressDir,
            fileName = fileName,
        )
        if (filePath.isNullOrBlank()) {
            onFailed()
            return
        }
        val newPhotoUri = Uri.parse(filePath)
        // The id is taken only after the file exists, so failed photos never use an id.
        val itemId = progressMediaItemId.incrementAndGet()
        val newImageItem = CompletedWorkoutProgressUploadData.Image(
            itemId = itemId,
            fileName = fileName,
            fileUri = newPhotoUri
        )
        // Marking the entry as new makes getUpdateWorkoutResourcesFlow send a resources update. If
        // the photo is removed again, it is simply dropped from the list.
        newImageItem.isNotOnRemote = true
        uploadedMediaList.add(newImageItem)

        onSuccess(
            CompletedWorkoutProgressUiData.Image(
                itemId = itemId,
                fileUri = newPhotoUri,
                thumbnail = filePath,
            )
        )
    }

    /**
     * Called after the screen has scrolled, so the same target is not scrolled to again.
     */
    fun resetScrolledToTargetIndex() {
        viewModelScope.launch {
            _progressUiData.update {
                it.copy(scrollToIndex = -1)
            }
        }
    }

    /**
     * Registers a trimmed video as a new upload entry with no video id yet, and appends it to the
     * UI scrolled into view. The file itself is only uploaded when the workout is submitted.
     */
    fun onAddVideo(trimmedVideoUri: Uri, sourceVideoName: String?) {
        viewModelScope.launchOnIO {
            flow {
                // Shares the counter with photos, so the id is unique across both kinds of media.
                val itemId = progressMediaItemId.incrementAndGet()
                val videoData = CompletedWorkoutProgressUploadData.Video(
                    itemId = itemId,
                    sourceFileName = sourceVideoName ?: "",
                    filePath = trimmedVideoUri.path ?: "",
                )
                // With isNotOnRemote set and a blank videoId, the entry is picked up for upload in
                // getUpdateWorkoutResourcesFlow.
                videoData.isNotOnRemote = true
                uploadedMediaList.add(videoData)
                emit(
                    CompletedWorkoutProgressUiData.Video(
                        itemId = itemId,
                        thumbnail = trimmedVideoUri.toString(),
                        fileUri = trimmedVideoUri,
                    )
                )
            }
                .catch { it.printDebugStackTrace() }
                .collect { newVideoItem ->
                    _progressUiData.update { progressData ->
                        val items = progressData.items.toMutableList().apply {
                            add(newVideoItem)
                        }
                        // Scroll to new item
                        val targetItemIndex = items.size - 1
                        progressData.copy(
                            items = items.toImmutableList(),
                            scrollToIndex = targetItemIndex
                        )
                    }
                }
        }
    }

    // for calculator
    private fun openCalculator(dataJson: String? = null) {
        // A null JSON is passed to the calculator as an empty string.
        _navigationState.update {
            ECWNavigationState.Calculator(json = dataJson ?: "")
        }
    }

    private fun openSubscription() {
        _navigationState.update {
            ECWNavigationState.Subscription
        }
    }

    /**
     * Called by the screen after it has handled a navigation event.
     */
    fun resetStateNavigation() {
        _navigationState.update {
            ECWNavigationState.StandBy
        }
    }

    fun closeDialog() {
        _dialogState.update {
            EditWorkoutHistoryDialogState.StandBy
        }
    }

    /**
     * Converts every progress item to a preview item by type, in the same order, so photoIndex
     * addresses the same media in the preview.
     */
    fun showFullscreenImage(photoIndex: Int) {
        viewModelScope.launch {
            val items = _progressUiData
                .value
                .items
                .map {
                    when (it) {
                        is CompletedWorkoutProgressUiData.Image ->
                            PreviewUiItem(
                                url = it.url,
                                type = PreviewItemType.IMAGE
                            )

                        is CompletedWorkoutProgressUiData.Video ->
                            PreviewUiItem(
                                url = it.videoUrl,
                                type = PreviewItemType.VIDEO
                            )
                    }
                }
                .toImmutableList()
            _dialogState.update {
                EditWorkoutHistoryDialogState.PreviewImages(
                    startIndex = photoIndex,
                    previewUiItems = items
                )
            }
        }
    }

    /**
     * Every error path in this class calls it without arguments, so both messages end up null. It
     * also clears isSubmitHistorySuccess and replaces the resource state with a fresh one, so the
     * next submitEditedWorkout does not treat the history as already sent.
     */
    internal fun updateScreenStateWithError(
        submitHistoryErrorMessage: String? = null,
        updateResourcesErrorMessage: String? = null,
    ) {
        _screenState.update { oldData ->
            oldData.copy(
                isLoadingData = false,
                isSubmitting = false,
                submitHistoryErrorMessage = submitHistoryErrorMessage,
                isSubmitHistorySuccess = false,
                updateWorkoutResourcesState = UpdateWorkoutResourceUiData(
                    errorMessage = updateResourcesErrorMessage,
                )
            )
        }
    }

    /**
     * Goes through the Lazy on each call and returns the use case's shared state flow of set
     * types.
     */
    fun getSetTypeUiState(): StateFlow<GetSetTypeListUiData> {
        return lazyGetSetTypeListUseCase.get().uiState
    }
}
