/*
 * Holds the state of a workout details or pre-workout screen: it takes a workout from arguments or
 * stored JSON, normalizes it through resetExerciseData and exposes it through workoutData plus the
 * screen, edited-flag and navigation flows. setWorkout stamps plan ids, resets logged sets and
 * stores the result in both workoutData and cacheWorkoutData, which the start, switch and edit
 * paths later read. Starting a workout first inspects the in-progress cache and either asks the UI
 * to choose between new and resume, or saves cacheWorkoutData as the performing workout and checks
 * that save before opening the floating log view. Switch-exercise results are merged into the
 * workout and saved locally as an EditedWorkout, which setOriginalWorkoutAfterEditWorkout prefers
 * over a forced API fetch. Each navigation signal is emitted through navigationState, and the
 * screen must set it back to StandBy with resetNavigationState after acting on it.
 */
package com.dranelia.method.ui.workout.viewWorkout

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.startworkout.StartWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.EditedWorkout
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.MarkCompleteSet
import com.dranelia.method.model.Note
import com.dranelia.method.model.Workout
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.uimodel.EditedWorkoutUiModel
import com.dranelia.method.ui.workout.viewWorkout.model.StartWorkoutUiState
import com.dranelia.method.ui.workout.viewWorkout.model.WorkoutDetailsNavigationState
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExercisePreWorkoutExerciseModel
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

