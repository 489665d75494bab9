/*
 * Backs the screen for creating a new custom workout or editing an existing one. Form input is
 * kept in one shared CustomWorkoutViewModelData, and the screen, navigation and result outcomes
 * are exposed as separate StateFlows. Submitting takes the edit path only when a workout with an
 * id has been set for editing; otherwise it takes the create path. Either path turns the exercises
 * into grouped JSON, sends the request through ApiHandlerUseCaseV2, and hands results to a
 * collector and errors to a handler; the two share AtomicBoolean flags that decide which follow-up
 * steps are retried. On success the workout is cached and app events tell other screens to reload,
 * while drafts are kept as a JSON list in shared preferences.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.workout.workoutLibrary.CacheNewWorkoutUseCase
import com.dranelia.method.domain.workout.workoutLibrary.UpdateCacheEditedWorkoutUseCase
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.OwnExerciseDraft
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CreateEditWorkoutScreenState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CreateOwnWorkoutResult
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CustomWorkoutNavigationState
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model.CustomWorkoutViewModelData
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.UploadImageUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The appContext constructor parameter is only passed to BaseAppViewModel and is not stored, so
 * every later use of appContext in this class resolves to the base class member.
 */
@HiltViewModel
class CreateEditCustomWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val gson: Gson,
    private val workoutRemoteUseCase: WorkoutRemoteUseCase,
    internal val localProgramRepository: LocalProgramRepository,
    internal val generalRepository: GeneralRepository,
    internal val appEventStore: AppEventStore,
    private val cacheNewWorkoutUseCase: CacheNewWorkoutUseCase,
    private val cacheEditedWorkoutUseCase: UpdateCacheEditedWorkoutUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * A non-null value marks edit mode: isEditingWorkout reads it, so submitCreateOrEditWorkout
     * takes the edit path only after setWorkoutEditing received a workout.
     */
    private var _workoutEditing: Workout? = null
    val workoutEditing: Workout? get() = _workoutEditing
    private var draftKey: Boolean = false
    internal var isAddingWorkoutToCustomProgram: Boolean = false
    private var isEdit: Boolean = false
    fun isEditingWorkout(): Boolean = _workoutEditing != null
    /**
     * Starts at StandBy. Because a StateFlow replays its latest value to new collectors,
     * resetStateCreateOwnWorkout moves it back so a handled result is not handled again.
     */
    private val _createdOwnWorkout = MutableStateFlow<CreateOwnWorkoutResult>(CreateOwnWorkoutResult.StandBy)
    val createdOwnWorkout = _createdOwnWorkout.asStateFlow()

    /**
     * Holds the form data that the create, edit and draft paths read. deleteFromPreferences clears
     * it after a successful create or a saved draft.
     */
    private val _cacheEditWorkoutData = CustomWorkoutViewModelData()
    val cacheEditWorkoutData: CustomWorkoutViewModelData get() = _cacheEditWorkoutData

    /**
     * Ordered list of saved drafts. The draft buttons replace or append one entry by index, and
     * saveDraftToPreferences then serialises the whole list.
     */
    var draftOverview = arrayListOf<OwnExerciseDraft>()
    /**
     * -1 means no week was passed in. onCreateOwnWorkoutSuccess only records weeks greater than 0.
     */
    internal var weekSelected = -1
    private var adapterPosition = -1
    /**
     * Read by cacheEditedWorkoutAndEmitEvent to decide whether programs and categories must reload
     * after an edit.
     */
    internal val belongsToCustomProgram = AtomicBoolean(false)

    internal val tempImagePrefix = "temp_photo_"
    internal val tempImageSuffix = ".jpg"

    //ui state
    internal val _screenState = MutableStateFlow(
        CreateEditWorkoutScreenState(LoadState.SUCCESS)
    )
    /**
     * Starts in SUCCESS, so content shows at once. The loading helpers copy only loadState, which
     * leaves fields such as errorSelectImage untouched.
     */
    val screenState = _screenState.asStateFlow()
    //ui state

    //navigation state
    internal val _navigationState = MutableStateFlow<CustomWorkoutNavigationState>(CustomWorkoutNavigationState.StandBy)
    /**
     * Set to Back after a draft is saved or after clearTempFiles(true). resetStateNavigation
     * returns it to StandBy so the same Back is not acted on twice.
     */
    val navigationState = _navigationState.asStateFlow()
    //navigation state

    init {
        // Initialisation starts on the IO dispatcher as soon as the ViewModel is built, before any
        // arguments are read.
        viewModelScope.launch(Dispatchers.IO) { initialize(appContext) }
    }

    /**
     * Runs asynchronously on Default, so the fields may still hold their old values just after
     * this returns. Each getter falls back to the current value when its key is absent, so missing
     * arguments keep the defaults.
     */
    fun readArgs(args: Bundle) {
        viewModelScope.launch(Dispatchers.Default) {
            weekSelected = args.getInt("weekSelected", weekSelected)
            draftKey = args.getBoolean("draftKey", draftKey)
            adapterPosition = args.getInt("adapterPosition", adapterPosition)
            isEdit = args.getBoolean("isEdit", isEdit)
            isAddingWorkoutToCustomProgram = args.getBoolean(
                "adding-workout-to-custom-program",
                isAddingWorkoutToCustomProgram
            )
        }
    }

    /**
     * The field is set synchronously, so edit mode starts at once. Loading the workout's details
     * starts only when it has a workoutId, and passing null switches back to create mode.
     */
    fun setWorkoutEditing(workoutEdit: Workout?) {
        _workoutEditing = workoutEdit
        workoutEdit?.workoutId?.let {
            viewModelScope.launch(Dispatchers.IO) {
                loadWorkoutForEditing(workoutEdit, model = this@CreateEditCustomWorkoutViewModel, it)
            }
        }
    }

    /**
     * Clearing the cover also clears any earlier image-selection error shown on screen.
     */
    fun removeCover() {
        viewModelScope.launch {
            cacheEditWorkoutData.removeCover()
            _screenState.update { it.copy(errorSelectImage = null) }
        }
    }

    fun compressDraftCoverPath(coverPath: String?) {
        viewModelScope.launch { compressDraftCover(coverPath, model = this@CreateEditCustomWorkoutViewModel) }
    }

    fun setWorkoutCoverUri(selectedImageUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            setWorkoutCover(selectedImageUri, model = this@CreateEditCustomWorkoutViewModel)
        }
    }

    /**
     * A blank name shows a toast and sends nothing. The exercise notes are built in creation
     * format, and the retry flag is created fresh for each submit.
     */
    private suspend fun createCustomWorkout() {
        val workoutName = cacheEditWorkoutData.workoutName
        if (workoutName.isBlank()) {
            showBottomToast("Please fill the workout name")
            return
        }
        val exerciseList = getExerciseListJson(true)
        val workoutCoverRqt = cacheEditWorkoutData.workoutCoverRequestBody
        // shared between the error handler and the result collector
        val retryCreateWorkout = AtomicBoolean(false)

        val apiFlow = getCreateCustomProgramFlow(workoutName, exerciseList, workoutCoverRqt)
            .catch { e ->
                if (e !is CancellationException) {
                    // With no connection only a toast is shown and no error state is emitted, so
                    // createCustomWorkoutOnError does not run for this case.
                    if (e is NoInternetException) {
                        showBottomToast(R.string.no_internet_connection)
                    } else if (e is IllegalArgumentException && (e.message ?: "").contains("com.dranelia.method")) {
                        emit(ApiState.error(message = "IllegalArgumentException exception"))
                    } else {
                        emit(ApiState.error(message = e.message ?: ""))
                    }
                }
            }

        // Error states go to createCustomWorkoutOnError and all other states go to
        // CreateCustomWorkoutCollector. Both receive the same retry flag, so what the collector
        // records decides what the handler does.
        apiHandler.handleRequest(apiFlow)
            .catchExceptionV2 {
                createCustomWorkoutOnError(retryCreateWorkout, model = this@CreateEditCustomWorkoutViewModel, it)
            }
            .collect(
                CreateCustomWorkoutCollector(model = this@CreateEditCustomWorkoutViewModel, retry = retryCreateWorkout, workoutName)
            )
    }

    /**
     * If the retry flag is set, retryCreateCustomWorkout is run through withRetry(10); otherwise
     * the workout library is told to reload. In both cases the failure is then reported with the
     * API code, error code and message.
     */
    internal suspend fun createCustomWorkoutOnError(
        retry: AtomicBoolean,
        model: CreateEditCustomWorkoutViewModel,
        it: ApiState.Error,
    ) {
        when (retry.get()) {
            true -> withRetry(10) { model.retryCreateCustomWorkout(model) }
            else -> model.appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")
        }
        model.onCreateOwnWorkoutFailure(it.apiCode, it.apiErrorCode, it.message)
    }

    /**
     * Turns the callback-style clients into a Flow: the callback receives the producer scope and
     * sends states into it. ApiSwitcher.selectApi picks between the DotNet client, which also
     * sends the FCM token, and ApiClient. awaitClose keeps the channel open until it is closed or
     * the collector cancels; without it callbackFlow fails when the block returns.
     */
    private fun getCreateCustomProgramFlow(
        workoutName: String,
        exerciseList: String,
        workoutCoverRqt: RequestBody?,
    ): Flow<ApiState<ApiResponse>> {
        return callbackFlow<ApiState<ApiResponse>> {
            val callback = CreateCustomProgramCallback(flow = this, model = this@CreateEditCustomWorkoutViewModel)
            ApiSwitcher.selectApi(
                {
                    DotNetApiClient.createCustomWorkout(
                        DataManager.fcmToken, workoutName, workoutCoverRqt, exerciseList, callback
                    )
                },
                {
                    ApiClient.saveOwnWorkoutV2(workoutName, exerciseList, workoutCoverRqt, callback)
                },
            )
            awaitClose()
        }
    }

    /**
     * Walks exerciseAndSets next to setList at the same index. A row ends its group when
     * sets_count equals setList[index]. For example, the pairs (1,2), (2,2), (1,1) for rows A, B,
     * C give [[A,B],[C]]. Null rows are skipped and do not change the grouping flags.
     */
    private fun getExerciseListJson(isCreatingWorkout: Boolean): String {
        // Builds a list of groups; each group is a list of exercise maps that belong to the same set
        val exercises = arrayListOf<ArrayList<HashMap<String, String>>>()

        var isFirstOfSet = true
        var currentListIndex = 0
        val exerciseAndSets = cacheEditWorkoutData.exerciseAndSets
        //the set of a dup exercise always consecutive
        for (index in exerciseAndSets.indices) {
            val dataEx = exerciseAndSets[index] ?: continue
            val item = hashMapOf<String, String>()
            item["exercise_name"] = dataEx.exerciseName.toString()
            item["exercise_id"] = dataEx.exercise_id ?: ""
            // When creating, the notes merge the fields into text. For sets 3, reps 10, RIR 2,
            // rest 60 and description "Slow" this gives "3 sets of 10 reps", then "RIR 2", "Rest
            // 60 secs" and "Slow" on separate lines. Blank parts are left out, and sets blank with
            // reps present gives " of 10 reps". When editing, only the description or an empty
            // string is sent.
            item["exercise_notes"] = if (isCreatingWorkout) buildString {
                if (dataEx.sets.isNullOrBlank().not()) append("${dataEx.sets} sets")
                if (dataEx.reps.isNullOrBlank().not()) append(" of ${dataEx.reps} reps")
                if (dataEx.rir.isNullOrBlank().not()) {
                    appendLine()
                    append("RIR ${dataEx.rir}")
                }
                if (dataEx.rest.isNullOrBlank().not()) {
                    appendLine()
                    append("Rest ${dataEx.rest} secs")
                }
                if (dataEx.description.isNullOrBlank().not()) {
                    appendLine()
                    append(dataEx.description)
                }
            } else dataEx.description ?: ""
            // Values are normalised through toIntOrNull: "60" stays "60", while null or
            // non-numeric text such as "abc" becomes "0" for rest and "1" for sets.
            item["rest_time"] = dataEx.rest?.toIntOrNull()?.toString() ?: "0"
            item["total_sets"] = dataEx.sets?.toIntOrNull()?.toString() ?: "1"
            // A null or blank type falls back to NORMAL, and a null or blank time falls back to
            // "0".
            item["exercise_type"] = dataEx.exerciseType?.ifBlank { null } ?: ExerciseType.NORMAL.toString()
            item["exercise_time"] = dataEx.exerciseTime?.ifBlank { null } ?: "0"

            val setList = cacheEditWorkoutData.setList
            val isLastOfSet = dataEx.sets_count == setList[index]
            when (isLastOfSet) {
                true -> {
                    when (isFirstOfSet) {
                        // A one-row set gets its own group and leaves currentListIndex pointing
                        // past it.
                        true -> exercises.add(arrayListOf(item)) //first item in inner array
                        false -> exercises[currentListIndex].add(item) //middle item in inner array
                    }
                    currentListIndex++ //increase list size for next set inner array
                    isFirstOfSet = true
                }
                false -> {
                    when (isFirstOfSet) {
                        true -> {
                            exercises.add(arrayListOf(item)) //first item in inner array
                            isFirstOfSet = false
                        }
                        false -> exercises[currentListIndex].add(item) //middle item in inner array
                    }
                }
            }
        }
        // Serialised with Gson as a list of groups, each a list of string maps.
        return gson.toJson(exercises)
    }


    /**
     * The path is turned into a file Uri first; if that fails, onFail runs before onShowLoading.
     * The image is compressed at quality 90. Its first part becomes a JPEG request body and its
     * second is the Bitmap passed to onSuccess. coverImagePath is stored before onSuccess runs.
     * Any exception is reported with its message or a fallback string.
     */
    internal suspend fun compressImage(
        coverImagePath: String,
        onShowLoading: () -> Unit,
        onSuccess: suspend (Bitmap, RequestBody) -> Unit,
        onFail: (String) -> Unit,
    ) {
        val selectedImageUri = try {
            val imageFile = File(coverImagePath)
            Uri.fromFile(imageFile)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
        if (selectedImageUri == null) {
            onFail(appContext.getString(R.string.image_cannot_be_compressed_message))
            return
        }
        onShowLoading.invoke()
        try {
            val result = UploadImageUtil.compressImage(appContext, selectedImageUri, quality = 90)
            if (result == null) {
                onFail.invoke(appContext.getString(R.string.image_cannot_be_compressed_message))
                return
            }

            val compressedImage = result.first
            val selectedImage = result.second
            val fileReqBody = compressedImage.toRequestBody("image/jpg".toMediaTypeOrNull())
            cacheEditWorkoutData.coverImagePath = selectedImageUri.path ?: ""
            onSuccess(selectedImage, fileReqBody)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            val message = e.message ?: appContext.getString(R.string.unable_to_get_requested_content)
            onFail(message)
        }
    }

    /**
     * Runs on IO and picks the path from isEditingWorkout at the moment of the call.
     */
    fun submitCreateOrEditWorkout() {
        viewModelScope.launch(Dispatchers.IO) {
            when (isEditingWorkout()) {
                true -> editCustomWorkout()
                false -> createCustomWorkout()
            }
        }
    }


    /**
     * Sends the edited workout (id, name, cover and exercises) to the API. Whether the workout is part of
     * the current program is looked up first and handed to the result collector; failures go through
     * [editCustomWorkoutOnError], which retries the flagged follow-up steps and shows an error toast.
     */
    private suspend fun editCustomWorkout() {
        val workoutId = _workoutEditing?.workoutId ?: ""
        val workoutName = cacheEditWorkoutData.workoutName

        // A missing id or a blank name stops the edit before loading is shown.
        if (workoutId.isBlank() || workoutName.isBlank()) {
            showBottomToast("There was an issue editing the workout! Please try again later!")
            return
        }

        // Loading stays on until something calls showScreenContent, as editCustomWorkoutOnError
        // does.
        showScreenLoading()

        val workoutCover = cacheEditWorkoutData.workoutCoverRequestBody
        val exerciseIds = getExerciseListJson(false)
        val hasErrorEditCustomWorkoutError = AtomicBoolean(false)
        // Checked before the request against the first emitted current program. It is true only
        // when some week's workoutsList holds this id, and null lists count as false.
        val inCurrentProgram = localProgramRepository.getCurrentProgram().firstOrNull()
            ?.workoutPlan?.workoutsByWeek?.any { week -> week?.workoutsList?.any { it?.workoutId == workoutId } == true } == true

        // The three flags are shared by the collector and the error handler, in the same way as in
        // createCustomWorkout.
        val hasErrorUpdateCacheError = AtomicBoolean(false)
        val hasErrorEventEditedCustomWorkout = AtomicBoolean(false)

        val sourceFlow = workoutRemoteUseCase.editWorkout(workoutId, workoutName, exerciseIds, workoutCover)
        val resultSharedFlow = apiHandler.handleRequest(sourceFlow).catchExceptionV2 {
            editCustomWorkoutOnError(
                hasErrorEditCustomWorkoutError, hasErrorUpdateCacheError, hasErrorEventEditedCustomWorkout, model = this@CreateEditCustomWorkoutViewModel, it = it
            )
        }
        resultSharedFlow.collect(
            collector = EditCustomWorkoutCollector(
                model = this@CreateEditCustomWorkoutViewModel,
                retryEditError = hasErrorEditCustomWorkoutError,
                inCurrentProgram, retryCacheError = hasErrorUpdateCacheError, _retryEventEditedCustomWorkout =
                hasErrorEventEditedCustomWorkout, workoutId, workoutName
            )
        )
    }

    internal suspend fun editCustomWorkoutOnError(
        retryEditError: AtomicBoolean,
        retryCacheError: AtomicBoolean,
        _retryEventEditedCustomWorkout: AtomicBoolean,
        model: CreateEditCustomWorkoutViewModel,
        it: ApiState.Error,
    ) {
        // The flags are checked in a fixed order: re-send the edit, update the cache, emit the
        // edited-workout event. Each step is retried on its own, so several can run for one error.
        if (retryEditError.get()) {
            withRetry(10) { model.retryEditWorkoutCall(model) }
        }
        if (retryCacheError.get()) {
            withRetry(10) { model.retryUpdateCacheCall(model) }
        }
        if (_retryEventEditedCustomWorkout.get()) {
            withRetry(10) { model.retryEmitEventCall(model) }
        }

        // Falls back to a default message when the error message is null or blank, then hides
        // loading.
        val message = it.message.ifNullOrBlank { "There was an issue editing the workout! Please try again later" }
        model.showBottomToast(message)
        model.showScreenContent()
    }

    /* ------------------------------------------ handle success to cache and emit desire event ------------------------------------------  */
    internal suspend fun cacheEditedWorkoutAndEmitEvent(
        editedWorkoutId: String?,
        editedWorkoutName: String?,
        editedWorkoutResponse: WorkoutResponse?,
        canUpdateWorkoutsCacheValid: Boolean,
        belongsToCurrentProgram: Boolean,
    ) {
        // With no response body, only reload events are sent. The current program reloads if it
        // held this workout, programs and categories reload if the workout belongs to a custom
        // program, and the workout library always reloads.
        if (editedWorkoutResponse == null) {
            if (belongsToCurrentProgram) appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
            if (belongsToCustomProgram.get()) appEventStore.emitEvent("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
            appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")
            return
        }

        // A null or blank cover from the response is replaced with the default cover URL.
        val editedWorkout = WorkoutEntity(
            workoutId = editedWorkoutId,
            workoutName = editedWorkoutName,
            workoutVideoUrl = null,
            workoutBgColors = null,
            isCustom = true,
            workoutCover = editedWorkoutResponse.workoutCover.ifNullOrBlank { "https://media.example/default_cover.jpg?appview" },
            typeIdList = arrayListOf("234"),
        )

        // Uses short-circuit logic: the cache is marked valid only when allowed, and the workout
        // row is updated only after that succeeds. Any failure on the way sends a full library
        // reload instead of EVENT_EDITED_WORKOUT.
        val hasUpdateCacheTableSuccess = canUpdateWorkoutsCacheValid && withRetry(10) {
            generalRepository.setCacheValid("table_workout_library", true)
        }
        val hasUpdateWorkoutTableSuccess = hasUpdateCacheTableSuccess && cacheEditedWorkoutUseCase(editedWorkout)
        if (hasUpdateWorkoutTableSuccess) appEventStore.emitEvent("EVENT_EDITED_WORKOUT", editedWorkout)
        else appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")

        // These program reloads run whether or not the cache update succeeded.
        if (belongsToCurrentProgram) appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
        if (belongsToCustomProgram.get()) appEventStore.emitEvent("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")
    }

    /**
     * Does nothing when no workout is being edited. It emits the reload at most once, when any
     * week of the current program holds the edited id.
     */
    internal suspend fun emitEventReloadCurrentProgramIfNeeded() {
        val workoutId = _workoutEditing?.workoutId ?: return
        localProgramRepository.getCurrentProgram().firstOrNull()?.workoutPlan?.workoutsByWeek?.let {
            if (it.any { week -> week?.workoutsList?.any { workout -> workout?.workoutId == workoutId } == true }) {
                appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
                return
            }
        }
    }


    internal fun showScreenLoading() { _screenState.update { it.copy(loadState = LoadState.LOADING) } }

    internal fun showScreenContent() { _screenState.update { it.copy(loadState = LoadState.SUCCESS) } }

    /**
     * Parses the created workout from the API response, caches it when allowed and emits the matching
     * workout library event, then clears the cached form data and shows the success state.
     */
    internal fun onCreateOwnWorkoutSuccess(response: ApiResponse?, workoutName: String, weekSelected: Int?, canUpdateWorkoutsCacheValid: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null or unparsable body, or a null parse result, makes the non-null cast throw.
            // That is caught and gives null.
            val typeResItemsArray = object : TypeToken<WorkoutResponse>() {}.type
            val resultResponse: WorkoutResponse? = try {
                gson.fromJson<Any?>(response?.data, typeResItemsArray) as WorkoutResponse
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }

            val workoutId = resultResponse?.workoutId
            // Without an id the form data is kept, so the user can resubmit after the failure
            // message.
            if (resultResponse == null || workoutId == null) {
                appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")
                onCreateOwnWorkoutFailure(message = "There was an issue saving your workout. Please try again later")
                return@launch
            }

            // For example, a weekSelected of 3 gives [3], while -1, 0 or null give an empty list.
            val weekList = arrayListOf<Int>().apply { if (weekSelected != null && weekSelected > 0) add(weekSelected) }
            val workoutEntity = WorkoutEntity(
                workoutId = workoutId,
                workoutName = workoutName,
                workoutVideoUrl = null,
                workoutBgColors = null,
                isCustom = true,
                workoutCover = resultResponse.workoutCover,
                typeIdList = arrayListOf("234"),
                weekList = weekList
            )

            // The new workout is inserted into the cache only when the cache was marked valid.
            // Otherwise, or if the insert fails, the whole library reloads.
            val hasCacheValid = canUpdateWorkoutsCacheValid && withRetry(10) { cacheAndEmitEventSuccess(model = this@CreateEditCustomWorkoutViewModel) }
            if (hasCacheValid && cacheNewWorkoutUseCase(workoutEntity)) appEventStore.emitEvent("EVENT_CREATED_WORKOUT", workoutEntity)
            else appEventStore.emitEvent("EVENT_RELOAD_WORKOUT_LIBRARY")

            // Unlike the cached entity, isCustom here is the current user's id parsed as an Int.
            // It is null when there is no user or the id is not numeric.
            val generalWorkout = GeneralWorkout(
                workoutId = workoutId, workoutName = workoutName, workoutVideoUrl = null,
                workoutBgColors = null,
                isCustom = DataManager.instance.currentUser?.id?.toIntOrNull(),
                workoutCover = resultResponse.workoutCover,
                typeIdList = arrayListOf("234"),
                weekList = weekList
            )
            // Form data and the filter preferences are cleared before Success is published, so
            // observers reacting to Success see the cleared state.
            deleteFromPreferences()
            dellFilterListFromPreferences()
            showScreenContent()
            showSuccessCreateOwnWorkout(generalWorkout)
        }
    }

    /**
     * Adding the new workout to the current program runs on IO.
     */
    fun onAddNewWorkoutToCurrentProgram(newWorkout: GeneralWorkout) {
        viewModelScope.launch(Dispatchers.IO) { addWorkoutToCurrentProgram(newWorkout, model = this@CreateEditCustomWorkoutViewModel) }
    }

    /**
     * Both codes default to -1 when the caller has none. The failure is reported on the Default
     * dispatcher.
     */
    private fun onCreateOwnWorkoutFailure(code: Int? = -1, errCode: Int? = -1, message: String?) {
        viewModelScope.launch(Dispatchers.Default) { createOwnWorkoutFailureResult(code, message, model = this@CreateEditCustomWorkoutViewModel, errCode) }
    }

//------------------------------------------- UI STATE FUNCTION -------------------------------------------//

    internal fun showErrorCreateOwnWorkout(message: String) {
        // Each outcome overwrites the previous one, so observers only see the latest result.
        _createdOwnWorkout.update { CreateOwnWorkoutResult.NormalError(message) }
    }

    internal fun showSubErrorCreateOwnWorkout(message: String) {
        _createdOwnWorkout.update { CreateOwnWorkoutResult.SubscriptionError(message) }
    }

    private fun showSuccessCreateOwnWorkout(uiData: GeneralWorkout) {
        _createdOwnWorkout.update { CreateOwnWorkoutResult.Success(uiData) }
    }

    fun resetStateCreateOwnWorkout() {
        _createdOwnWorkout.update { CreateOwnWorkoutResult.StandBy }
    }

//------------------------------------------- NAVIGATION STATE FUNCTION -------------------------------------------//

    fun onSaveDraftBtnClicked(isFromDraft: Boolean, positionInDraftList: Int?) {
        // When editing a draft, it is replaced in place at positionInDraftList. A null or
        // out-of-range position leaves the list unchanged. The list is then saved, the form data
        // is cleared, and the screen navigates back.
        viewModelScope.launch(Dispatchers.IO) {
            val draft = cacheEditWorkoutData.toDraftData()
            if (isFromDraft) {
                positionInDraftList?.let {
                    if (it < 0 || it >= draftOverview.size) return@let
                    draftOverview.removeAt(it)
                    draftOverview.add(it, draft)
                }
            } else draftOverview.add(draft)
            saveDraftToPreferences()
            deleteFromPreferences()
            _navigationState.update { CustomWorkoutNavigationState.Back }
        }
    }

    fun onSaveAsDraftDialogBtnClicked(isFromDraft: Boolean, positionInDraftList: Int?) {
        // Does the same as onSaveDraftBtnClicked: replaces or appends the draft, saves the list,
        // clears the form data and navigates back.
        viewModelScope.launch(Dispatchers.IO) {
            val draft = cacheEditWorkoutData.toDraftData()
            if (isFromDraft) {
                positionInDraftList?.let {
                    if (it < 0 || it >= draftOverview.size) return@let
                    draftOverview.removeAt(it)
                    draftOverview.add(it, draft)
                }
            } else draftOverview.add(draft)
            saveDraftToPreferences()
            deleteFromPreferences()
            _navigationState.update { CustomWorkoutNavigationState.Back }
        }
    }

    /**
     * Writes the whole draft list as one JSON string under "draftOverview". commit writes
     * synchronously, and its Boolean is this function's result.
     */
    private suspend fun saveDraftToPreferences() = withContext(Dispatchers.IO) {
        val saveDraftPref =
            appContext.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft_Exercise", Context.MODE_PRIVATE).edit()
        val urlDraft = gson.toJson(draftOverview)
        saveDraftPref.putString("draftOverview", urlDraft)
        saveDraftPref.commit()
    }

    /**
     * Back is emitted only after the temp folder has been cleared, and only when isBackPressed is
     * true.
     */
    fun clearTempFiles(isBackPressed: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            FileUtil.clearTempFolder(appContext)
            if (isBackPressed) _navigationState.update { CustomWorkoutNavigationState.Back }
        }
    }

    /**
     * Clears only the in-memory form data; no preferences are touched.
     */
    private fun deleteFromPreferences() { _cacheEditWorkoutData.clear() }

    /**
     * Removes the saved filter items and categories so the filter list starts empty next time.
     */
    internal suspend fun dellFilterListFromPreferences() {
        withContext(Dispatchers.IO) {
            val sharedPrefs = appContext.getSharedPreferences("SHARED_WorkoutsFilterListProvider", Context.MODE_PRIVATE).edit()
            sharedPrefs.remove("itemsArray")
            sharedPrefs.remove("categoryArray")
            sharedPrefs.commit()
        }
    }

    /**
     * Returns navigation to StandBy so a handled Back is not handled again.
     */
    fun resetStateNavigation() { _navigationState.update { CustomWorkoutNavigationState.StandBy } }

}
