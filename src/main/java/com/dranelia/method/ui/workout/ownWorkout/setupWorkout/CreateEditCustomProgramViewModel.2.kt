/*
 * Creates or edits a user-built workout program from the form values the screen stores in this
 * view model, then closes the screen. The screen fills the public fields (directly or through
 * saveInitialData) before calling compressImageAndCreateEditProgram, which turns the selected
 * workouts into a per-week block string and branches on isEditMode. Each request bridges a
 * callback API into a Flow, picks one of two clients through ApiSwitcher, and runs through
 * apiHandler. On success the code updates the local program cache, emits app events, clears saved
 * form and filter preferences and the used draft, then sets isScreenClosed. On failure it puts a
 * dialog state into dialogState, and some of those dialogs offer a retry that reuses saved request
 * data or the saved plan id. uiState and dialogState carry one-shot flags that the screen resets
 * through onClosedScreen, onSubscriptionOpened and resetDialogState.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.data.entities.WorkoutEntity
import com.dranelia.method.data.entities.toEntityOrNull
import com.dranelia.method.data.entities.toMinimalEntity
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.program.programList.usecase.CacheNewProgramUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.UpdateCacheProgramUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.model.program.CreateEditCustomProgramResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateOwnProgramRequestData
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateOwnProgramUiState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Receives the repositories, use cases and event store that the create, edit and switch flows use.
 * The application context, saved state and internet checker are handed to BaseAppViewModel, and
 * appContext is later read from there for strings, preferences and the temp folder.
 */
