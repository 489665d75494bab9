/*
 * Backs the screen for editing a workout that was already completed. It reads the workout as JSON
 * from DataManager, parses it into a Workout, and turns it into observable state: completion date,
 * rating, minutes taken, exercise list and progress media. User edits go to use cases that receive
 * both the mutable Workout and the exercises StateFlow, so the source object and the UI stay in
 * step. Progress photos and videos are kept twice, as display items in progressUiData and as
 * upload records in uploadedMediaList, and the two are linked by itemId. On submit, the history
 * edit and the media changes are sent as separate requests, with any new videos uploaded first,
 * and submitEditedWorkout uses flags kept in screenState to choose which requests to send. onStart
 * must run before edits or submit, because until then the Workout is null.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout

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
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.DateTimeFormat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.getFileName
import com.dranelia.method.common.dataHelper.extensions.primitiveData.isBlankOrValidNumber
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toLongSafe
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase
import com.dranelia.method.domain.usecase.video.UploadVideoState
import com.dranelia.method.domain.usecase.video.UploadedVideoInputData
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedCardioExerciseUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedMarkCompleteExerciseUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedStrengthExerciseUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedTimeExerciseUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutDataConverterUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutStringUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutUpdateSetUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutUserNoteUseCase
import com.dranelia.method.domain.workout.completedWorkout.usecase.edit.EditWorkoutHistoryUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUploadData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWDialogState
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseCardioUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseMarkCompleteUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseStrengthUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWExerciseTimeUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWNavigationState
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWProgressUiData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWScreenUiState
import com.dranelia.method.ui.workout.editCompletedWorkout.model.EditCompletedWorkoutUiModel
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExercise
import com.dranelia.method.ui.workout.editCompletedWorkout.model.IECWExerciseSet
import com.dranelia.method.ui.workout.editCompletedWorkout.model.UpdateWorkoutResourceUiData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.UploadVideoProgress
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.ranges.coerceAtLeast

@HiltViewModel
class EditCompletedWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    private val gson: Gson,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    lazyUpdateWorkoutHistoryFetcher: Lazy<EditWorkoutHistoryUseCase>,
    private val dataConverterUseCase: EditCompletedWorkoutDataConverterUseCase,
    private val strengthExerciseUseCase: EditCompletedStrengthExerciseUseCase,
    private val timeExerciseUseCase: EditCompletedTimeExerciseUseCase,
    private val cardioExerciseUseCase: EditCompletedCardioExerciseUseCase,
    private val updateSetUseCase: EditCompletedWorkoutUpdateSetUseCase,
    private val userNoteUseCase: EditCompletedWorkoutUserNoteUseCase,
    private val markCompleteExerciseUseCase: EditCompletedMarkCompleteExerciseUseCase,
    @Named("EditCompletedWorkout") private val stringUseCase: EditCompletedWorkoutStringUseCase,
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    private val uploadVideoUseCase: IUploadVideoUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val fileHandler: FileHandler
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * The Workout being edited. onStart and onGetFragmentResultCalculator set it, and the edit use
     * cases and updateWorkoutTimeTook change it in place, so the history submit sends whatever
     * edits were applied to this object. It is null before loading and after a failed parse.
     */
    private var _workoutData: Workout? = null
    /**
     * Counter that only getIncrementalExerciseItemKey reads and advances, under
     * lockItemSetIndexObject. Nothing resets it, so a second conversion of the exercise list
     * continues numbering from where the first one stopped.
     */
    private var exerciseItemKey = 0
    /**
     * The Lazy is resolved here in the constructor, so the history use case is created together
     * with the ViewModel rather than on the first submit.
     */
    private val updateWorkoutHistoryFetcher: EditWorkoutHistoryUseCase =
        lazyUpdateWorkoutHistoryFetcher.get()
    /**
     * Milliseconds that removeSetAtIndex waits before it removes the set from state. It is public,
     * so code outside the class can read the same value.
     */
    val timeAnimationRemoveSet = 400
    /**
     * Milliseconds that onCalculatorBtnClicked waits before it emits the navigation state.
     */
    private val delayClickEffect = 80L
    /**
     * Source of itemIds for photos and videos added in this session by handleNewPhoto and
     * onAddVideo. It is atomic because those run in separate IO coroutines that can overlap.
     */
    private val progressMediaItemId = AtomicInteger(0)
    /**
     * Monitor used only by getIncrementalExerciseItemKey, so that keys stay unique if the
     * converter runs on several Default threads.
     */
    private val lockItemSetIndexObject = Any()

    /**
     * Loading and submission flags. submitEditedWorkout reads isSubmitHistorySuccess and
     * updateWorkoutResourcesState here to decide which requests still need to be sent.
     */
    private val _screenState = MutableStateFlow(ECWScreenUiState())
    val screenState = _screenState.asStateFlow()
    /**
     * Completion date formatted with COMPLETED_TIME_WORKOUT_PATTERN. It stays an empty string when
     * the workout has no date or formatting throws.
     */
    private val _completedOnDateTime = MutableStateFlow("")
    val completedOnDateTime = _completedOnDateTime.asStateFlow()
    private val _hardLevel = MutableStateFlow("")
    val hardLevel = _hardLevel.asStateFlow()
    /**
     * Minutes taken, held as a TextFieldValue so the cursor position can be set. The Workout
     * itself stores the value as seconds in workout_finish_time.
     */
    private val _timeTook = MutableStateFlow(TextFieldValue(""))
    val timeTook = _timeTook.asStateFlow()
    /**
     * Starts as an empty Job, so the first showProgressPics call has something to cancel.
     */
    private var progressPicsJob: Job = Job()
    /**
     * Display list of progress media. firstShowIndex names the item to scroll to, and
     * resetScrolledToTargetIndex sets it back to -1.
     */
    private val _progressUiData = MutableStateFlow(ECWProgressUiData())
    val progressUiData = _progressUiData.asStateFlow()
    /**
     * Upload records that parallel progressUiData.items and are matched to them by itemId. Their
     * isDeleted and isNotOnRemote flags decide what the resources request adds, keeps and removes.
     */
    private val uploadedMediaList = mutableListOf<CompletedWorkoutProgressUploadData>()
    private val _exercises = MutableStateFlow<EditCompletedWorkoutUiModel>(
        EditCompletedWorkoutUiModel()
    )
    val exercises = _exercises.asStateFlow()

    /**
     * Pending navigation request. resetStateNavigation returns it to StandBy.
     */
    private val _navigationState = MutableStateFlow<ECWNavigationState>(ECWNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()
    /**
     * Dialog currently requested. closeDialog returns it to StandBy.
     */
    private val _dialogState = MutableStateFlow<ECWDialogState>(ECWDialogState.StandBy)
    val dialogState = _dialogState.asStateFlow()

    init {
        // Runs once per ViewModel instance, on IO because deleting is disk work. This is the same
        // cache/workout folder that handleNewPhoto writes to. The boolean result of
        // deleteRecursively is ignored.
        viewModelScope.launch(Dispatchers.IO) {
            // Clears progress photos cached by a previous edit session
            File(appContext.cacheDir, "workout").deleteRecursively()
        }
    }

    /**
     * Loads the workout stored in DataManager under extraKeyWorkoutData and fills every state
     * flow, on the Default dispatcher. Missing JSON, or JSON that fails to parse, shows a toast
     * and requests navigation back to the previous screen.
     */
    fun onStart() {
        viewModelScope.launch(Dispatchers.Default) {
            val workoutDataFromPref =
                DataManager.getInstance().getJson(EditCompletedWorkoutFragment.extraKeyWorkoutData)

            if (workoutDataFromPref == null) {
                showBottomToast(R.string.edit_completed_workout_error_can_not_show_data)
                _navigationState.update { ECWNavigationState.BackToPrevScreen() }
                return@launch
            }

            // The loading flag covers parsing and conversion. It is cleared only at the end of the
            // successful path.
            _screenState.update { it.copy(isLoading = true) }
            val workoutData = retrieveWorkoutData(workoutDataFromPref)
            // Assigned before the null check, so a failed parse also clears any Workout loaded
            // earlier.
            _workoutData = workoutData
            if (workoutData == null) {
                showBottomToast(R.string.edit_completed_workout_error_can_not_show_data)
                _navigationState.update { ECWNavigationState.BackToPrevScreen() }
                return@launch
            }
            convertCompletedDateTime(workoutData)
            _hardLevel.update { workoutData.workout_rating ?: "" }
            convertWorkoutTimeTook(workoutData)
            // showProgressPics launches its own job, so isLoading can be cleared before the media
            // items are published.
            showProgressPics(workoutData)
            convertListOfExercises(workoutData)
            _screenState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Cancels any earlier media job, then publishes the server's videos and photos as display
     * items and mirrors each one as an upload record. Those records keep the remote file name or
     * video id, carry no local uri or size, and are not flagged isNotOnRemote here.
     */
    private fun showProgressPics(workoutData: Workout) {
        progressPicsJob.cancelSafe()
        progressPicsJob = viewModelScope.launch(Dispatchers.Default) {
            val imageUrls =
                workoutData.photoImages.map { CompletedWorkoutProgressUiData.Image(it) }.toList()
            val videoUrls =
                workoutData.progressVideoList.map { CompletedWorkoutProgressUiData.Video(it) }
                    .toList()
            // Videos come before images, so index 0 is the first video when any exist.
            // showFullscreenImage relies on this same order.
            _progressUiData.update {
                it.copy(
                    items = (videoUrls + imageUrls).toImmutableList(),
                )
            }
            // Records are built from the list just published, so each record shares its itemId
            // with its display item. Both branches return non-null, and the index is not used.
            uploadedMediaList.addAll(
                _progressUiData.value.items.mapIndexedNotNull { index, item ->
                    when (item) {
                        is CompletedWorkoutProgressUiData.Image -> {
                            val itemId = item.itemId
                            CompletedWorkoutProgressUploadData.Image(
                                itemId = itemId,
                                fileName = item.url.substringAfterLast("/"),
                                fileUri = null
                            )
                        }

                        is CompletedWorkoutProgressUiData.Video -> {
                            val itemId = item.itemId
                            CompletedWorkoutProgressUploadData.Video(
                                itemId = itemId,
                                videoId = item.itemData.videoId,
                                videoUrl = item.itemData.videoUrl,
                                videoDurationInMillis = item.itemData.videoDuration.toLong(),
                                videoSize = null
                            )
                        }
                    }
                })
        }
    }

    /**
     * Any exception from Gson is logged and turned into null, which callers treat the same as
     * missing data.
     */
    private fun retrieveWorkoutData(workoutDataJson: String) =
        try {
            gson.fromJson(workoutDataJson, Workout::class.java)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }

    /**
     * Formatting runs inside runCatching, so a malformed timestamp leaves an empty date instead of
     * failing the whole load.
     */
    private fun convertCompletedDateTime(workoutData: Workout) {
        _completedOnDateTime.update {
            kotlin.runCatching {
                workoutData.getDateByTimeStamp()
                    ?.toString(DateTimeFormat.COMPLETED_TIME_WORKOUT_PATTERN) ?: ""
            }.getOrElse {
                it.printDebugStackTrace()
                ""
            }
        }
    }

    /**
     * workout_finish_time holds seconds as a string and is shown as whole minutes, truncated. For
     * example, "125" gives 125 / 60 = 2, shown as "2". A negative value is clamped to 0 first, and
     * a null value shows "0". The selection puts the cursor after the last character.
     */
    private fun convertWorkoutTimeTook(workoutData: Workout) {
        _timeTook.update {
            val timeTookInMinutes = workoutData.workout_finish_time?.let {
                (it.toLongSafe().coerceAtLeast(0) / 60).toString()
            } ?: "0"
            TextFieldValue(
                text = timeTookInMinutes,
                selection = TextRange(timeTookInMinutes.length)
            )
        }
    }

    /**
     * The converter calls the lambda to get a fresh key for each item it creates. The whole
     * exercises model is replaced, not merged.
     */
    private fun convertListOfExercises(workoutData: Workout) {
        val exercises = dataConverterUseCase.convert(workoutData) {
            getIncrementalExerciseItemKey()
        }
        _exercises.update {
            EditCompletedWorkoutUiModel(exercises)
        }
    }

    /**
     * Each exercise edit below follows the same pattern. It launches on Default and hands the use
     * case the mutable Workout plus the _exercises flow, so the use case can change both the
     * stored data and the UI model. setIndex picks the set within that exercise.
     */
    fun updateSetStrengthReps(
        exerciseUIData: ECWExerciseStrengthUiModel,
        setIndex: Int,
        newValue: TextFieldValue
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            strengthExerciseUseCase.updateReps(
                newValue = newValue,
                workoutData = _workoutData,
                exercisesState = _exercises,
                exerciseUIData = exerciseUIData,
                setIndex = setIndex
            )
        }
    }

    fun updateSetStrengthWeight(
        exerciseUIData: ECWExerciseStrengthUiModel,
        setIndex: Int,
        newValue: TextFieldValue
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            strengthExerciseUseCase.updateWeight(
                newValue = newValue,
                workoutData = _workoutData,
                exercisesState = _exercises,
                exerciseUIData = exerciseUIData,
                setIndex = setIndex
            )
        }
    }

    /**
     * The unit applies to the whole strength exercise, so no set index is passed.
     */
    fun changeWeightUnit(
        exerciseUiData: ECWExerciseStrengthUiModel,
        weightUnit: WeightUnit
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            strengthExerciseUseCase.updateWeightUnit(
                newValue = weightUnit,
                workoutData = _workoutData,
                exercisesState = _exercises,
                exerciseUIData = exerciseUiData
            )
        }
    }

    /**
     * Time sets keep minutes and seconds in separate fields. Each field has its own entry point
     * that updates one part of the set.
     */
    fun updateSetTimeMinutesFieldValue(
        exerciseUiData: ECWExerciseTimeUiModel,
        setIndex: Int,
        newMinuteFieldValue: TextFieldValue
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            timeExerciseUseCase.updateMinuteField(
                exercisesState = _exercises,
                workoutData = _workoutData,
                newMinuteFieldValue = newMinuteFieldValue,
                exerciseUIData = exerciseUiData,
                setIndex = setIndex
            )
        }
    }

    fun updateSetTimeSecondsFieldValue(
        exerciseUiData: ECWExerciseTimeUiModel,
        setIndex: Int,
        newValue: TextFieldValue
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            timeExerciseUseCase.updateSecondField(
                newSecondFieldValue = newValue,
                exercisesState = _exercises,
                workoutData = _workoutData,
                exerciseUIData = exerciseUiData,
                setIndex = setIndex
            )
        }
    }

    /**
     * Cardio exercises take no set index; the minute and second fields belong to the exercise
     * itself.
     */
    fun updateSetCardioMinutesFieldValue(
        exercise: ECWExerciseCardioUiModel,
        newMinuteFieldValue: TextFieldValue
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            cardioExerciseUseCase.updateTimeField(
                newMinuteFieldValue = newMinuteFieldValue,
                exercisesState = _exercises,
                workoutData = _workoutData,
                exerciseUIData = exercise
            )
        }
    }

    fun updateSetCardioSecondsFieldValue(
        exerciseUiData: ECWExerciseCardioUiModel,
        newSecondFieldValue: TextFieldValue
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            cardioExerciseUseCase.updateSecondField(
                newSecondFieldValue = newSecondFieldValue,
                exercisesState = _exercises,
                workoutData = _workoutData,
                exerciseUIData = exerciseUiData
            )
        }
    }

    /**
     * Accepts any exercise kind through IECWExercise. The use case decides what kind of set to
     * append.
     */
    fun addMoreSet(exerciseUiData: IECWExercise<out IECWExerciseSet>) {
        viewModelScope.launch(Dispatchers.Default) {
            updateSetUseCase.addMoreSet(
                exercisesState = _exercises,
                workoutData = _workoutData,
                exerciseUIData = exerciseUiData
            )
        }
    }

    fun removeSetAtIndex(
        exerciseUiData: IECWExercise<out IECWExerciseSet>,
        setIndex: Int
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            // State changes only after timeAnimationRemoveSet (400 ms). setIndex is captured at
            // call time, so it refers to the set's position when the request was made.
            delay(timeAnimationRemoveSet.toLong())
            updateSetUseCase.removeAt(
                exercisesState = _exercises,
                workoutData = _workoutData,
                exerciseUIData = exerciseUiData,
                setIndex = setIndex
            )
        }
    }

    /**
     * Runs on the main dispatcher. Input is trimmed and repeated leading zeros are stripped. If
     * the result is neither blank nor a valid number, the call returns early, so neither the field
     * nor the Workout changes. Otherwise the minutes are stored as seconds; typing 45 stores
     * "2700".
     */
    fun updateWorkoutTimeTook(newValue: TextFieldValue) {
        viewModelScope.launch {
            val formattedValue = stringUseCase.removeDuplicatedLeadingZeros(newValue.text.trim())
            if (!formattedValue.isBlankOrValidNumber()) {
                return@launch
            }
            // in second
            _workoutData?.workout_finish_time =
                (formattedValue.toLongSafe() * 60).toString()
            _timeTook.update {
                // copy keeps the caller's selection while replacing the text with the cleaned
                // value.
                newValue.copy(text = formattedValue)
            }
        }
    }

    /**
     * The note JSON is passed through unparsed, including null, and the use case applies it to
     * both the Workout and the exercises state.
     */
    fun onGetResultAddOrEditUserNote(noteJson: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            userNoteUseCase.update(
                updatedUserNote = noteJson,
                exercisesState = _exercises,
                workoutData = _workoutData
            )
        }
    }

    /**
     * Chooses what to send from screenState. If both parts already succeeded, or resources needed
     * no update, it only shows the success toast and navigates back. If only one part is marked
     * successful, it sends the other. Otherwise it sends both together.
     */
    fun submitEditedWorkout() {
        val workoutId = _workoutData?.id_2
        val screenUiState = _screenState.value
        val isSubmitHistorySuccess = screenUiState.isSubmitHistorySuccess
        val isUpdateWorkoutResourceSuccess =
            screenUiState.updateWorkoutResourcesState.isSuccess || screenUiState.updateWorkoutResourcesState.isNoUpdate

        // The workout id is required for the resources request. When it is null or blank, only a
        // toast is shown and nothing is sent.
        if (workoutId.isNullOrBlank()) {
            showBottomToast(R.string.something_went_wrong_try_again)
            return
        }

        when {
            isSubmitHistorySuccess && isUpdateWorkoutResourceSuccess -> {
                val successMessage =
                    getSuccessMessage(screenUiState.updateWorkoutResourcesState.isSuccess)
                showBottomToast(successMessage)
                _navigationState.update {
                    ECWNavigationState.BackToPrevScreen(
                        "KEY_RESULT_UPDATED_WORKOUT_DATA",
                        true
                    )
                }
            }

            // Reached when the history is marked successful but resources were not, so only the
            // media request is sent.
            isSubmitHistorySuccess -> submitNewResources(workoutId)
            isUpdateWorkoutResourceSuccess -> submitNewHistory()
            else -> submitNewHistoryAndResources(workoutId)
        }
    }

    /**
     * Sends only the history request. On failure it clears isSubmitting, stores the message and
     * shows it. On Success it shows the plain success message, without the progress-pictures line,
     * and navigates back with the result key set to true. Other states are ignored.
     */
    private fun submitNewHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(updateWorkoutHistoryFetcher.submit(_workoutData))
                .catchExceptionV2 { error ->
                    _screenState.update {
                        it.copy(
                            isSubmitHistorySuccess = false,
                            isSubmitting = false,
                            submitHistoryErrorMessage = error.message
                        )
                    }
                    showBottomToast(error.message)
                }.collect { state ->
                    when (state) {
                        is ApiState.Success -> {
                            val successMessage = getSuccessMessage(isUpdatedResources = false)
                            showBottomToast(successMessage)
                            _navigationState.update {
                                ECWNavigationState.BackToPrevScreen(
                                    "KEY_RESULT_UPDATED_WORKOUT_DATA",
                                    true
                                )
                            }
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * Sends only the media request. The catch also receives the NoInternetException thrown from
     * the flow's onStart, so an offline device gets a toast and error state instead of a crash.
     */
    private fun submitNewResources(workoutId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            getUpdateWorkoutResourcesFlow(workoutId)
                .catch { error ->
                    updateScreenStateWithError(
                        submitHistoryErrorMessage = null,
                        updateResourcesErrorMessage = error.message
                    )
                    showBottomToast(error.message)
                }
                .collect { state ->
                    when {
                        state.isSuccess -> {
                            // state.isSuccess is true in this branch, so the message always
                            // includes the progress-pictures line.
                            val successMessage =
                                getSuccessMessage(state.isSuccess || state.isNoUpdate)
                            _screenState.update {
                                it.copy(isSubmitting = false, updateWorkoutResourcesState = state)
                            }
                            showBottomToast(successMessage)
                            _navigationState.update {
                                ECWNavigationState.BackToPrevScreen(
                                    "KEY_RESULT_UPDATED_WORKOUT_DATA",
                                    true
                                )
                            }
                        }

                        // An error state emitted by onFailed ends here. Nothing navigates, and the
                        // message is kept in state and shown once.
                        state.errorMessage != null -> {
                            updateScreenStateWithError(
                                submitHistoryErrorMessage = null,
                                updateResourcesErrorMessage = state.errorMessage
                            )
                            showBottomToast(state.errorMessage)
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * Marks both requests as in progress, then runs them together. combine emits only after each
     * flow has produced at least one value, and again whenever either one changes. Pairs where
     * both are still loading match no branch and are skipped.
     */
    private fun submitNewHistoryAndResources(workoutId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _screenState.update {
                it.copy(
                    isSubmitting = true,
                    isSubmittingHistory = true,
                    updateWorkoutResourcesState = it.updateWorkoutResourcesState.copy(isLoading = true)
                )
            }
            val updateHistoryFlow = apiHandler.handleRequest(
                updateWorkoutHistoryFetcher.submit(_workoutData)
            )
            val updateResourcesFlow = getUpdateWorkoutResourcesFlow(workoutId)
            // Each emitted pair holds the latest ApiState of the history request and the latest
            // resources state.
            updateHistoryFlow.combine(updateResourcesFlow) { submitHistoryState, updateResourcesState ->
                submitHistoryState to updateResourcesState
            }.catch { throwable ->
                updateScreenStateWithError(
                    submitHistoryErrorMessage = null,
                    updateResourcesErrorMessage = throwable.message
                )
                showBottomToast(throwable.message)
            }.collect { (submitHistoryState, updateResourcesState) ->
                when {
                    // Leaves the screen when the resources request succeeded, or when no media
                    // update was needed and the history succeeded. The history outcome is recorded
                    // in isSubmitHistorySuccess so a later submit can use it.
                    updateResourcesState.isSuccess ||
                        (updateResourcesState.isNoUpdate && submitHistoryState is ApiState.Success) -> {
                        val successMessage =
                            getSuccessMessage(updateResourcesState.isSuccess)
                        _screenState.update {
                            it.copy(
                                isSubmitHistorySuccess = submitHistoryState is ApiState.Success,
                                isSubmitting = false,
                                updateWorkoutResourcesState = updateResourcesState,
                                submitHistoryErrorMessage = submitHistoryState.errorMessage
                            )
                        }
                        showBottomToast(successMessage)
                        _navigationState.update {
                            ECWNavigationState.BackToPrevScreen(
                                "KEY_RESULT_UPDATED_WORKOUT_DATA",
                                true
                            )
                        }
                    }

                    // A media error is stored together with the history message. The toast appears
                    // only when the history request also ended in ApiState.Error; otherwise the
                    // error shows only through state.
                    updateResourcesState.errorMessage != null -> {
                        val errorMessage =
                            updateResourcesState.errorMessage ?: appContext.getString(R.string.something_went_wrong_try_again)
                        updateScreenStateWithError(
                            submitHistoryErrorMessage = submitHistoryState.errorMessage,
                            updateResourcesErrorMessage = errorMessage
                        )
                        if (submitHistoryState is ApiState.Error) {
                            showBottomToast(errorMessage)
                        }
                    }

                    // Only the history failed here, so the error state is updated without a toast.
                    submitHistoryState.errorMessage != null ->
                        updateScreenStateWithError(
                            submitHistoryErrorMessage = submitHistoryState.errorMessage,
                            updateResourcesErrorMessage = null
                        )
                }
            }
        }
    }

    /**
     * Builds the toast text. With true the result is the edit-success line, a newline, and then
     * the progress-pictures success line; with false it is the first line only.
     */
    private fun getSuccessMessage(isUpdatedResources: Boolean) = StringBuilder().apply {
        append(appContext.getString(R.string.edit_completed_workout_message_edit_success))
        if (isUpdatedResources) {
            append("\n")
            append(appContext.getString(R.string.update_workout_progress_pics_success))
        }
    }.toString()

    /**
     * When no record is deleted or local-only, it returns a single isNoUpdate emission. That early
     * flow has no onStart, so the offline check is skipped and an offline device still counts as
     * needing nothing.
     */
    private fun getUpdateWorkoutResourcesFlow(workoutId: String): Flow<UpdateWorkoutResourceUiData> {
        val isUpdateRequired = uploadedMediaList.any { it.isDeleted || it.isNotOnRemote }
        if (!isUpdateRequired) {
            return flow {
                emit(UpdateWorkoutResourceUiData(isNoUpdate = true))
            }
        }

        return flow {
            var resultState = UpdateWorkoutResourceUiData()
            // Videos that need uploading are local ones that have no id yet. A video whose id was
            // set by an earlier successful upload is skipped on a later attempt.
            val uploadVideoDataList = uploadedMediaList
                .filterIsInstance<CompletedWorkoutProgressUploadData.Video>()
                .filter { it.isNotOnRemote && it.videoId.isBlank() }
            // The name sent is the source name with a " (trimmed)" suffix; for example, run.mp4
            // becomes "run.mp4 (trimmed)".
            val videoInputData = uploadVideoDataList.map {
                UploadedVideoInputData(
                    itemId = it.itemId,
                    filePath = it.filePath,
                    fileName = (it.sourceFileName + " (trimmed)")
                        .ifBlank { it.filePath.getFileName() }
                )
            }
            // In the code below, this list is only used to decide whether any uploads are needed.
            val videoStartProgressList = uploadVideoDataList.map {
                UploadVideoProgress.Start(
                    filePath = it.filePath, sourceVideoName = (it.sourceFileName + " (trimmed)")
                        .ifBlank { it.filePath.getFileName() }
                )
            }
            // All three callbacks copy and reassign the shared resultState, so each emission keeps
            // earlier fields. For example, Loading followed by Error gives isLoading false and the
            // error message set.
            val onLoading: suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit = { collector ->
                resultState = resultState.copy(isLoading = true)
                collector.emit(resultState)
            }
            val onFailed: suspend (FlowCollector<UpdateWorkoutResourceUiData>, ApiState.Error) -> Unit =
                { collector, error ->
                    resultState = resultState.copy(isLoading = false, errorMessage = error.message)
                    collector.emit(resultState)
                }
            val onSuccess: suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit = { collector ->
                resultState = resultState.copy(isLoading = false, isSuccess = true)
                collector.emit(resultState)
            }

            if (videoStartProgressList.isNotEmpty()) {
                // Every completion, success or failure, counts down once. A failed upload keeps a
                // blank video id, so that video is left out of the request.
                var remainingUploads = uploadVideoDataList.size
                // The resources request starts inside this collect once the counter reaches zero,
                // so the outer flow completes only after both the uploads and the request.
                uploadVideoUseCase.uploadVideos(videoInputData).collect { uploadState ->
                    if (uploadState is UploadVideoState.Completion) {
                        if (uploadState is UploadVideoState.Completion.Success) {
                            setVideoIdForUploadData(uploadState)
                        }
                        remainingUploads--
                        // The resources are sent once every selected video has finished uploading
                        if (remainingUploads == 0) {
                            callApiUpdateResources(this@flow, workoutId, onLoading, onFailed, onSuccess)
                        }
                    }
                }
            } else {
                // With no videos to upload, the resources request is sent straight away.
                callApiUpdateResources(this, workoutId, onLoading, onFailed, onSuccess)
            }
        }.onStart {
            // Checked before any upload starts. The thrown NoInternetException reaches the
            // caller's catch operator.
            if (!isOnline()) {
                throw NoInternetException()
            }
        }
    }

    /**
     * Maps the request's ApiState to the three callbacks, which emit through the outer collector.
     * catchExceptionV2 sends exceptions to onFailed, so they arrive as an error state rather than
     * ending the flow with an exception.
     */
    private suspend fun callApiUpdateResources(
        collector: FlowCollector<UpdateWorkoutResourceUiData>,
        workoutId: String,
        onLoading: suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit,
        onFailed: suspend (FlowCollector<UpdateWorkoutResourceUiData>, error: ApiState.Error) -> Unit,
        onSuccess: suspend (FlowCollector<UpdateWorkoutResourceUiData>) -> Unit
    ) {
        apiHandler.handleRequest(updateWorkoutResources(workoutId)).catchExceptionV2 { error ->
            onFailed(collector, error)
        }.collect { state ->
            when (state) {
                is ApiState.Loading -> onLoading(collector)
                is ApiState.Error -> onFailed(collector, state)
                is ApiState.Success -> onSuccess(collector)
                else -> {}
            }
        }
    }

    /**
     * Writes the uploaded video id onto the matching record in place, by itemId, and stops at the
     * first match. updateWorkoutResources then reads that id from the same record.
     */
    private fun setVideoIdForUploadData(successState: UploadVideoState.Completion.Success) {
        for (item in uploadedMediaList) {
            if (item !is CompletedWorkoutProgressUploadData.Video) {
                continue
            }
            if (item.itemId == successState.itemId) {
                item.videoId = successState.videoId
                break
            }
        }
    }

    /**
     * Derives four lists from the records. Example: a kept remote image a.jpg, a deleted remote
     * video v1, a new image b.jpg with a uri, and a new video uploaded as v2. The results are:
     * uris [b.jpg's uri], kept keys [a.jpg, b.jpg, v2], videos to add [v2], and keys to remove
     * [v1]. Records with a blank name or id are left out of the kept keys.
     */
    private suspend fun updateWorkoutResources(workoutId: String): Flow<ApiState<Unit>> {
        val selectedImageFileUris =
            uploadedMediaList.filterIsInstance<CompletedWorkoutProgressUploadData.Image>()
                .mapNotNull { item -> item.fileUri }
        val remainingFileKeys = uploadedMediaList
            .filter { !it.isDeleted }
            .mapNotNull { item ->
                when (item) {
                    is CompletedWorkoutProgressUploadData.Image -> item.fileName.ifBlank { null }
                    is CompletedWorkoutProgressUploadData.Video -> item.videoId.ifBlank { null }
                }
            }
        val videoIdsToAdd = uploadedMediaList.filterIsInstance<CompletedWorkoutProgressUploadData.Video>()
            .filter { it.isNotOnRemote }
            .mapNotNull { it.videoId.ifBlank { null } }
        val fileKeysToRemove = uploadedMediaList
            .filter { it.isDeleted }
            .map { item ->
                when (item) {
                    is CompletedWorkoutProgressUploadData.Image -> item.fileName
                    is CompletedWorkoutProgressUploadData.Video -> item.videoId
                }
            }
        val updateResourcesFlow = remoteWorkoutRepository.updateWorkoutResources(
            workoutId,
            selectedImageFileUris,
            videoIdsToAdd,
            remainingFileKeys,
            fileKeysToRemove
        )
        return apiHandler.handleRequest(updateResourcesFlow)
    }

    /**
     * Postfix increment, so the first key returned is 0 and each later call returns the next
     * value.
     */
    private fun getIncrementalExerciseItemKey() = synchronized(lockItemSetIndexObject) {
        exerciseItemKey++
    }

    /**
     * Same pattern as the other exercise edits. The use case flips the completion flag in both the
     * Workout and the UI state.
     */
    fun toggleMarkComplete(
        exerciseUiData: ECWExerciseMarkCompleteUiModel
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            markCompleteExerciseUseCase.toggleMarkComplete(
                exercisesState = _exercises,
                workoutData = _workoutData,
                exerciseUIData = exerciseUiData
            )
        }
    }

    /**
     * Rereads the JSON stored in DataManager, not the current _workoutData, and applies the
     * calculator result to it. Edits made on screen since loading are replaced. Media are not
     * reloaded. If the stored JSON is missing or the handler returns null, nothing changes.
     */
    fun onGetFragmentResultCalculator(bundle: Bundle) {
        viewModelScope.launch(Dispatchers.Default) {
            val workoutDataFromPref =
                DataManager.getInstance().getJson(EditCompletedWorkoutFragment.extraKeyWorkoutData)
            workoutDataFromPref?.let {
                val workoutData = retrieveWorkoutData(workoutDataFromPref) ?: return@launch
                val calculatorData =
                    EditCalculatorHandler.handleGetFragmentResult(bundle, workoutData)
                calculatorData?.let {
                    _workoutData = workoutData
                    convertCompletedDateTime(workoutData)
                    _hardLevel.update { workoutData.workout_rating ?: "" }
                    // The minutes come from the calculator result itself rather than from
                    // workout_finish_time.
                    val timeTookInMinutes = calculatorData.timeTookInMinutes.toString()
                    _timeTook.update {
                        TextFieldValue(
                            text = timeTookInMinutes,
                            selection = TextRange(timeTookInMinutes.length)
                        )
                    }
                    convertListOfExercises(workoutData)
                }
            }
        }
    }

    /**
     * Waits delayClickEffect (80 ms), then opens the subscription screen for lite members or the
     * calculator for everyone else, passing the JSON through.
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

    private fun isLiteMember() = DataManager.getInstance().currentUser.isLiteMember

    /**
     * Only asks for the confirmation dialog. The actual removal happens in
     * onConfirmRemoveProgressMedia.
     */
    fun onProgressMediaRemoveBtnClicked(deleteItem: CompletedWorkoutProgressUiData) {
        _dialogState.update { ECWDialogState.RemoveProgressMedia(deleteItem) }
    }

    fun onConfirmRemoveProgressMedia(data: CompletedWorkoutProgressUiData) {
        viewModelScope.launch(Dispatchers.Default) {
            // The flow wrapper sends any exception to logging instead of the coroutine.
            flow {
                uploadedMediaList.firstOrNull { it.itemId == data.itemId }?.let { item ->
                    // Media never sent to the server is dropped, remote media is marked for removal
                    if (item.isNotOnRemote) {
                        uploadedMediaList.remove(item)
                    } else {
                        item.isDeleted = true
                    }
                }
                // The display item is removed even when no matching upload record exists.
                emit(_progressUiData.value.items.filterNot { it.itemId == data.itemId })
            }.catch { error -> error.printDebugStackTrace() }
                .flowOn(Dispatchers.Default)
                .collect { remainingItems ->
                    _progressUiData.update {
                        it.copy(items = remainingItems.toImmutableList())
                    }
                }
        }
    }

    fun onSelectMediaItemsBtnClicked() {
        viewModelScope.launch {
            // The cap counts every progress item, videos included, against the limit of 100.
            val leftToTotalMediaLimit = getLimitMediaSelectable()
            if (leftToTotalMediaLimit <= 0) {
                _dialogState.update { ECWDialogState.ReachMediaItemLimit }
            } else {
                _dialogState.update {
                    ECWDialogState.ChooseProgressMedia
                }
            }
        }
    }

    /**
     * Appends the new image and points firstShowIndex at it, so the list can scroll to the new
     * entry. A failure only shows a toast.
     */
    fun onAddPhoto(photoUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            handleNewPhoto(
                photoUri,
                { newItem ->
                    _progressUiData.update { state ->
                        val updatedImages = state.items.toMutableList()
                        updatedImages += newItem
                        state.copy(
                            items = updatedImages.toImmutableList(),
                            firstShowIndex = updatedImages.lastIndex
                        )
                    }
                },
                { showBottomToast("Failed to add new photo") }
            )
        }
    }

    /**
     * Works on a snapshot copy of the items and publishes it once at the end, with firstShowIndex
     * set to the first new item. Once 100 items are reached, the rest count as failed. For
     * example, with 98 items and 5 uris, 2 are added (if they compress) and the toast reports 3.
     */
    fun onAddPhotos(photoUris: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            val updatedImages = _progressUiData.value.items.toMutableList()
            val oldImageSize = updatedImages.size
            var failedCount = 0
            photoUris.forEach { photoUri ->
                if (updatedImages.size >= 100) {
                    failedCount += 1
                    return@forEach
                }
                handleNewPhoto(
                    photoUri,
                    onSuccess = { newItem ->
                        updatedImages.add(newItem)
                    },
                    onFailed = {
                        failedCount += 1
                    }
                )
            }
            _progressUiData.update {
                it.copy(
                    items = updatedImages.toImmutableList(),
                    firstShowIndex = oldImageSize
                )
            }
            if (failedCount > 0) {
                showBottomToast("Failed to add $failedCount photos")
            }
        }
    }

    /**
     * Compresses to at most 6 MB, writes to cache/workout under a timestamped name, then registers
     * a local-only image record before calling onSuccess. If any step fails, onFailed runs and
     * nothing is registered.
     */
    private suspend fun handleNewPhoto(
        photoUri: Uri,
        onSuccess: (newItem: CompletedWorkoutProgressUiData.Image) -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        val compressedBytes = AppImageUtil.compressImageFrom(
            uri = photoUri,
            context = appContext,
            // 6 MB
            maxSizeInBytes = 6L * 1024 * 1024
        )
        if (compressedBytes == null) {
            onFailed()
            return
        }
        val newFileName = "workout_progress_${System.currentTimeMillis()}.jpg"
        // mkdirs is needed because init may have deleted the folder.
        val folder = try {
            File(appContext.cacheDir, "workout").apply {
                if (!exists()) mkdirs()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            onFailed()
            return
        }
        val writtenPath = fileHandler.writeByteArrayToFile(
            context = appContext,
            byteArray = compressedBytes,
            directory = folder,
            fileName = newFileName
        )
        if (writtenPath.isNullOrBlank()) {
            onFailed()
            return
        }
        val fileUri = Uri.parse(writtenPath)
        // The id is taken only after the file is written, so a failed attempt uses no id.
        val itemId = progressMediaItemId.incrementAndGet()
        val newItem = CompletedWorkoutProgressUploadData.Image(
            itemId = itemId,
            fileName = newFileName,
            fileUri = fileUri
        ).apply { isNotOnRemote = true }
        // The file name stored here is what updateWorkoutResources sends among the kept keys, and
        // the uri goes into the upload list.
        uploadedMediaList += newItem
        onSuccess(
            CompletedWorkoutProgressUiData.Image(itemId, fileUri, writtenPath)
        )
    }

    /**
     * -1 means there is no pending scroll target.
     */
    fun resetScrolledToTargetIndex() {
        viewModelScope.launch {
            _progressUiData.update {
                it.copy(firstShowIndex = -1)
            }
        }
    }

    /**
     * Only records the trimmed video locally with its path and source name, flagged not on the
     * server. The upload happens at submit time in getUpdateWorkoutResourcesFlow. A uri with no
     * path gives an empty filePath.
     */
    fun onAddVideo(
        trimmedVideoUri: Uri,
        sourceVideoName: String?
    ) {
        viewModelScope.launchOnIO {
            flow {
                val itemId = progressMediaItemId.incrementAndGet()
                val newItem = CompletedWorkoutProgressUploadData.Video(
                    itemId = itemId,
                    filePath = trimmedVideoUri.path.orEmpty(),
                    sourceFileName = sourceVideoName.orEmpty()
                ).apply { isNotOnRemote = true }
                uploadedMediaList += newItem
                // The display item uses the full uri string, while the record keeps only its path.
                emit(
                    CompletedWorkoutProgressUiData.Video(
                        itemId = itemId,
                        videoUrl = trimmedVideoUri.toString()
                    )
                )
            }.catch { error -> error.printDebugStackTrace() }
                .flowOn(Dispatchers.IO)
                .collect { newItem ->
                    _progressUiData.update { state ->
                        val updatedItems = state.items.toMutableList()
                        updatedItems += newItem
                        state.copy(
                            items = updatedItems.toImmutableList(),
                            firstShowIndex = updatedItems.lastIndex
                        )
                    }
                }
        }
    }

    /**
     * Remaining room under the 100-item cap; 97 items gives 3, and the value never goes below 0.
     */
    private fun getLimitMediaSelectable() =
        (100 - _progressUiData.value.items.size).coerceAtLeast(0)

    /**
     * A null JSON is passed on as an empty string.
     */
    private fun openCalculator(json: String? = null) {
        _navigationState.update {
            ECWNavigationState.Calculator(dataJson = json ?: "")
        }
    }

    private fun openSubscription() {
        _navigationState.update { ECWNavigationState.Subscription }
    }

    fun resetStateNavigation() {
        _navigationState.update { ECWNavigationState.StandBy }
    }

    fun closeDialog() {
        _dialogState.update { ECWDialogState.StandBy }
    }

    /**
     * photoIndex indexes the combined list: server videos, then server photos, then items added in
     * this session in the order they were added.
     */
    fun showFullscreenImage(photoIndex: Int) {
        viewModelScope.launch {
            val previewImageList = _progressUiData.value.items.map {
                when (it) {
                    is CompletedWorkoutProgressUiData.Image -> {
                        PreviewUiItem(url = it.url, type = PreviewItemType.IMAGE)
                    }

                    is CompletedWorkoutProgressUiData.Video -> {
                        PreviewUiItem(url = it.videoUrl, type = PreviewItemType.VIDEO)
                    }
                }
            }
            _dialogState.update {
                ECWDialogState.PreviewImages(
                    initialIndex = photoIndex,
                    images = previewImageList.toImmutableList()
                )
            }
        }
    }

    /**
     * Clears every progress flag and always sets isSubmitHistorySuccess to false. The resources
     * state is replaced by one that holds only the error message, so any earlier isSuccess or
     * isNoUpdate is dropped.
     */
    private fun updateScreenStateWithError(
        submitHistoryErrorMessage: String? = null,
        updateResourcesErrorMessage: String? = null
    ) = _screenState.update {
        it.copy(
            isLoading = false,
            isSubmitting = false,
            isSubmittingHistory = false,
            submitHistoryErrorMessage = submitHistoryErrorMessage,
            isSubmitHistorySuccess = false,
            updateWorkoutResourcesState = UpdateWorkoutResourceUiData(
                errorMessage = updateResourcesErrorMessage
            )
        )
    }
}
