/*
 * Holds the workout being edited and the screen state for editing its exercise pages, which are
 * stored as a list of lists of exercises. loadWorkoutData starts from a workout passed in as JSON.
 * It prefers a locally saved edited copy, otherwise the exercises in that JSON, and fetches the
 * workout remotely when those are missing. Add, remove and drop actions rebuild the page list, and
 * every such change goes through resolveCodeForExercises before being posted to workoutData.
 * editWorkout then either saves the new list locally or, once getOriginalWorkout has stored a
 * default version that compareWorkout reports as different, asks the server to reset the workout.
 * One-shot flags in editWorkoutUiState and navigationState stay set until the UI calls the
 * matching reset method.
 */
package com.dranelia.method.ui.workout.viewWorkout

import dagger.hilt.android.lifecycle.HiltViewModel

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.BaseViewModel
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.EditedWorkout
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.MemberShip
import com.dranelia.method.common.dataHelper.models.data.memberShip
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.MarkCompleteSet
import com.dranelia.method.model.getAddedExercisesNumber
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.viewWorkout.model.EditWorkoutNavigation
import com.dranelia.method.ui.workout.viewWorkout.model.EditWorkoutUiState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The Gson, data store and toast/dialog helpers are injected as Lazy, so each is built on its
 * first get() call.
 */