class CreateEditCustomProgramViewModel @Inject constructor(
    @param:ApplicationContext appContext: Context,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    @param:Named("Gson") lazyGson: Lazy<Gson>,
    private val programRemoteUseCase: ProgramRemoteUseCase,
    private val localProgramRepository: LocalProgramRepository,
    private val appEventStore: AppEventStore,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val cacheNewProgramUseCase: CacheNewProgramUseCase,
    private val cacheEditedProgramUseCase: UpdateCacheProgramUseCase,
    internal val generalRepository: GeneralRepository,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * The Gson instance is resolved once, when the view model is built, and is shared by response
     * parsing and draft serialization.
     */
    private val gson: Gson = lazyGson.get()

    private val _uiState = MutableStateFlow(CreateOwnProgramUiState())
    val uiState: StateFlow<CreateOwnProgramUiState> = _uiState.asStateFlow()

    /**
     * StandBy means no dialog is shown; the other states carry the text and action type that the
     * positive and negative button handlers get back.
     */
    internal val _dialogState = MutableStateFlow<CreateEditProgramDialogState>(CreateEditProgramDialogState.StandBy)
    val dialogState: StateFlow<CreateEditProgramDialogState> = _dialogState.asStateFlow()

    /**
     * Stores the plan id from the latest switchProgram call so that retrySwitchProgram can repeat
     * the same request.
     */
    private var planIdSaved: Int? = null

    // Kept so a failed create request can be retried with the same data
    private var _createProgramRequestData: CreateOwnProgramRequestData? = null

    /**
     * The form values from here down are read at request time, not captured. Changing them between
     * a failed create and its retry therefore changes the title and overview that the retry sends.
     */
    var weeksTotal = 0
    var titleOfOwnWorkout: String? = null
    var overview: String? = null
    var equipmentNeeded: String? = null
    var experienceLevel: String? = null
    var programNotes: String? = null
    var isEditMode = false
    var workoutPlanId: Int? = null
    var loadedFromPreferences = false
    private var cacheCoverPath: String? = null
    var workoutList = arrayListOf<GeneralWorkout>()

    /**
     * The temp folder is cleared off the main thread as soon as the view model exists, and the
     * event listener starts for the life of viewModelScope.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            FileUtil.clearTempFolder(appContext)
        }
        listenEvents()
    }

    /**
     * Events whose data is not a WorkoutEntity are ignored. Collection runs until viewModelScope
     * is cancelled.
     */
    private fun listenEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM")
                .collect { event ->
                    (event.data as? WorkoutEntity)?.let { onAddNewWorkout(it) }
                }
        }
    }

    /**
     * Converts the added workout to a GeneralWorkout and appends it to workoutList.
     */
    internal fun onAddNewWorkout(addedWorkout: WorkoutEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            workoutList.add(addedWorkout.toGeneralWorkout())
        }
    }

    /**
     * Main entry point for the save action. Edit mode shows loading here and runs editOwnProgram
     * inside this coroutine. Create mode hands off to createOwnProgram, which launches its own
     * coroutine and shows loading itself.
     */
    fun compressImageAndCreateEditProgram(
        imagePath: String?,
        selectNumberOfWeeks: Int?,
        workoutByWeeks: ArrayList<GeneralWorkout>,
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null imagePath gives a null cover file, which both API paths accept.
            val coverFile = imagePath?.let { File(it) }
            val workoutBlock = getWorkoutBlock(selectNumberOfWeeks, workoutByWeeks)
            if (isEditMode) {
                showLoading()
                editOwnProgram(
                    coverFile = coverFile,
                    workoutBlock = workoutBlock,
                    programDraftPosition = programDraftPosition,
                    draftsList = draftsList
                )
            } else {
                createOwnProgram(
                    coverFile = coverFile,
                    workoutBlock = workoutBlock,
                    programExperienceLevel = experienceLevel,
                    programEquipmentNeeded = equipmentNeeded,
                    programNotes = programNotes,
                    programDraftPosition = programDraftPosition,
                    draftsList = draftsList
                )
            }
        }
    }

    /**
     * Builds one list of workout ids per week and returns its toString form. For example, with 2
     * weeks, A in weeks [0, 1], B in week [1] and C with no workoutId, the result is "[[A], [A,
     * B]]". A week count that is null or below 1 gives "[]". Week indexes at or beyond the count
     * are never read.
     */
    private fun getWorkoutBlock(selectNumberOfWeeks: Int?, weeks: ArrayList<GeneralWorkout>): String {
        val workoutByWeeks = arrayListOf<ArrayList<String>?>()
        return if (selectNumberOfWeeks != null && selectNumberOfWeeks >= 1) {
            for (indexWeek in 0 until selectNumberOfWeeks) {
                val oneWeek = arrayListOf<String>()
                for (exercise in weeks) {
                    exercise.workoutId?.let {
                        // A workout is placed in a week only when its own weekIndexes list
                        // contains that index. Ids keep the order of the input list, and repeated
                        // entries are all kept.
                        if (exercise.weekIndexes?.contains(indexWeek) == true) {
                            oneWeek.add(it)
                        }
                    }
                }
                // The outer list grows by exactly one per pass, so inserting at indexWeek adds to
                // the end.
                workoutByWeeks.add(indexWeek, oneWeek)
            }
            workoutByWeeks.toString()
        } else {
            workoutByWeeks.toString()
        }
    }

    /**
     * Sends the create request and, on success, caches the new program and closes the screen. Any
     * failure goes through onCreateProgramFailure.
     */
    private fun createOwnProgram(
        coverFile: File?,
        workoutBlock: String?,
        programExperienceLevel: String?,
        programEquipmentNeeded: String?,
        programNotes: String?,
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
        isRetry: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // A retry passes isRetry = true so the data from the first attempt stays stored. A
            // fresh attempt replaces it.
            if (!isRetry) {
                _createProgramRequestData = CreateOwnProgramRequestData(
                    coverFile,
                    workoutBlock,
                    programExperienceLevel,
                    programEquipmentNeeded,
                    programNotes,
                    programDraftPosition,
                    draftsList
                )
            }

            val flow = callCreateCustomProgramApi(
                coverFile = coverFile,
                workoutBlock = workoutBlock,
                programExperienceLevel = programExperienceLevel,
                programEquipmentNeeded = programEquipmentNeeded,
                programNotes = programNotes
            )

            // Set to true once a response reaches collect. The error handler re-marks the programs
            // table valid only when an error is reported after that point.
            var canUpdateCacheValid = false

            apiHandler.handleRequest(flow).catchExceptionV2 { error ->
                if (canUpdateCacheValid) {
                    generalRepository.setCacheValid("table_programs", true)
                }
                onCreateProgramFailure(error.code, error.message)
            }.collect { response ->
                canUpdateCacheValid = true
                // If the response cannot be parsed, caching and the create event are skipped.
                // Preferences and drafts are still cleared and the screen still closes.
                convertResponseData(response)?.let { cacheNewProgramAndEmitEvent(it) }
                deleteFromPreferences()
                removeDraftFromPreferences(programDraftPosition, draftsList)
                hideLoading()
                closeScreen()
            }
        }
    }

    /**
     * Turns the callback-based create call into a Flow that carries exactly one ApiState. Each
     * callback method sends its result and closes the channel, which ends the flow for the
     * collector.
     */
    private fun callCreateCustomProgramApi(
        coverFile: File?,
        workoutBlock: String?,
        programExperienceLevel: String?,
        programEquipmentNeeded: String?,
        programNotes: String?
    ): Flow<ApiState<ApiResponse>> = callbackFlow {
        val createCustomProgramCallback = object : ApiClient.ApiRequestCallback {
            override fun onSuccess(response: ApiResponse) {
                trySend(ApiState.Success(response))
                close()
            }

            override fun onError(code: Int?, message: String?) {
                trySend(ApiState.Error(code, message))
                close()
            }
        }
        // The lambda passed as callApiWhenYesLogin falls back to empty strings for a missing
        // title, overview or experience level. The other lambda passes those values as nullable.
        ApiSwitcher.selectApi(
            callApiWhenYesLogin = {
                DotNetApiClient.createCustomProgram(
                    fcmToken = DataManager.getFcmToken(),
                    title = titleOfOwnWorkout ?: "",
                    overview = overview ?: "",
                    notes = programNotes,
                    equipmentNeeded = programEquipmentNeeded,
                    workoutBlock = workoutBlock,
                    experienceLevel = programExperienceLevel.orEmpty(),
                    coverFile = coverFile,
                    dotNetApiCallback = createCustomProgramCallback
                )
            },
            callApiWhenNoLogin = {
                ApiClient.saveOwnWorkoutProgram(
                    title = titleOfOwnWorkout,
                    overview = overview,
                    coverFile = coverFile,
                    workoutBlock = workoutBlock,
                    experienceLevel = programExperienceLevel,
                    equipmentNeeded = programEquipmentNeeded,
                    notes = programNotes,
                    createOwnProgramCallback = createCustomProgramCallback
                )
            }
        )
        // callbackFlow requires awaitClose. It keeps the producer suspended until a callback
        // closes the channel; without it the builder would fail when its block returns.
        awaitClose()
    }

    /**
     * Does nothing when no create attempt has been stored yet. Otherwise it resends with the
     * stored data.
     */
    fun retryCreateOwnProgram() {
        val data = _createProgramRequestData ?: return

        createOwnProgram(
            coverFile = data.coverFile,
            workoutBlock = data.workoutBlock,
            programExperienceLevel = data.programExperienceLevel,
            programEquipmentNeeded = data.programEquipmentNeeded,
            programNotes = data.programNotes,
            programDraftPosition = data.programDraftPosition,
            draftsList = data.draftsList,
            isRetry = true
        )
    }

    /**
     * Returns false when the response cannot be mapped to either entity or when the cache write
     * fails. The create event is emitted only after a successful cache write, so listeners can
     * read the minimal entity from the cache.
     */
    private suspend fun cacheNewProgramAndEmitEvent(responseData: CreateEditCustomProgramResponse): Boolean {
        val programEntity = responseData.toEntityOrNull() ?: return false
        val minimalProgramEntity = responseData.toMinimalEntity() ?: return false
        val cacheSucceeded = cacheNewProgramUseCase(
            program = programEntity,
            minimalProgram = minimalProgramEntity
        )
        if (!cacheSucceeded) return false

        appEventStore.emitEvent(
            event = "EVENT_CREATE_PROGRAM",
            data = minimalProgramEntity,
            timestamp = System.currentTimeMillis()
        )
        return true
    }

    @Throws(Exception::class)
    private fun convertDataFrom(response: ApiResponse?): CreateEditCustomProgramResponse? {
        val data = response?.data
        // Missing or JSON-null data throws instead of returning null. The create and edit paths
        // both go through convertResponseData, which turns it into null.
        if (data == null || data.isJsonNull) throw Exception()
        return gson.fromJson(data, CreateEditCustomProgramResponse::class.java)
    }

    /**
     * Hides loading and picks a dialog by error code. 804 leads to an upgrade dialog whose action
     * type opens the subscription screen. Any other code, or a null one, leads to a retry dialog.
     */
    internal fun onCreateProgramFailure(errCode: Int?, message: String?) {
        hideLoading()
        when (errCode) {
            804 -> {
                // A null or blank server message is replaced by the limit message for lite
                // members.
                val safeMessage = message.ifNullOrBlank {
                    appContext.getString(R.string.message_dialog_limit_add_own_program_for_lite_member)
                }
                _dialogState.update {
                    CreateEditProgramDialogState.NormalDialog(
                        actionType = "SUBSCRIPTION_RECOMMENDATION",
                        shouldUpdate = true,
                        title = appContext.getString(R.string.dranelia_method),
                        message = safeMessage,
                        positiveBtnText = appContext.getString(R.string.upgrade),
                        negativeBtnText = appContext.getString(R.string.go_back)
                    )
                }
            }
            else -> {
                // The retry text is the message followed by the retry question on a new line. For
                // example, a null message with code 500 gives the failed-to-create string, a line
                // break, and then the retry question.
                val safeMessage = message.ifNullOrBlank {
                    appContext.getString(R.string.failed_to_create_own_program)
                }
                _dialogState.update {
                    CreateEditProgramDialogState.RetryCreate(
                        "$safeMessage\n${appContext.getString(R.string.would_you_like_to_retry)}"
                    )
                }
            }
        }
    }

    /**
     * Takes snapshots of the current program and the user program list before sending the request.
     * Those snapshots decide which cached tables to revalidate or reload after the response
     * arrives.
     */
    private suspend fun editOwnProgram(
        coverFile: File?,
        workoutBlock: String?,
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>
    ) {

        val flow = getEditCustomProgramFlow(
            coverFile = coverFile,
            workoutBlock = workoutBlock
        )

        var canUpdateCacheValid = false

        // Plan ids are compared as strings. A null workoutPlanId becomes "", and isCurrentProgram
        // also requires a non-null id.
        val editPlanId = workoutPlanId?.toString() ?: ""
        val currentProgramPlanId =
            localProgramRepository.getCurrentProgram().firstOrNull()?.workoutPlan?.workoutPlanId
        val isCurrentProgram = workoutPlanId != null && currentProgramPlanId == editPlanId
        // These flags stay false until a response is collected. An error reported before any
        // response therefore leaves every table's validity untouched in onEditProgramFailed.
        var canUpdateCurrentProgramCacheValid = false
        val isBelongToUserPrograms = localProgramRepository.getUserPrograms().firstOrNull()
            ?.any { it?.planId == editPlanId } ?: false
        var canUpdateUserProgramsCacheValid = false

        // The handler receives the flag values as they stand when the error is reported.
        apiHandler.handleRequest(flow).catchExceptionV2 {
            onEditProgramFailed(
                apiState = it,
                canUpdateCacheValid = canUpdateCacheValid,
                canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid,
                canUpdateUserProgramsCacheValid = canUpdateUserProgramsCacheValid
            )
        }.collect { response ->
            canUpdateCacheValid = true
            canUpdateCurrentProgramCacheValid = isCurrentProgram
            canUpdateUserProgramsCacheValid = isBelongToUserPrograms
            onEditProgramSuccess(
                programDraftPosition = programDraftPosition,
                draftsList = draftsList,
                response = response,
                canUpdateCacheValid = canUpdateCacheValid,
                isEditCurrentProgram = isCurrentProgram,
                isBelongToUserPrograms = isBelongToUserPrograms
            )
        }
    }

    /**
     * Builds the same single-result callback bridge for the edit call. Unlike create, it reads the
     * experience level, equipment and notes from the view model fields, not from parameters.
     */
    private fun getEditCustomProgramFlow(
        coverFile: File?,
        workoutBlock: String?,
    ): Flow<ApiState<ApiResponse>> = callbackFlow {
        val callback = object : ApiClient.ApiRequestCallback {
            override fun onSuccess(response: ApiResponse) {
                trySend(ApiState.Success(response))
                close()
            }

            override fun onError(code: Int?, message: String?) {
                trySend(ApiState.Error(code, message))
                close()
            }
        }
        ApiSwitcher.selectApi(
            callApiWhenYesLogin = {
                DotNetApiClient.editCustomProgram(
                    fcmToken = DataManager.getFcmToken(),
                    workoutPlanId = workoutPlanId.toString(),
                    title = titleOfOwnWorkout,
                    overview = overview,
                    coverFile = coverFile,
                    workoutBlock = workoutBlock,
                    experienceLevel = experienceLevel,
                    equipmentNeeded = equipmentNeeded,
                    notes = programNotes,
                    dotNetApiCallback = callback
                )
            },
            callApiWhenNoLogin = {
                ApiClient.editOwnWorkoutProgram(
                    workoutPlanId = workoutPlanId,
                    title = titleOfOwnWorkout,
                    overview = overview,
                    coverFile = coverFile,
                    workoutBlock = workoutBlock,
                    experienceLevel = experienceLevel,
                    equipmentNeeded = equipmentNeeded,
                    notes = programNotes,
                    editOwnProgramCallback = callback
                )
            }
        )
        awaitClose()
    }


    /**
     * Starts the given plan as the current program. The id is stored first so a failure can be
     * retried.
     */
    fun switchProgram(planId: Int) {
        planIdSaved = planId
        viewModelScope.launch(Dispatchers.IO) {
            // The flag starts true and turns false on the first response. On an error before any
            // response, the current program and user program tables are marked valid again before
            // the retry dialog is shown.
            var canUpdateCacheValid = true
            apiHandler.handleRequest(programRemoteUseCase.switchProgram(planId.toString()))
                .catchExceptionV2 { error ->
                    if (canUpdateCacheValid) {
                        generalRepository.setCacheValid(
                            "table_current_program", true
                        )
                        generalRepository.setCacheValid(
                            "table_user_programs", true
                        )
                    }

                    // This path hides loading but never shows it; any spinner comes from the
                    // caller.
                    hideLoading()
                    _dialogState.update {
                        CreateEditProgramDialogState.RetryStartNewProgram(
                            message = error.message.ifNullOrBlank {
                                appContext.getString(R.string.failed_to_start_new_program)
                            }
                        )
                    }
                }
                .collect {
                    canUpdateCacheValid = false
                    hideLoading()
                    closeScreen()
                }
        }
    }

    /**
     * Without a stored plan id there is nothing to retry, so the user gets a generic toast
     * instead.
     */
    fun retrySwitchProgram() {
        val retryPlanId = planIdSaved
        if (retryPlanId == null) {
            showBottomToast(appContext.getString(R.string.something_went_wrong))
            return
        }
        switchProgram(retryPlanId)
    }


    /**
     * Runs only while workoutPlanId is null. Because Bundle.getInt returns 0 for a missing key,
     * the first call always sets workoutPlanId, and later calls, such as after recreation, leave
     * the fields unchanged.
     */
    fun saveInitialData(bundle: Bundle?) {
        if (workoutPlanId == null && bundle != null) {
            titleOfOwnWorkout = bundle.getString("titleOfOwnWorkout")
            experienceLevel = bundle.getString("KEY_BUNDLE_PASS_EXPERIENCE_LEVEL")
            equipmentNeeded = bundle.getString("KEY_BUNDLE_PASS_EQUIPMENT_LEVEL")
            programNotes = bundle.getString("KEY_BUNDLE_PASS_NOTES")
            overview = bundle.getString("overview")
            isEditMode = bundle.getBoolean("editProgram")
            workoutPlanId = bundle.getInt("workout_plan_id")
        }
    }

    /**
     * The dialog is reset first so it is not shown again. Any type other than the subscription one
     * tries to parse programId. "12" switches to plan 12, while null or "abc" does nothing
     * further.
     */
    fun onDialogPositiveBtnClicked(type: String, programId: String? = null) {
        viewModelScope.launch(Dispatchers.Default) {
            resetDialogState()
            when (type) {
                "SUBSCRIPTION_RECOMMENDATION" -> openSubscription()
                else -> programId?.toIntOrNull()?.let { switchProgram(it) }
            }
        }
    }

    /**
     * Dismissing the upgrade dialog keeps the screen open. Every other dialog type closes the
     * screen.
     */
    fun onDialogNegativeBtnClicked(type: String) {
        viewModelScope.launch(Dispatchers.Default) {
            resetDialogState()
            if (type != "SUBSCRIPTION_RECOMMENDATION") {
                closeScreen()
            }
        }
    }

    /**
     * Removes the draft that was used from the caller's list and writes the whole remaining list
     * back as JSON. For example, position 1 in a list of three keeps drafts 0 and 2. A null or
     * out-of-range position changes nothing.
     */
    private fun removeDraftFromPreferences(programDraftPosition: Int?, draftsList: ArrayList<OwnWorkoutDraft>) {
        programDraftPosition?.let {
            if (it >= 0 && it < draftsList.size) {
                draftsList.removeAt(it)
                val sharedPreferences = appContext.getSharedPreferences(
                    "SHARED_SetupOwnWorkoutProvider_Draft",
                    Context.MODE_PRIVATE
                )
                with(sharedPreferences.edit()) {
                    putString("draftOverview", gson.toJson(draftsList))
                    commit()
                    apply()
                }
            }
        }
    }

    /**
     * Removes the saved setup form values and the workout filter selections, so the next setup
     * starts empty.
     */
    private fun deleteFromPreferences() {
        val sharedPreferences = appContext.getSharedPreferences(
            "SHARED_SetupOwnWorkoutProvider",
            Context.MODE_PRIVATE
        )
        with(sharedPreferences.edit()) {
            remove("weeks")
            remove("titleOfOwnWorkout")
            remove("overview")
            remove("coverUri")
            remove("coverUriUri")
            remove("adapterPosition")
            remove("selectNumberOfWeeks")
            remove("lastSelectedTab")
            remove("isThisFromDraftStart")
            remove("isThisEditStart")
            remove("workout_plan_id")
            apply()
        }
        // filter
        val sharedPref = appContext.getSharedPreferences(
            "SHARED_WorkoutsFilterListProvider", Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            remove("itemsArray")
            remove("categoryArray")
            commit()
            apply()
        }
    }

    fun showLoading() {
        _uiState.update { it.copy(isLoading = true) }
    }


    fun hideLoading() {
        _uiState.update { it.copy(isLoading = false) }
    }

    /**
     * The screen calls this after it reacts to isScreenClosed, so the flag does not fire again
     * when the state is collected later.
     */
    fun onClosedScreen() {
        _uiState.update { it.copy(isScreenClosed = false) }
    }

    /**
     * Pairs with onSubscriptionOpened, which clears the flag once the screen has opened the
     * subscription page.
     */
    internal fun openSubscription() {
        _uiState.update { it.copy(openSubscription = true) }
    }

    fun onSubscriptionOpened() {
        _uiState.update { it.copy(openSubscription = false) }
    }

    fun resetDialogState() {
        _dialogState.update { CreateEditProgramDialogState.StandBy }
    }

    /**
     * Re-marks as valid each table whose flag allows it, with each call wrapped in withRetry(10).
     * It then shows an error dialog with only a close button.
     */
    internal suspend fun onEditProgramFailed(
        apiState: ApiState.Error,
        canUpdateCacheValid: Boolean,
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramsCacheValid: Boolean
    ) {
        if (canUpdateCacheValid) {
            withRetry(10) {
                generalRepository.setCacheValid(
                    "table_programs", true
                )
            }
        }
        if (canUpdateCurrentProgramCacheValid) {
            withRetry(10) {
                generalRepository.setCacheValid(
                    "table_current_program", true
                )
            }
        }
        if (canUpdateUserProgramsCacheValid) {
            withRetry(10) {
                generalRepository.setCacheValid(
                    "table_user_programs", true
                )
            }
        }

        val safeMessage = apiState.message
            ?.takeIf { it.isNotBlank() }
            ?: appContext.getString(R.string.something_went_wrong_please_contact_support_for_help_2_lines)


        // The empty actionType means that if the screen passes it back to
        // onDialogPositiveBtnClicked, the else branch gets no program id, so only the dialog is
        // reset.
        _dialogState.update {
            CreateEditProgramDialogState.NormalDialog(
                actionType = "",
                shouldUpdate = true,
                title = "Error",
                message = safeMessage,
                positiveBtnText = appContext.getString(R.string.close)
            )
        }

        hideLoading()
    }

    /**
     * Clears saved form data, then tries to update the cache from the response. The &&
     * short-circuits, so the edited program is cached only if the programs table could be marked
     * valid first.
     */
    internal suspend fun onEditProgramSuccess(
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
        response: ApiResponse?,
        canUpdateCacheValid: Boolean,
        isEditCurrentProgram: Boolean,
        isBelongToUserPrograms: Boolean
    ) {
        deleteFromPreferences()

        val cacheSucceedAndEmitEvent = if (canUpdateCacheValid) {
            generalRepository.setCacheValid(
                "table_programs", true
            ) && cacheEditedProgramAndEmitEvent(response)
        } else false

        // When marking or caching fails, listeners get a reload event and fetch programs again
        // instead of relying on the cache.
        if (!cacheSucceedAndEmitEvent) {
            appEventStore.emitEvent(
                event = "EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",
                timestamp = System.currentTimeMillis()
            )
        }

        if (isEditCurrentProgram) {
            appEventStore.emitEvent(
                event = "EVENT_RELOAD_CURRENT_PROGRAM",
                timestamp = System.currentTimeMillis()
            )
        }

        // The locally stored user program list is cleared, wrapped in withRetry(10), when the
        // edited plan was in it.
        if (isBelongToUserPrograms) {
            withRetry(10) { localProgramRepository.clearUserPrograms() }
        }

        removeDraftFromPreferences(programDraftPosition, draftsList)
        hideLoading()
        closeScreen()
    }

    /**
     * Each step stops with false on failure: parse, map to both entities, cache, then mark the
     * programs table valid, wrapped in withRetry(10). The edit event, which carries the full
     * parsed response, is emitted only after all of them succeed.
     */
    private suspend fun cacheEditedProgramAndEmitEvent(response: ApiResponse?): Boolean {
        val editProgramResponse = convertResponseData(response) ?: return false
        val program = editProgramResponse.toEntityOrNull() ?: return false
        val minimalProgram = editProgramResponse.toMinimalEntity() ?: return false
        val cacheSucceeded = cacheEditedProgramUseCase(
            program = program,
            minimalProgram = minimalProgram
        )
        if (!cacheSucceeded) return false
        val programCacheSucceeded = withRetry(10) {
            generalRepository.setCacheValid("table_programs", true)
        }
        if (!programCacheSucceeded) return false
        appEventStore.emitEvent(
            event = "EVENT_EDIT_PROGRAM",
            data = editProgramResponse,
            timestamp = System.currentTimeMillis()
        )
        return true
    }


    /**
     * Any exception from parsing, including an empty data field or a Gson failure, is logged and
     * turned into null. Callers then skip caching instead of failing.
     */
    private fun convertResponseData(response: ApiResponse?): CreateEditCustomProgramResponse? {
        return try {
            convertDataFrom(response)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    /**
     * Clears the temp folder on the calling thread, then sets the flag that tells the screen to
     * close. The screen resets it through onClosedScreen.
     */
    fun closeScreen() {
        FileUtil.clearTempFolder(appContext)
        _uiState.update { it.copy(isScreenClosed = true) }
    }
}