@HiltViewModel
class StartWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    @Named("Gson") lazyGson: dagger.Lazy<Gson>,
    private val localWorkoutRepository: LocalWorkoutRepository,
    private val startWorkoutUseCase: StartWorkoutUseCase,
    internal val workoutCacheRepository: WorkoutCacheRepository,
    private val fetchWorkoutUseCase: FetchWorkoutUseCase,
    internal val resourceHelper: ResourceHelper,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyFloatWorkoutController: dagger.Lazy<FloatWorkoutController>,
    private val lazyToastDialogUseCase: dagger.Lazy<AppToastAndDialogUseCase>,
    private val appDataStore: AppDataStore,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Resolved once at construction, so every parse and serialization in this class shares one
     * Gson instance.
     */
    private val gson: Gson = lazyGson.get()

    /**
     * True unless the arguments carry "loggable" = true; set in handleArguments, and it also picks
     * which screen name is logged.
     */
    var viewOnly: Boolean = false
        private set
    var originalStatusBarColor: Int? = null
    var workoutData: MutableLiveData<Workout?> = MutableLiveData()
    /**
     * Baseline copy of the workout; it is replaced after a local edit, after a switch-exercise
     * result, and by handleArguments.
     */
    var originalWorkout: Workout? = null

    internal val _screenState = MutableStateFlow(StartWorkoutUiState())
    val screenState = _screenState.asStateFlow()

    private val _showDialogNewOrResumeWorkoutData = MutableLiveData<String?>()
    val showDialogNewOrResumeWorkoutData: LiveData<String?> = _showDialogNewOrResumeWorkoutData

    internal val _editedWorkoutState = MutableStateFlow(EditedWorkoutUiModel())
    val editedWorkoutState = _editedWorkoutState.asStateFlow()

    private val _navigationState =
        MutableStateFlow<WorkoutDetailsNavigationState>(WorkoutDetailsNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    /**
     * Last workout passed through setWorkout or the switch result; startNewWorkout reads this one
     * rather than workoutData.
     */
    private var cacheWorkoutData: Workout? = null

    internal var additionalPlanId: String? = null
    private var userLoggedWorkoutId: String? = null

    /**
     * Guards the screen log so repeated handleArguments calls on the same ViewModel log only the
     * first time.
     */
    private val logFirebase = AtomicBoolean(false)

    /**
     * Set while a back-press close is running, so a second press is ignored until the job ends or
     * resetNavigationState clears it.
     */
    private var closeScreenJob: Job? = null

    fun setWorkout(workout: Workout?) {
        // A null workout leaves the current state untouched.
        workout ?: return
        additionalPlanId?.let {
            workout.additionalPlanId = it
        }
        userLoggedWorkoutId?.let {
            workout.userLoggedWorkoutId = it
        }
        // Sets are reset and codes filled before the workout is published, so observers never see
        // logged values from an earlier session.
        val workoutToLoadApi = resetExerciseData(workout)
        try {
            // setValue fails when called off the main thread; the catch then falls back to
            // postValue, which delivers later on the main thread.
            workoutData.value = workoutToLoadApi
        } catch (e: Exception) {
            printDebugStackTrace(e)
            workoutData.postValue(workoutToLoadApi)
        }
        cacheWorkoutData = workoutToLoadApi
    }

    fun parseWorkoutData(jsonString: String?): Workout? {
        jsonString ?: return null
        val jsonWorkout =
            if (jsonString.isNotBlank()) jsonString.replace("\\r\\n", "<br/>").replace("\\r", "<br/>")
                .replace("\\n", "<br/>")
            else DataManager.getInstance().getJson(
                "KEY_START_WORKOUT_JSON"
            ) ?: ""
        return gson.fromJsonOrNull(jsonWorkout, Workout::class.java)
    }

    fun getAdditionalPlanId() = additionalPlanId

    fun handleArguments(arguments: Bundle?, workout: Workout?) {
        viewModelScope.launch {
            // A missing Bundle or a missing "loggable" key both give viewOnly = true.
            viewOnly = !(arguments?.getBoolean("loggable", false) ?: false)
            if (!logFirebase.getAndSet(true)) {
                // Log the screen only once
                val eventNameAndScreenName =
                    if (viewOnly) "Workout Details Screen" else "Pre Workout Screen"
                appContext.logFirebaseScreen(eventNameAndScreenName, eventNameAndScreenName)
            }

            // An explicit workout wins; otherwise the same stored JSON that parseWorkoutData falls
            // back to is parsed.
            val workoutData =
                workout ?: gson.fromJsonOrNull(
                    DataManager.getInstance().getJson("KEY_START_WORKOUT_JSON") ?: "",
                    Workout::class.java
                )
            originalWorkout = workoutData
            // Once additionalPlanId is known, a loaded workout without one cannot clear it; the
            // coroutine ends before the assignment below.
            additionalPlanId?.let {
                if (workoutData?.additionalPlanId == null) return@launch
            }
            additionalPlanId = workoutData?.additionalPlanId
        }
    }

    fun setOriginalWorkoutAfterEditWorkout() {
        // Looks up a locally saved edit for the workout on screen; if none exists, the workout is
        // reloaded from the API with the force flag set.
        val editedVersionOfWorkout = getEditedVersionOfWorkoutIfExists(workoutData.value?.workoutId)
        if (editedVersionOfWorkout != null) {
            setWorkout(editedVersionOfWorkout)
            // setWorkout has just put the reset edited copy into cacheWorkoutData, so the baseline
            // becomes that same normalized object.
            originalWorkout = cacheWorkoutData
            refreshEditedTagAfterEdit()
        } else fetchWorkout(true)
    }

    private fun refreshEditedTagAfterEdit() {
        val workoutData = workoutData.value
        val isEdited = workoutData?.edited == 1
        _editedWorkoutState.update { state ->
            state.copy(isEdited = isEdited)
        }
    }

    fun getEditedVersionOfWorkoutIfExists(id: String?): Workout? {
        id ?: return null
        // runBlocking holds the calling thread until the local lookup and JSON parse finish, so
        // the caller gets the result directly. The result is null when the id is null, no edit
        // exists, or its JSON fails to parse.
        val editedWorkout = runBlocking(Dispatchers.IO) {
            val editedWorkout = localWorkoutRepository.getEditedWorkoutIfExists(id)
            convertEditedWorkoutToWorkout(editedWorkout)
        }
        return editedWorkout
    }

    private fun convertEditedWorkoutToWorkout(editedWorkout: EditedWorkout?) =
        editedWorkout?.let { gson.fromJsonOrNull(it.workoutJsonString, Workout::class.java) }

    fun checkStartWorkout(onFailed: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            var workoutInProgress: Workout? = null
            // The block reports success once it has read the first value of the performing-workout
            // flow; an empty flow leaves workoutInProgress null.
            withRetry(2) {
                workoutInProgress = workoutCacheRepository.newPerformDataFlow().firstOrNull()
                true
            }

            val workoutId = workoutInProgress?.workoutId
            val currentWorkoutPlanId = workoutInProgress?.workoutPlanId
            val currentAdditionalPlanId = workoutInProgress?.additionalPlanId
            val currentWorkoutBlockId = workoutInProgress?.workoutBlockId

            val workoutNameInProgress = (workoutInProgress?.workoutName?.trim() ?: "")

            // A dialog is requested only when some id is present. With no cached workout at all, a
            // new one starts. When a cached workout exists but all four ids are blank, neither
            // branch acts.
            if (workoutId.isNullOrBlank() && currentWorkoutPlanId.isNullOrBlank() && currentAdditionalPlanId.isNullOrBlank() && currentWorkoutBlockId.isNullOrBlank()) {
                if (workoutInProgress == null) startNewWorkout(onFailed)
            } else _showDialogNewOrResumeWorkoutData.postValue(workoutNameInProgress)

        }

    }

    fun startNewWorkout(onFailed: () -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            val workoutData = cacheWorkoutData
            if (workoutData == null) {
                // No workout has passed through setWorkout yet, so there is nothing to save as the
                // performing workout.
                showBottomToast(R.string.start_workout_cant_open_log_workout_please_retry_from_home_screen)
                onFailed()
                return@launch
            } else if (workoutData.isHomeSelected == 1 && !workoutData.homeWorkout.isNullOrEmpty()) {
                // When home mode is selected and a home list exists, that list replaces
                // exerciseList on the cached object itself before it is saved.
                workoutData.exerciseList = workoutData.homeWorkout
            }

            // Clearing first keeps the verification poll in cacheWorkout from matching data left
            // by an earlier session.
            workoutCacheRepository.clearWorkoutCache()

            val isSavePerformingWorkout = cacheWorkout(workoutData = workoutData)
            if (isSavePerformingWorkout) {
                // true opens the log view for a fresh workout, while resumeWorkout passes false
                // for the cached one.
                lazyFloatWorkoutController.get().openLogWorkoutWorkoutView(true)
                _navigationState.update {
                    WorkoutDetailsNavigationState.CloseScreen
                }
            } else {
                lazyToastDialogUseCase.get().showCommonDialog(
                    titleResId = R.string.error,
                    titleColorResId = R.color.primary_title_text_color,
                    messageResId = R.string.something_went_wrong,
                    messageColorRes = R.color.primary_title_text_color,
                    positiveTextResId = R.string.contact_support,
                    positiveBtnTextColorRes = R.color.white,
                    positiveBtnBgColorRes = R.color.new_green_primary_view,
                    negativeTextResId = R.string.cancel,
                    negativeBtnTextColorRes = R.color.primary_title_text_color,
                    bgColorRes = R.color.colorBackground
                )
                onFailed()
            }
        }
    }

    private suspend fun cacheWorkout(
        workoutData: Workout,
    ): Boolean {
        // The workout is serialized once up front; if that fails, nothing is saved and the result
        // is false.
        val newWorkoutDataJson = gson.toJsonOrNull(workoutData) ?: return false
        // Each attempt saves, then confirms the write by reading the flow back and comparing its
        // JSON with the JSON that was saved.
        return withRetry(3) {
            workoutCacheRepository.saveNewPerformingWorkout(workoutData)

            // Wait for cache workout data save complete
            delay(10)
            val startTime = System.currentTimeMillis()
            var isSaved = false
            // Polls every 50 ms for up to 300 ms after a 10 ms pause, about six reads per attempt;
            // if no read matches, isSaved stays false for that attempt.
            while (System.currentTimeMillis() - startTime < 300) {
                val currentPerformingWorkoutData = workoutCacheRepository.newPerformDataFlow().firstOrNull()
                isSaved = gson.toJsonOrNull(currentPerformingWorkoutData) == newWorkoutDataJson
                if (isSaved) break
                delay(50)
            }
            isSaved
        }

    }

    fun resumeWorkout() {
        viewModelScope.launch {
            lazyFloatWorkoutController.get().openLogWorkoutWorkoutView(false)
            _navigationState.update {
                WorkoutDetailsNavigationState.CloseScreen
            }
        }
    }


    fun resetShowDialogWorkoutInProgressData() {
        viewModelScope.launch {
            // Posting null lets observers of the new-or-resume dialog treat the request as
            // handled.
            _showDialogNewOrResumeWorkoutData.postValue(null)
        }
    }

    internal fun checkWorkoutEdited(workoutToLoadApi: Workout) {
        // The API call needs a numeric original id; a null or non-numeric value only logs and
        // skips the edited check.
        val workoutId = workoutToLoadApi.idOriginalOfWorkout?.toIntOrNull() ?: run {
            Timber.e("StartWorkoutViewModel - null workout id")
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Block and plan ids are optional; values that do not parse as numbers are passed as
            // null.
            val workoutFlow = startWorkoutUseCase.fetchWorkout(
                workoutId,
                workoutToLoadApi.workoutBlockId?.toIntOrNull(),
                workoutToLoadApi.workoutPlanId?.toIntOrNull()
            )
            apiHandler.handleRequest(workoutFlow)
                .catchExceptionV2 { error ->
                    Timber.e(error.message)
                }
                .collect { apiWorkout ->
                    if (apiWorkout !is ApiState.Success) return@collect
                    // Only Success states change the flag; loading and error states leave the
                    // previous isEdited value in place.
                    _editedWorkoutState.update { state ->
                        state.copy(isEdited = apiWorkout.data?.edited == 1)
                    }
                }
        }
    }


    fun reloadWorkoutDetails() {
        fetchWorkout(false)
    }

    fun fetchWorkout(isForceLoadDataFromApi: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val requestData = workoutData.value
            // Without a workout on screen there is nothing to request, so the load state is marked
            // FAILED and a toast is shown.
            if (requestData == null) {
                _screenState.update {
                    it.copy(
                        loadState = LoadState.FAILED
                    )
                }
                showBottomToast(R.string.something_went_wrong)
                return@launch
            }

            val workoutFlow = fetchWorkoutUseCase.fetchAndMappingWorkout(requestData, isForceLoadDataFromApi)
            // The collector shows loading, failure or the fetched workout; only a forced reload
            // makes the fetched workout the new baseline.
            apiHandler.handleRequest(workoutFlow)
                .catchExceptionV2(FetchWorkoutErrorLambda(this@StartWorkoutViewModel)::invoke)
                .collect(FetchWorkoutCollector(this@StartWorkoutViewModel, isForceLoadDataFromApi))
        }
    }

    private fun formatExerciseNoteHistory(history: ArrayList<Note>?): ArrayList<Note>? {
        // A null or empty history is returned as is; otherwise a new list is built and blank notes
        // are dropped.
        if (history.isNullOrEmpty()) return history
        val formatHistory = ArrayList<Note>()
        history.forEach {
            if (it.note.isNullOrBlank()) return@forEach
            // Timestamps stored in seconds are converted to milliseconds
            val updatedNote =
                Note(
                    timestamp = (it.timestamp ?: 0L).let {
                        // Example: 1,700,000,000 is below the threshold and becomes
                        // 1,700,000,000,000; a value already at or above 100,000,000,000 is kept;
                        // a null timestamp becomes 0.
                        if (it < 100000000000) {
                            return@let it * 1000
                        }
                        it
                    },
                    note = it.note)
            formatHistory.add(updatedNote)
        }
        return formatHistory
    }

    // Resets the logged set data of every exercise and fills missing exercise codes
    internal fun resetExerciseData(inputData: Workout): Workout {
        // A workout without an exercise list is returned unchanged.
        val workoutExerciseList = inputData.exerciseList ?: return inputData
        val formatWorkoutExerciseList = ArrayList<ArrayList<Exercise>>()

        val blockIterator = workoutExerciseList.iterator()
        var blockIndex = 0
        while (blockIterator.hasNext()) {
            // A block that throws while being read becomes null and is skipped by the continue
            // below.
            val block = try {
                blockIterator.next()
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
            // A null block is skipped before the empty-block check, so blockIndex does not advance
            // for it.
            val exerciseIterator = block?.iterator() ?: continue

            val formatExercises = ArrayList<Exercise>()
            var exIndex = 0
            while (exerciseIterator.hasNext()) {
                val ex = try {
                    exerciseIterator.next()
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    null
                }

                // Exercises that are null or fail to read are dropped, yet exIndex still advances
                // below. Example: in a block [null, A], A gets the code for index 1, not 0.
                if (ex != null) {
                    val updatedExercise =
                        when (ex.exerciseKind) {
                            ExerciseType.TIME -> {
                                // Time sets keep their targets; only the completed time is set to
                                // "0" and the in-progress flag is cleared.
                                val resetTimeSets = (ex.timeSets ?: emptyList()).map {
                                    it.copy(
                                        completedTime = "0",
                                        isInProgress = false,
                                    )
                                }
                                ex.copy(
                                    code = ex.code ?: blockIndex.getExerciseCode(exIndex),
                                    timeSets = ArrayList(resetTimeSets),
                                    notesHistory = formatExerciseNoteHistory(ex.notesHistory),
                                )
                            }

                            ExerciseType.CARDIO -> {
                                // Cardio sets are reset the same way, with completedTime as a Long
                                // 0.
                                val resetCardioSets = (ex.cardioExerciseSets ?: emptyList()).map {
                                    it.copy(
                                        completedTime = 0L,
                                        isInProgress = false
                                    )
                                }
                                ex.copy(
                                    code = ex.code ?: blockIndex.getExerciseCode(exIndex),
                                    cardioExerciseSets = ArrayList(resetCardioSets),
                                    notesHistory = formatExerciseNoteHistory(ex.notesHistory),
                                )
                            }

                            ExerciseType.MARK_AS_COMPLETE -> {
                                // Any existing sets are replaced by one uncompleted set, with
                                // isCompleted stored as the string "false".
                                ex.copy(
                                    markCompleteSets = arrayListOf(
                                        MarkCompleteSet(
                                            isCompleted = false.toString()
                                        )
                                    ),
                                    code = ex.code ?: blockIndex.getExerciseCode(exIndex),
                                    notesHistory = formatExerciseNoteHistory(ex.notesHistory),
                                )
                            }

                            else -> {
                                // Other exercise kinds keep their sets; only the code and the note
                                // history are filled in.
                                ex.copy(
                                    code = ex.code ?: blockIndex.getExerciseCode(exIndex),
                                    notesHistory = formatExerciseNoteHistory(ex.notesHistory),
                                )
                            }
                        }

                    formatExercises.add(updatedExercise)
                }
                exIndex++
            }

            // Empty blocks are left out of the result, and blockIndex only advances for kept
            // blocks, so block codes stay consecutive. Example: blocks [A], [], [B] give B block
            // index 1.
            if (formatExercises.isNotEmpty()) {
                formatWorkoutExerciseList.add(formatExercises)
                blockIndex++
            }
        }

        return inputData.copy(
            exerciseList = formatWorkoutExerciseList,
        )
    }

    fun saveWorkoutForSwitchExercise() {
        viewModelScope.launch(Dispatchers.IO) {
            // The workout is stored before navigation is emitted, so the bottom sheet can read it
            // from KEY_SWITCH_EXERCISE_PRE_WORKOUT once it opens.
            val jsonWorkout = gson.toJson(workoutData.value)
            appDataStore.saveStringValueByKey(
                "KEY_SWITCH_EXERCISE_PRE_WORKOUT",
                jsonWorkout
            )
            _navigationState.update {
                WorkoutDetailsNavigationState.OpenSwitchExerciseBottomSheet
            }
        }
    }

    fun onSwitchExercisePreWorkoutResult() {
        viewModelScope.launch(Dispatchers.IO) {
            val jsonResult =
                appDataStore.getStringBy("KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT").firstOrNull()
            // The result key is cleared right after reading, so a later call does not apply the
            // same result again.
            appDataStore.clearStringByKey("KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT")

            val dataType = object :
                TypeToken<List<SwitchExercisePreWorkoutExerciseModel>>() {}.type
            val updatedExercises =
                jsonResult?.let {
                    try {
                        gson.fromJson<List<SwitchExercisePreWorkoutExerciseModel>>(
                            jsonResult,
                            dataType
                        )
                    } catch (e: Exception) {
                        printDebugStackTrace(e)
                        null
                    }
                }
            // A missing result and a result that fails to parse are handled the same way, with an
            // error toast.
            if (updatedExercises == null) {
                lazyToastDialogUseCase.get().showToast(R.string.something_went_wrong, textColorRes = R.color.red)
                return@launch
            }

            val currentWorkout = workoutData.value
            if (currentWorkout == null) {
                lazyToastDialogUseCase.get().showToast(R.string.something_went_wrong, textColorRes = R.color.red)
                return@launch
            }

            val updatedWorkoutExercises =
                currentWorkout.exerciseList?.mapIndexed { blockIndex, exerciseBlock ->
                    ArrayList(exerciseBlock.mapIndexed { exerciseIndex, exercise ->
                        val updatedExercise =
                            updatedExercises.find { it.pageIndex == blockIndex && it.exerciseIndex == exerciseIndex }
                                ?.let {
                                    gson.fromJsonOrNull(it.json, Exercise::class.java)
                                } ?: exercise

                        updatedExercise
                    })
                }?.let {
                    ArrayList(it)
                }
            val updatedWorkout = currentWorkout.copy(
                exerciseList = updatedWorkoutExercises,
            )
            if (updatedWorkout == null) {
                lazyToastDialogUseCase.get().showToast(R.string.something_went_wrong, textColorRes = R.color.red)
                return@launch
            }

            // The merged workout becomes the baseline, the displayed value and the source for
            // starting a workout. postValue is used because this runs on the IO dispatcher.
            originalWorkout = updatedWorkout
            workoutData.postValue(updatedWorkout)
            cacheWorkoutData = updatedWorkout
            // The API is asked again whether this workout counts as edited, which updates the
            // edited tag.
            checkWorkoutEdited(updatedWorkout)

            // Without a workout id the edit is shown but not persisted.
            val workoutId = updatedWorkout.workoutId ?: return@launch
            val newWorkoutJson = gson.toJson(updatedWorkout)
            val editedWorkout = EditedWorkout(
                workoutId = workoutId,
                workoutJsonString = newWorkoutJson
            )
            // The saved copy is what getEditedVersionOfWorkoutIfExists returns later for this
            // workout id.
            localWorkoutRepository.saveEditedWorkout(editedWorkout)
        }
    }

    fun resetNavigationState() {
        viewModelScope.launch {
            _navigationState.update {
                // Returning to StandBy lets the same destination be emitted again later.
                WorkoutDetailsNavigationState.StandBy
            }
            // Dropping the job reference lets the next back press start a new close.
            closeScreenJob = null
        }
    }

    fun onScreenBackPressed() {
        if (closeScreenJob?.isActive == true) return
        closeScreenJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The stored start-workout JSON is cleared on the way out; a failure is only
                // logged, and the screen still closes.
                DataManager.getInstance().clearByKey("KEY_START_WORKOUT_JSON")
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }

            _navigationState.update {
                WorkoutDetailsNavigationState.CloseScreen
            }
        }
    }

}