@HiltViewModel
class EditWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val localWorkoutRepository: LocalWorkoutRepository,
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    private val lazyGson: Lazy<Gson>,
    private val resourceHelper: ResourceHelper,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val fetchWorkoutUseCase: FetchWorkoutUseCase,
    private val lazyAppStore: Lazy<AppDataStore>,
    private val lazyToastAndDialogUseCase: Lazy<AppToastAndDialogUseCase>,
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker,
) {
    /**
     * Pending delayed-spinner job from onAddExercisesResult. It is cancelled before being replaced
     * and again when the work ends, so the spinner only appears if reading the selection takes
     * longer than the delay.
     */
    private var showLoadingJob: Job? = null

    /**
     * Recomputed on every read from the current workoutData value, which may be null.
     * addExerciseClicked compares it against the limit of 10.
     */
    private val _addedExercisesNumber: Int
        get() = workoutData.value.getAddedExercisesNumber()

    /**
     * Collects exerciseIds from pages removed by removeExercise and custom ids found by
     * removeAllCustomExerciseInDefaultWorkout. The second of these clears it first.
     */
    private val listRemovedCustomExerciseId: ArrayList<Int> = arrayListOf()

    /**
     * Default workout stored by getOriginalWorkout from an IO coroutine and read in editWorkout.
     * While it is null, editWorkout always takes the save path.
     */
    private val originalWorkout = AtomicReference<Workout?>(null)
    /**
     * Written with postValue from background coroutines, so reading value right after a post may
     * still return the previous workout.
     */
    private val _workoutData = MutableLiveData<Workout?>(null)
    val workoutData: LiveData<Workout?> = _workoutData

    /**
     * Holds the success, error, snackbar, adapter-reset and reset-trigger flags. Each is changed
     * by copying the current state.
     */
    private val _editWorkoutUiState = MutableStateFlow(EditWorkoutUiState())
    val editWorkoutUiState: StateFlow<EditWorkoutUiState> = _editWorkoutUiState

    /**
     * A single shared flag, so with overlapping operations the first hideLoading clears the
     * spinner for all of them.
     */
    private val _loadingState = MutableStateFlow(false)
    val loadingState = _loadingState.asStateFlow()

    /**
     * Null means no navigation is pending. The UI calls resetStateNavigation after acting on a
     * value.
     */
    private val _navigationState = MutableStateFlow<EditWorkoutNavigation?>(null)
    val navigationState = _navigationState.asStateFlow()

    /**
     * Shows the workout from the JSON argument in one of three ways. A saved edited copy wins;
     * otherwise the JSON's exercises are used if every page is non-empty; otherwise the workout is
     * fetched.
     */
    fun loadWorkoutData(workoutJson: String?) {
        // A null argument returns before any coroutine starts.
        workoutJson ?: return
        viewModelScope.launchOnIO {
            val workout: Workout? = try {
                lazyGson.get().fromJson(workoutJson, Workout::class.java)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }

            // An unparsable JSON stops here, before showLoading, so it never leaves the spinner
            // on.
            workout ?: return@launchOnIO

            showLoading()

            // Looks up the locally saved edited copy by workoutId. A null id skips the lookup.
            val updatedWorkoutData = workout.workoutId?.let {
                localWorkoutRepository.getEditedWorkoutIfExists(it)
            }

            // True only when a saved copy exists and parses. It is then posted with recomputed
            // codes, and later steps leave workoutData alone.
            val isUpdatedWorkoutData = if (updatedWorkoutData != null) {
                val workoutData: Workout? = try {
                    lazyGson.get().fromJson(
                        updatedWorkoutData.workoutJsonString,
                        Workout::class.java
                    )
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    null
                }
                if (workoutData != null) {
                    val exerciseList = resolveCodeForExercises(workoutData.exerciseList)
                    _workoutData.postValue(workoutData.copy(exerciseList = exerciseList))
                    true
                } else {
                    false
                }
            } else false

            // Every page must be non-empty: for example [[a],[b]] passes, while [[a],[]] or []
            // leads to a fetch.
            val initialWorkoutExercises = workout.exerciseList
                ?.takeIf { it.isNotEmpty() && it.all { exercises -> exercises.isNotEmpty() } }

            if (initialWorkoutExercises != null) {
                // Exercises are already present, no need to fetch them
                if (!isUpdatedWorkoutData) {
                    val newWorkoutData = workout.copy(
                        exerciseList = resolveCodeForExercises(initialWorkoutExercises)
                    )
                    _workoutData.postValue(newWorkoutData)
                }

                hideLoading()
            } else {
                // The fetch still runs when a saved copy was loaded. In that case its result is
                // discarded and it only ends the loading state.
                fetchWorkout(workout, isUpdatedWorkoutData)
            }
        }
    }

    /**
     * Collects the mapped remote workout on IO. An Error state or a caught exception only hides
     * loading and sets no error state.
     */
    private fun fetchWorkout(initWorkout: Workout, isUpdatedWorkoutData: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val fetchWorkoutByApi =
                fetchWorkoutUseCase.fetchAndMappingWorkout(initWorkout)

            apiHandler.handleRequest(fetchWorkoutByApi, false)
                .catchExceptionV2 { hideLoading() }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> Unit

                        is ApiState.Error -> hideLoading()

                        is ApiState.Success -> {
                            // A saved edited copy already posted by loadWorkoutData takes
                            // precedence over the fetched data.
                            if (!isUpdatedWorkoutData) {
                                val workout = state.data
                                updateWorkoutData(
                                    workout?.copy(
                                        exerciseList = resolveCodeForExercises(workout.exerciseList)
                                    )
                                )
                            }
                            hideLoading()
                        }
                    }
                }
        }
    }

    /**
     * The current workout is captured on the calling thread before the coroutine starts, so later
     * posts do not change which workout is saved or reset.
     */
    fun editWorkout(exerciseList: ArrayList<ArrayList<Exercise>>) {
        val currentWorkoutData = workoutData.value

        viewModelScope.launchOnIO {
            showLoading()

            // The workout no longer matches the original one: reset it to default
            if (currentWorkoutData != null
                && originalWorkout.get()?.compareWorkout(currentWorkoutData) == false
            ) {
                // A failed reset has already set UNKNOWN_ERROR in resetWorkoutToDefault. Nothing
                // is saved in that case.
                val isResetSuccess = resetWorkoutToDefault(currentWorkoutData)
                if (!isResetSuccess) {
                    hideLoading()
                    return@launchOnIO
                }

                // Delete the locally edited copy
                val idWorkout = currentWorkoutData.workoutId
                // Removing the local copy keeps loadWorkoutData from preferring it the next time
                // the workout is opened.
                if (!idWorkout.isNullOrBlank()) {
                    localWorkoutRepository.deleteEditedWorkout(idWorkout)
                }

                // In this branch the exerciseList argument is not used. The reset itself counts as
                // the successful edit.
                _editWorkoutUiState.update { editWorkoutUiState ->
                    editWorkoutUiState.copy(
                        isEditWorkoutSuccess = true
                    )
                }

                hideLoading()
                return@launchOnIO
            } else if (currentWorkoutData != null) {
                // The stored default is dropped when it matched or was never fetched, so the next
                // call saves unless getOriginalWorkout runs again.
                originalWorkout.set(null)
            }

            // Codes are rebuilt from the list passed in, for example after the UI reordered it,
            // not from the list in workoutData.
            val newExerciseList = resolveCodeForExercises(exerciseList)

            // Saving needs non-blank plan, block and workout ids. If any is missing, only the
            // loading state is cleared and isEditWorkoutSuccess stays unchanged.
            val updatedWorkoutData = currentWorkoutData
                ?.copy(exerciseList = newExerciseList)
                ?.takeIf {
                    !it.workoutPlanId.isNullOrBlank()
                            && !it.workoutBlockId.isNullOrBlank()
                            && !it.workoutId.isNullOrBlank()
                }

            if (updatedWorkoutData != null) {
                saveEditedWorkout(updatedWorkoutData)
            }

            hideLoading()
        }
    }

    /**
     * Collects the reset request to completion and returns true only if a Success state was
     * emitted. Each Error sets UNKNOWN_ERROR, and Loading is ignored.
     */
    private suspend fun resetWorkoutToDefault(updatedWorkoutData: Workout): Boolean {
        var isResetSuccess = false
        apiHandler.handleRequest(
            remoteWorkoutRepository.resetWorkoutToDefault(
                workoutBlockId = updatedWorkoutData.idWorkoutBlock,
                workoutId = updatedWorkoutData.workoutId,
                planId = updatedWorkoutData.workoutPlanId,
            ),
            false
        ).catchExceptionV3().collect {
            when (it) {
                is ApiState.Error -> {
                    _editWorkoutUiState.update { editWorkoutUiState ->
                        editWorkoutUiState.copy(
                            errorType = EditWorkoutErrorType.UNKNOWN_ERROR
                        )
                    }
                }

                is ApiState.Loading -> Unit

                is ApiState.Success -> {
                    isResetSuccess = true
                }
            }
        }
        return isResetSuccess
    }

    /**
     * Stores the whole workout as Gson JSON under its workoutId, then flags success. A null
     * workoutId returns from coroutineScope before both steps.
     */
    private suspend fun saveEditedWorkout(updatedWorkoutData: Workout) {
        coroutineScope {
            // Persist the edited workout locally
            localWorkoutRepository.saveEditedWorkout(
                EditedWorkout(
                    workoutId = updatedWorkoutData.workoutId ?: return@coroutineScope,
                    workoutJsonString = lazyGson.get().toJson(updatedWorkoutData)
                )
            )
            _editWorkoutUiState.update { it.copy(isEditWorkoutSuccess = true) }
        }
    }

    /**
     * Reads the exercises the user picked on another screen from the data store key
     * DATA_SELECTED_EXERCISES and appends them as new pages.
     */
    fun onAddExercisesResult() {
        viewModelScope.launchOnIO {
            // Cancels a job left over from an earlier call before starting a new one.
            showLoadingJob.cancelSafeIfRunning()

            // Show loading only if reading the selected exercises takes a while
            showLoadingJob = viewModelScope.launch(Dispatchers.Default) {
                // The spinner only appears if the read and parse take longer than 2000 ms.
                delay(2 * 1000L)
                if (isActive) {
                    showLoading()
                }
            }

            val exerciseSelectedListJsonString = lazyAppStore.get()
                .getStringBy("DATA_SELECTED_EXERCISES").firstOrNull()
            // Gson needs the parameterized List<Exercise> type, because a plain class token cannot
            // carry the element type.
            val listExerciseType =
                TypeToken.getParameterized(List::class.java, Exercise::class.java).type
            val gson = lazyGson.get()
            val exerciseSelectedList: List<Exercise>? = if (exerciseSelectedListJsonString != null) {
                try {
                    gson.fromJson<List<Exercise>>(exerciseSelectedListJsonString, listExerciseType)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    null
                }
            } else null

            // A missing value, a parse failure and an empty list all lead to the same retry toast.
            if (!exerciseSelectedList.isNullOrEmpty()) {
                addCustomExercisesToWorkout(exerciseSelectedList)
            } else {
                lazyToastAndDialogUseCase.get().showToast(R.string.something_went_wrong_try_again)
            }

            // The delayed job is cancelled before hideLoading, so it cannot turn the spinner on
            // after the work has finished.
            showLoadingJob.cancelSafeIfRunning()
            hideLoading()
        }
    }

    /**
     * Each selected exercise becomes its own single-exercise page, appended after the existing
     * pages. addAll mutates the list object held by the current workout value before the
     * renumbered copy is posted.
     */
    private fun addCustomExercisesToWorkout(exerciseSelectedList: List<Exercise>) {
        val exerciseList: ArrayList<ArrayList<Exercise>> = workoutData.value?.exerciseList
            ?: arrayListOf()

        // Custom ids continue from the current maximum. For example, with a maximum of 4, three
        // selections get ids 5, 6 and 7.
        val maxCustomExerciseId = exerciseList.findMaxCurrentCustomExerciseId()

        var exercisesContainKeywordCustom = ""
        // The cast relies on mapIndexed building an ArrayList. The names are also joined into one
        // string for the snackbar.
        val listExerciseResult: ArrayList<ArrayList<Exercise>> = exerciseSelectedList
            .mapIndexed { index, exercise ->
                exercise.setCustomExerciseData(index + maxCustomExerciseId + 1)
                // A null or non-numeric totalSets becomes 0 and is then raised to 1. For example,
                // "3" stays "3", while null gives "1".
                val totalSets = exercise.totalSets?.toIntOrNull() ?: 0
                // In default plan, number of sets can be null.
                // In that case, we will set it to 1.
                val currentTotalSets = max(totalSets, 1).toString()
                exercisesContainKeywordCustom += "${exercise.exerciseName}, "
                arrayListOf(
                    exercise.copy(
                        totalSets = currentTotalSets,
                        exerciseCustom = true,
                        isManualAddition = true
                    )
                )
            } as ArrayList<ArrayList<Exercise>>

        // Show snackbar to user
        val exercisesStr = exercisesContainKeywordCustom.dropLast(2)
        // dropLast(2) removes the trailing separator: "Squat, Lunge, " becomes "Squat, Lunge".
        // Choosing nothing gives an empty string, which means no snackbar.
        exercisesAddedSnackBar(exercisesStr)

        exerciseList.addAll(listExerciseResult)

        val newExerciseList = resolveCodeForExercises(exerciseList)
        updateWorkoutData(workoutData.value?.copy(exerciseList = newExerciseList))
    }

    /**
     * Builds new outer and inner lists of exercise copies, renumbered by page and position. A null
     * input gives an empty list.
     */
    private fun resolveCodeForExercises(list: ArrayList<ArrayList<Exercise>>?): ArrayList<ArrayList<Exercise>> {
        var postNumber = 0
        val newList = arrayListOf<ArrayList<Exercise>>()

        // Empty pages are dropped and do not advance the page number. For example, [[a,b],[],[c]]
        // gives page 0 with codes for (0,0) and (0,1), and page 1 with the code for (1,0).
        list?.forEach { exercises ->
            val newInnerList = arrayListOf<Exercise>()
            exercises.forEachIndexed { listExerciseIndex, exercise ->
                newInnerList.add(
                    exercise.copy(
                        code = postNumber.getExerciseCode(listExerciseIndex),
                        exerciseName = exercise.transformExerciseName(
                            pageIndex = postNumber,
                            exerciseIndex = listExerciseIndex,
                            newSeparator = "."
                        )
                    )
                )
            }

            // Only a non-empty page gets a number, so the numbers stay contiguous from 0.
            if (newInnerList.isNotEmpty()) {
                postNumber++
                newList.add(newInnerList)
            }
        }

        return newList
    }

    /**
     * postValue lets callers on IO or Default threads publish a value. Observers receive it later
     * on the main thread.
     */
    private fun updateWorkoutData(workout: Workout?) {
        _workoutData.postValue(workout)
    }

    private fun showLoading() {
        _loadingState.update { true }
    }

    private fun hideLoading() {
        _loadingState.update { false }
    }

    /**
     * Called by the UI after it has shown an error, so the same error is not shown again.
     */
    fun resetErrorTypeToDefault() {
        _editWorkoutUiState.update { editWorkoutUiState ->
            editWorkoutUiState.copy(errorType = EditWorkoutErrorType.NO_ERROR)
        }
    }

    /**
     * Fetches the default version of the current workout by idOriginalOfWorkout. Nothing happens
     * when there is no current workout or that id is null.
     */
    fun getOriginalWorkout() {
        workoutData.value?.let { workout ->
            val idOriginalOfWorkout = workout.idOriginalOfWorkout
            if (idOriginalOfWorkout != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    // ApiSwitcher.selectApiFlow picks one of two repository calls with the same
                    // arguments. Block, plan and initial workout are read from workoutData when
                    // the lambda runs.
                    val getOriginalWorkoutByApi = ApiSwitcher.selectApiFlow(
                        newApi = {
                            remoteWorkoutRepository.fetchWorkoutByIdDotNet(
                                workoutId = idOriginalOfWorkout,
                                workoutBlockId = workoutData.value?.idWorkoutBlock,
                                planId = workoutData.value?.planId,
                                initWorkout = workoutData.value,
                                isNeedToMapData = true
                            )
                        },
                        oldApi = {
                            remoteWorkoutRepository.fetchWorkoutById(
                                workoutId = idOriginalOfWorkout,
                                workoutBlockId = workoutData.value?.idWorkoutBlock,
                                planId = workoutData.value?.planId,
                                initWorkout = workoutData.value,
                                isNeedToMapData = true
                            )
                        }
                    )

                    apiHandler.handleRequest(getOriginalWorkoutByApi)
                        .catchExceptionV2 { hideLoading() }
                        .collect { state ->
                            when (state) {
                                is ApiState.Loading -> showLoading()

                                is ApiState.Error -> hideLoading()

                                is ApiState.Success -> {
                                    // On success, progress fields are cleared and custom exercises
                                    // are stripped from the fetched default. Its remaining pages
                                    // are posted onto the current workout, it is kept as
                                    // originalWorkout, and the adapter is asked to rebuild.
                                    val workoutDefault = state.data
                                    resetExerciseData(workoutDefault)
                                    removeAllCustomExerciseInDefaultWorkout(workoutDefault)
                                    originalWorkout.set(workoutDefault)
                                    _editWorkoutUiState.update { it.copy(resetAdapter = true) }
                                    hideLoading()
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Clears progress in place for the given workout. TIME exercises get empty timeSets; CARDIO
     * phases get completedTime 0 and are no longer in progress; every MARK_AS_COMPLETE set,
     * including a null one, becomes a set built from "false".
     */
    private suspend fun resetExerciseData(newWorkoutData: Workout?) {
        newWorkoutData ?: return
        val exerciseList = newWorkoutData.exerciseList ?: return
        val iterator = exerciseList.iterator()
        while (iterator.hasNext()) {
            var exercises: ArrayList<Exercise>? = null
            withRetry { exercises = iterator.next(); true }
            // If a page could not be read, the whole method returns and later pages keep their
            // progress.
            val exerciseIterator = exercises?.listIterator() ?: return

            while (exerciseIterator.hasNext()) {
                var exercise: Exercise? = null
                withRetry { exercise = exerciseIterator.next(); true }

                when (exercise?.exerciseKind) {
                    ExerciseType.TIME -> {
                        // The element is replaced through the list iterator, because a copy is
                        // needed to change timeSets.
                        exercise?.let { exerciseIterator.set(it.copy(timeSets = listOf())) }
                    }

                    ExerciseType.CARDIO -> {
                        val cardioPhases = arrayListOf<CardioPhase>()
                        (exercise?.cardioExerciseSets ?: listOf()).map {
                            cardioPhases.add(it.copy(completedTime = 0, isInProgress = false))
                        }
                        // Cardio and mark-complete sets are replaced by assigning a new list to
                        // the exercise, not by replacing the element.
                        exercise?.cardioExerciseSets = cardioPhases
                    }

                    ExerciseType.MARK_AS_COMPLETE -> {
                        val markCompleteSets = arrayListOf<MarkCompleteSet?>()
                        (exercise?.markCompleteSets ?: emptyList()).map {
                            markCompleteSets.add(it?.copy("false") ?: MarkCompleteSet("false"))
                        }
                        exercise?.markCompleteSets = markCompleteSets
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Fills the default pages with the user's matching exercises from the current workout, using
     * isSameAs. Each current exercise is used at most once. For example, two current exercises
     * that both match go to the first two matching slots in order. The same list is mutated and
     * returned.
     */
    private fun mappingHistoryWorkout(originalExercises: ArrayList<ArrayList<Exercise>>?): ArrayList<ArrayList<Exercise>>? {
        originalExercises ?: return null
        workoutData.value?.let { workout ->
            workout.exerciseList?.let { currentExerciseList ->
                val flatListCurrent = currentExerciseList.flatten().toMutableList()
                originalExercises.forEach { nestedList ->
                    nestedList.forEachIndexed { index, exercise ->
                        flatListCurrent.find { it.isSameAs(exercise) }?.let {
                            nestedList[index] = it
                            flatListCurrent.remove(it) // Remove to avoid reusing
                        }
                    }
                }
                // Returns null when there is no current workout or it has no exercise list, even
                // if originalExercises is non-null.
                return originalExercises
            }
        }
        return null
    }

    /**
     * Removes the whole page at pageIndex. An out-of-range index or an empty page shows the
     * contact-support dialog and changes nothing.
     */
    fun removeExercise(pageIndex: Int) {
        workoutData.value?.let { workout ->
            workout.exerciseList?.let { currentExerciseList ->
                viewModelScope.launchOnDefault {
                    showLoading()

                    currentExerciseList.getOrNull(pageIndex).let { exerciseList ->
                        if (exerciseList.isNullOrEmpty()) {
                            lazyToastAndDialogUseCase.get()
                                .showCommonDialog(
                                    titleResId = R.string.error,
                                    titleColorResId = R.color.primary_title_text_color,
                                    message = "This exercise cannot be removed! Please contact support for help!",
                                    messageColorRes = R.color.primary_title_text_color,
                                    positiveTextResId = R.string.contact_support,
                                    positiveBtnTextColorRes = R.color.white,
                                    positiveBtnBgColorRes = R.color.new_green_primary_view,
                                    bgColorRes = R.color.colorBackground,
                                )
                        } else {
                            // The ids of the removed page's exercises are recorded before the list
                            // is rebuilt.
                            listRemovedCustomExerciseId.addAll(exerciseList.mapNotNull { it.exerciseId })

                            // Other empty pages are dropped at the same time. The cast relies on
                            // filterIndexed returning an ArrayList.
                            val newList: ArrayList<ArrayList<Exercise>> =
                                currentExerciseList.filterIndexed { index, list ->
                                    index != pageIndex && list.isNotEmpty()
                                } as ArrayList<ArrayList<Exercise>>

                            val exerciseList = resolveCodeForExercises(newList)
                            updateWorkoutData(workoutData.value?.copy(exerciseList = exerciseList))
                        }
                    }

                    hideLoading()
                }
            }
        }
    }

    /**
     * Removes custom exercises in place from each page of the given workout. Ids of those not just
     * added locally are recorded. Exceptions from next() or remove() are swallowed, and the
     * affected exercise is skipped.
     */
    private fun removeAllCustomExerciseInDefaultWorkout(workoutDefault: Workout?) {
        workoutDefault ?: return
        val exerciseList = workoutDefault.exerciseList ?: return

        listRemovedCustomExerciseId.clear()

        exerciseList.forEach { exercises ->
            val iterator = exercises.iterator()
            while (iterator.hasNext()) {
                val exercise = try {
                    iterator.next()
                } catch (e: Exception) {
                    null
                }
                if (exercise != null && exercise.isExerciseCustom()) {
                    if (!exercise.isJustAddedOnLocal()) {
                        listRemovedCustomExerciseId.add(exercise.getExerciseCustomId())
                    }
                    try {
                        iterator.remove()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // When no non-empty page is left, nothing is posted and the current list stays as it was.
        val newList = exerciseList.filter { it.isNotEmpty() }
        if (newList.isNotEmpty()) {
            val listExercise = resolveCodeForExercises(ArrayList(newList))
            // The stripped pages are put onto the current workout value, not onto the workout
            // passed in.
            _workoutData.postValue(_workoutData.value?.copy(exerciseList = listExercise))
        }
    }

    /**
     * Called after a drag-and-drop, so the codes follow the new order of the list the UI passes
     * in.
     */
    fun updateExerciseCodeAfterItemDropped(defaultExerciseList: ArrayList<ArrayList<Exercise>>) {
        val list = resolveCodeForExercises(ArrayList(defaultExerciseList))
        _workoutData.value.run {
            updateWorkoutData(workoutData.value?.copy(exerciseList = list))
        }
    }

    /**
     * The text of the exercises-added snackbar. It is cleared back to an empty string by
     * exerciseAddedSnackBarShown.
     */
    private fun exercisesAddedSnackBar(exercises: String) {
        _editWorkoutUiState.run {
            update { it.copy(showExerciseAddedSnackBar = exercises) }
        }
    }

    fun exerciseAddedSnackBarShown() {
        _editWorkoutUiState.run {
            update { it.copy(showExerciseAddedSnackBar = "") }
        }
    }

    /**
     * Clears resetAdapter once the UI has rebuilt its adapter from the default workout.
     */
    fun adapterResetComplete() {
        _editWorkoutUiState.run {
            update { it.copy(resetAdapter = false) }
        }
    }

    /**
     * Sets resetTriggered for the UI. resetResetToDefaultTrigger clears it after the UI has
     * handled it.
     */
    fun resetToDefaultButtonClicked() {
        _editWorkoutUiState.update { it.copy(resetTriggered = true) }
    }

    fun resetResetToDefaultTrigger() {
        _editWorkoutUiState.update { it.copy(resetTriggered = false) }
    }

    /**
     * PREMIUM members always get AddExercise with no count. Other members get it with the current
     * count while under 10; for example 9 passes, while 10 or more gets a subscription message
     * formatted with 10.
     */
    fun addExerciseClicked() {
        viewModelScope.launchOnIO {
            when {
                DataManager.instance.currentUser.memberShip == MemberShip.PREMIUM -> {
                    _navigationState.update {
                        EditWorkoutNavigation.AddExercise()
                    }
                }

                _addedExercisesNumber < 10 -> {
                    _navigationState.update {
                        EditWorkoutNavigation.AddExercise(_addedExercisesNumber)
                    }
                }

                else -> {
                    val message = appContext.getString(
                        R.string.message_dialog_limit_adding_exercises_for_lite_member,
                        10
                    )

                    _navigationState.update {
                        EditWorkoutNavigation.SubscriptionRecommendation(message)
                    }
                }
            }
        }
    }

    fun resetStateNavigation() {
        _navigationState.update { null }
    }

    private fun onRemoveExerciseInWorkoutError(error: ApiState.Error) {

    }

    /**
     * Sets the shared BooleanRef on Success. Loading and Error leave it as it is, so the caller
     * sees false unless a Success was emitted.
     */
    private inner class RemoveExerciseCollector(private val isRemoveExerciseSuccess: Ref.BooleanRef) :
        FlowCollector<ApiState<Unit>> {
        override suspend fun emit(state: ApiState<Unit>) {
            when (state) {
                is ApiState.Loading -> {

                }
                is ApiState.Success -> {
                    isRemoveExerciseSuccess.element = true
                }
                is ApiState.Error -> {
                }
            }
        }
    }

    /**
     * The load error is only set while no workout is shown, so a failed fetch after a local copy
     * was shown leaves that copy without an error.
     */
    private fun onFetchWorkoutError(error: ApiState.Error) {
        hideLoading()
        if (_workoutData.value == null) {
            _editWorkoutUiState.update {
                it.copy(errorType = EditWorkoutErrorType.UNABLE_LOAD_WORKOUT_DATA)
            }
        }
    }

    /**
     * Like fetchWorkout, it renumbers and posts the fetched workout unless a saved edited copy was
     * loaded. On Error it also sets UNABLE_LOAD_WORKOUT_DATA when nothing is shown.
     */
    private inner class FetchWorkoutCollector(private val isUpdatedWorkoutData: Boolean) :
        FlowCollector<ApiState<Workout>> {
        override suspend fun emit(state: ApiState<Workout>) {
            when (state) {
                is ApiState.Loading -> {

                }
                is ApiState.Success -> {
                    val workout = state.data.copy(
                        exerciseList = resolveCodeForExercises(state.data.exerciseList)
                    )
                    if (isUpdatedWorkoutData.not()) {
                        _workoutData.postValue(workout)
                    }
                    hideLoading()
                }
                is ApiState.Error -> {
                    hideLoading()
                    if (_workoutData.value == null) {
                        _editWorkoutUiState.update {
                            it.copy(errorType = EditWorkoutErrorType.UNABLE_LOAD_WORKOUT_DATA)
                        }
                    }
                }
            }
        }
    }

    /**
     * On success it stores the fetched default and strips custom exercises from the current
     * workout. It then maps the user's matching exercises onto the default pages, renumbers them,
     * keeps the fetched edited flag, clears progress and posts the result. On Error it shows a
     * bottom toast.
     */
    private inner class GetOriginalWorkoutCollector : FlowCollector<ApiState<Workout>> {
        override suspend fun emit(state: ApiState<Workout>) {
            when (state) {
                is ApiState.Loading -> {
                    showLoading()
                }
                is ApiState.Success -> {
                    val getWorkoutData = state.data
                    originalWorkout.set(getWorkoutData)
                    hideLoading()
                    // The current workout's pages are changed in place here, before
                    // mappingHistoryWorkout reads them.
                    removeAllCustomExerciseInDefaultWorkout(_workoutData.value)
                    val getHistoryWorkoutData = mappingHistoryWorkout(getWorkoutData.exerciseList)
                    if (!getHistoryWorkoutData.isNullOrEmpty()) {
                        val exerciseWithCorrectImage =
                            resolveCodeForExercises(ArrayList(getHistoryWorkoutData))
                        val updatedWorkout = _workoutData.value?.copy(
                            exerciseList = exerciseWithCorrectImage,
                            edited = getWorkoutData.edited
                        )
                        // Progress is cleared on the workout object just before it is posted.
                        resetExerciseData(updatedWorkout)
                        updateWorkoutData(updatedWorkout)
                    }
                }
                is ApiState.Error -> {
                    hideLoading()
                    val errorMessage = state.message
                    showBottomToast(
                        message = errorMessage.ifBlank {
                            resourceHelper.getString(R.string.something_went_wrong)
                        }
                    )
                }
            }
        }
    }

    /**
     * Same handling as the Error branch of GetOriginalWorkoutCollector: loading is hidden, and a
     * blank message falls back to the generic string.
     */
    private fun onGetOriginalWorkoutError(error: ApiState.Error) {
        hideLoading()
        val errorMessage = error.message
        showBottomToast(
            message = errorMessage.ifBlank {
                resourceHelper.getString(R.string.something_went_wrong)
            }
        )
    }

    /**
     * Advances the iterator into the shared ref and returns whether an exercise was obtained. A
     * thrown exception is logged, stores null and returns false.
     */
    private fun nextExercise(
        exercise: Ref.ObjectRef<Exercise?>,
        exerciseIterator: Iterator<Exercise>
    ): Boolean {
        exercise.element = try {
            exerciseIterator.next()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        return exercise.element != null
    }

    /**
     * Same as nextExercise for a whole page, except that exceptions are not logged. A null page
     * also returns false.
     */
    private fun nextExerciseGroup(
        group: Ref.ObjectRef<ArrayList<Exercise>?>,
        groupIterator: Iterator<ArrayList<Exercise>?>
    ): Boolean {
        group.element = try {
            groupIterator.next()
        } catch (e: Exception) {
            null
        }
        return group.element != null
    }

    /**
     * Waits one second before showing the spinner. If the calling coroutine is cancelled during
     * the delay, the spinner is never shown.
     */
    private suspend fun showLoadingAfterDelay() {
        delay(1000.toLong())
        showLoading()
    }

}

/** The highest custom-exercise id in the workout's pages, 0 when none is custom. */
private fun ArrayList<ArrayList<Exercise>>.findMaxCurrentCustomExerciseId(): Int =
    flatten().maxOfOrNull { it.getExerciseCustomId() }?.coerceAtLeast(0) ?: 0
