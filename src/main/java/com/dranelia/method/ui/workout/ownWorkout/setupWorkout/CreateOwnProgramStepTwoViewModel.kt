/*
 * Runs the second step of creating or editing a user's own program. It holds the program fields
 * read from a Bundle and turns the per-week workout picks into a workout-block string. It sends
 * create, edit and switch requests through ApiSwitcher to either DotNetApiClient or ApiClient.
 * Each request is a callbackFlow that goes through apiHandler.handleRequest and catchExceptionV2,
 * then to a collector object that gets this view model. Ref.BooleanRef flags let that collector
 * and the error handler share which cache tables were marked invalid, so a failure can mark them
 * valid again. Results reach the screen through uiState (loading, close, open subscription) and
 * dialogState (retry and notice dialogs), and the last create request and switch plan id are kept
 * for retries.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.toEntityOrNull
import com.dranelia.method.data.local.entities.toMinimalEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.program.CacheNewProgramUseCase
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase
import com.dranelia.method.domain.usecase.program.UpdateCacheProgramUseCase
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.GeneralWorkout
import com.dranelia.method.model.OwnWorkoutDraft
import com.dranelia.method.model.program.CreateEditCustomProgramResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateOwnProgramRequestData
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateOwnProgramUiState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * listenEvents subscribes with a literal holding this same text, so both must change together or
 * the subscription stops matching.
 */
const val EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM: String = "EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM"

/**
 * Top-level, so one set lives for the whole process and every instance of the view model shares
 * it.
 */
val createEditCustomProgramConsumedEventIds: HashSet<String> = hashSetOf<String>()

@HiltViewModel
class CreateOwnProgramStepTwoViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @param:Named("SavedStateHandle") savedStateHandle : SavedStateHandle,
    internetChecker: InternetChecker,
    @param:Named("Gson") lazyGson: dagger.Lazy<Gson>,
    private val programRemoteUseCase: ProgramRemoteUseCase,
    internal val localProgramDataSource: LocalProgramDataSource,
    internal val appEventStore: AppEventStore,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val cacheNewProgramUseCase: CacheNewProgramUseCase,
    private val cacheEditedProgramUseCase: UpdateCacheProgramUseCase,
    internal val generalRepository: GeneralRepository,
    internal val lazyFloatWorkoutController: dagger.Lazy<FloatWorkoutController>,
    internal val lazyToastUseCase: dagger.Lazy<AppToastAndDialogUseCase>,
    ) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    // The lazy Gson is resolved as soon as the view model is built, so its creation is deferred
    // only until construction.
    private val gson: Gson = lazyGson.get()

    var weeksTotal: Int = 0
    var titleOfOwnWorkout: String? =null
    internal var cacheCoverPath: String? =null
    var experienceLevel: String? = null
    var equipmentNeeded: String? = null
    var overview: String? = null
    var programNotes: String? = null
    var isEditMode: Boolean = false
    // Set by saveInitialData from the Bundle. While it is non-null, later saveInitialData calls
    // return early; editOwnProgram compares its string form against cached program ids.
    var workoutPlanId: Int? = null
    var workoutList: ArrayList<GeneralWorkout> = arrayListOf()

    // Store original request data for retry
    private var _createProgramRequestData: CreateOwnProgramRequestData? = null
    private val _uiState = MutableStateFlow(CreateOwnProgramUiState())
    val uiState: StateFlow<CreateOwnProgramUiState> = _uiState.asStateFlow()
    // Internal, so the collectors and action objects in this package can push dialogs directly.
    // StandBy means no dialog, and resetDialogState returns to it.
    internal val _dialogState = MutableStateFlow<CreateEditProgramDialogState>(CreateEditProgramDialogState.StandBy)
    val dialogState: StateFlow<CreateEditProgramDialogState> = _dialogState.asStateFlow()
    var loadedFromPreferences: Boolean =false

    init {
        // Screen logging runs on IO so it stays off the main thread while the event listener
        // starts at once.
        viewModelScope.launch(Dispatchers.IO) {
            logCreateOwnProgramScreen(appContext)
        }
        listenEvents()
    }

    private fun listenEvents() {
        // Each event from the shared flow goes to AppEventCollector, which receives this view
        // model to act on. The collecting coroutine is tied to viewModelScope and ends when it is
        // cancelled.
        viewModelScope.launch(Dispatchers.IO) {
            appEventStore.getSharedFlow("EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM").collect(AppEventCollector(this@CreateOwnProgramStepTwoViewModel))
        }

    }

    internal fun onAddNewWorkout(addedWorkout : WorkoutEntity){
        viewModelScope.launch(Dispatchers.IO) {
            // The action object is built per call and invoked at once with ().
            OnAddNewWorkoutAction(addedWorkout,this@CreateOwnProgramStepTwoViewModel)()
        }
    }

    fun compressImageAndCreateEditProgram(
        imagePath: String?,
        selectNumberOfWeeks: Int?,
        workoutByWeeks: ArrayList<GeneralWorkout>,
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
    ) {
        // Public entry point that moves the whole compress-and-submit work to IO through
        // compressImageAndCreateEditProgramAction.
        viewModelScope.launch(Dispatchers.IO) {
            compressImageAndCreateEditProgramAction(
                imagePath,
                selectNumberOfWeeks,
                workoutByWeeks,
                programDraftPosition,
                draftsList
            )
        }
    }

    // Builds one list per week, holding the ids of workouts whose weekIndexes contain that 0-based
    // week, in the order of weeks. It returns the list's toString form. Example: 2 weeks with A in
    // weeks [0,1] and B in [1] gives "[[A], [A, B]]". A null or below-1 week count gives "[]", and
    // workouts with a null id are skipped.
    internal fun getWorkoutBlock(
        selectNumberOfWeeks: Int?,
        weeks: ArrayList<GeneralWorkout>,
    ): String {
        val map = ArrayList<ArrayList<String?>>()
        if(selectNumberOfWeeks!=null && selectNumberOfWeeks >= 1) {
            for (i in 0 until selectNumberOfWeeks) {
                val arr = ArrayList<String?>()
                for (e in weeks) {
                    if (e?.workoutId != null && e.weekIndexes?.contains(i) == true) {
                        arr.add(e.workoutId)
                    }
                }
                // i always equals the list's current size here, so this inserts at the end.
                map.add(i, arr)
            }
        }
        return map.toString()
    }

    // Shows loading, then runs the create request on IO. Every state goes to
    // CreateOwnProgramCollector, and a thrown or reported error goes to
    // handleCreateProgramFailure.
    internal fun createOwnProgram(
        coverFile: File?,
        workoutBlock: String,
        programExperienceLevel: String?,
        programEquipmentNeeded: String?,
        programNotes: String?,
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
        isRetry: Boolean = false
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // Store request data for retry (only on first call)
            if (!isRetry) {
                // Only a first call records its arguments. A retry passes isRetry = true so the
                // stored request is reused instead of being replaced by itself.
                _createProgramRequestData = CreateOwnProgramRequestData(
                    coverFile = coverFile,
                    workoutBlock = workoutBlock,
                    programExperienceLevel = programExperienceLevel,
                    programEquipmentNeeded = programEquipmentNeeded,
                    programNotes = programNotes,
                    programDraftPosition = programDraftPosition,
                    draftsList = draftsList
                )
            }

            val flow = callCreateCustomProgramApi(coverFile, workoutBlock, programExperienceLevel, programEquipmentNeeded, programNotes)
            // Shared between the error handler and the collector
            val onErrorGoToDialogBtnClicked = Ref.BooleanRef()
            val errorCaughtFlow = apiHandler.handleRequest(flow).catchExceptionV2(
                onError = { handleCreateProgramFailure(it, onErrorGoToDialogBtnClicked.element) }
            )
            errorCaughtFlow.collect(CreateOwnProgramCollector(this@CreateOwnProgramStepTwoViewModel, onErrorGoToDialogBtnClicked,programDraftPosition,draftsList))
        }
    }

    // The ApiSwitcher picks the endpoint. The new API gets empty strings for a null title,
    // overview or experience level, while the old API receives them as they are.
    private fun callCreateCustomProgramApi(
        coverFile: File?,
        workoutBlock: String,
        programExperienceLevel: String?,
        programEquipmentNeeded: String?,
        programNotes: String?
    ): Flow<ApiState<ApiResponse>> {
        return callbackFlow<ApiState<ApiResponse>> {
            // The callback gets the producer scope, so it can send ApiState values into the flow
            // when the network call reports back.
            val callback = CreateCustomProgramCallback(this)
            ApiSwitcher.selectApi(
                newApi = {
                    DotNetApiClient.createCustomProgram(
                        fcmToken = DataManager.fcmToken,
                        title = titleOfOwnWorkout.orEmpty(),
                        overview = overview.orEmpty(),
                        notes = programNotes,
                        equipmentNeeded = programEquipmentNeeded,
                        workoutBlock = workoutBlock,
                        experienceLevel = programExperienceLevel.orEmpty(),
                        coverFile = coverFile,
                        dotNetApiCallback = callback
                    )
                },
                oldApi = {
                    ApiClient.saveOwnWorkoutProgram(
                        titleOfOwnWorkout,
                        overview,
                        coverFile,
                        workoutBlock,
                        programExperienceLevel,
                        programEquipmentNeeded,
                        programNotes,
                        callback
                    )
                }
            )
            // Keeps the producer open until the callback closes the channel or the collector
            // cancels. callbackFlow throws IllegalStateException if its block ends without this.
            awaitClose()
        }
    }

    // Retries the last create-program request with the stored data
    fun retryCreateOwnProgram() {
        // Does nothing when no first create call has stored request data yet.
        val requestData = _createProgramRequestData ?: return
        createOwnProgram(
            coverFile = requestData.coverFile,
            workoutBlock = requestData.workoutBlock,
            programExperienceLevel = requestData.programExperienceLevel,
            programEquipmentNeeded = requestData.programEquipmentNeeded,
            programNotes = requestData.programNotes,
            programDraftPosition = requestData.programDraftPosition,
            draftsList = requestData.draftsList,
            isRetry = true
        )
    }

    // Returns false without caching when either entity conversion gives null or the cache use case
    // reports failure. Only after a successful cache does it emit EVENT_CREATE_PROGRAM with the
    // minimal entity and the current time.
    internal suspend fun cacheNewProgramAndEmitEvent(userProgramDto: CreateEditCustomProgramResponse) : Boolean {
        val mainEntity = userProgramDto.toEntityOrNull() ?: return false
        val minimalEntity = userProgramDto.toMinimalEntity() ?: return false
        return if(cacheNewProgramUseCase.invoke(programEntity = mainEntity, minimalProgramEntity = minimalEntity )) {
            appEventStore.emitEvent("EVENT_CREATE_PROGRAM",minimalEntity,System.currentTimeMillis())
            true
        }
        else false
    }

    // Throws a bare Exception when the response, its data or a JSON null is found. Callers must
    // catch it, as convertResponseData does.
    internal fun convertDataFrom(response: ApiResponse?) : CreateEditCustomProgramResponse{
        val jsonElement = response?.data
        if(jsonElement == null || jsonElement.isJsonNull){
            throw Exception()
        }
        return gson.fromJson(jsonElement, CreateEditCustomProgramResponse::class.java)
    }

    internal fun onCreateProgramFailure(errCode: Int?,message: String?){
        hideLoading()
        // Error code 804 gets a two-button dialog of type SUBSCRIPTION_RECOMMENDATION, and a blank
        // server message falls back to the lite-member limit text. Every other code gets a retry
        // dialog.
        if (errCode == 804) {
            val notificationMsg = message.ifNullOrBlank {
                appContext.getString(R.string.message_dialog_limit_add_own_program_for_lite_member)
            }
            val dialogTitle = appContext.getString(R.string.dranelia_method)
            val positiveBtnTitle = appContext.getString(R.string.upgrade)
            val negativeBtnTitle = appContext.getString(R.string.go_back)
            _dialogState.update { CreateEditProgramDialogState.NormalDialog("SUBSCRIPTION_RECOMMENDATION",true,dialogTitle, notificationMsg,positiveBtnTitle,negativeBtnTitle) }
        } else {
            // Example: the message "Timeout" becomes "Timeout", a line break, and then the
            // localized retry question.
            val notificationMsg = (message.ifNullOrBlank { appContext.getString(R.string.failed_to_create_own_program) })+"\n${appContext.getString(R.string.would_you_like_to_retry)}"
            _dialogState.update { CreateEditProgramDialogState.RetryCreate(notificationMsg) }
        }
    }

    // Before sending the edit, it works out whether the plan is the current program or one of the
    // cached user programs. This lets the success path reload or clear only those caches. Three
    // refs are shared with EditOwnProgramCacheCollector, and onEditProgramFailed reads them on
    // error to mark the matching tables valid again.
    internal suspend fun editOwnProgram(
        coverFile: File?,
        workoutBlock: String,
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
    ) {
        val flow = getEditCustomProgramFlow(coverFile, workoutBlock)
        val canUpdateCacheValid = Ref.BooleanRef()
        // This local String shadows the Int? field and becomes "" when the field is null, so the
        // field itself must be reached with a qualified this.
        val workoutPlanId = workoutPlanId?.toString() ?: ""

        // Check if editing current program
        val currentProgram = localProgramDataSource.getCurrentProgram().firstOrNull()
        val currentProgramId = currentProgram?.workoutPlan?.workoutPlanId
        // Needs the field to be non-null, so a missing id mapped to "" is never treated as the
        // current program. Example: field 42 and current plan id "42" give true.
        val isEditCurrentProgram = this@CreateOwnProgramStepTwoViewModel.workoutPlanId != null && currentProgramId == workoutPlanId

        // Check if editing program from user_programs
        var isBelongToUserPrograms = false
        val userPrograms = localProgramDataSource.getUserPrograms().firstOrNull()
        if(userPrograms?.any { it?.planId == workoutPlanId } == true) {
            isBelongToUserPrograms = true
        }

        // Flags shared between the error handler and the collector
        val canUpdateCurrentProgramCacheValid = Ref.BooleanRef()
        val canUpdateUserProgramsCacheValid = Ref.BooleanRef()
        val errorCaughtFlow: Flow<ApiState<ApiResponse>> = apiHandler.handleRequest(flow).catchExceptionV2(
            onError = {
                onEditProgramFailed(it,canUpdateCacheValid.element,canUpdateCurrentProgramCacheValid.element,canUpdateUserProgramsCacheValid.element)
            }
        )
        errorCaughtFlow.collect(EditOwnProgramCacheCollector(this@CreateOwnProgramStepTwoViewModel,canUpdateCacheValid,isEditCurrentProgram,canUpdateCurrentProgramCacheValid,isBelongToUserPrograms,canUpdateUserProgramsCacheValid,programDraftPosition,draftsList))
    }

    // Unlike the create flow, this reads experienceLevel, equipmentNeeded and programNotes from
    // the view model's fields rather than from parameters, and it sends the plan id to both APIs.
    private fun getEditCustomProgramFlow(
        coverFile: File?,
        workoutBlock: String,
    ): Flow<ApiState<ApiResponse>> {
        return callbackFlow<ApiState<ApiResponse>> {
            val callback = EditCustomProgramCallback(this)
            ApiSwitcher.selectApi(
                newApi = {
                    DotNetApiClient.editCustomProgram(
                        DataManager.fcmToken,
                        workoutPlanId.toString(),
                        titleOfOwnWorkout,
                        overview,
                        coverFile,
                        workoutBlock,
                        experienceLevel,
                        equipmentNeeded,
                        programNotes,
                        callback
                    )
                },
                oldApi = {
                    ApiClient.editOwnWorkoutProgram(
                        workoutPlanId,
                        titleOfOwnWorkout,
                        overview,
                        coverFile,
                        workoutBlock,
                        experienceLevel,
                        equipmentNeeded,
                        programNotes,
                        callback
                    )
                }
            )
            awaitClose()
        }
    }

    // Remembers the last plan passed to switchProgram so retrySwitchProgram can send it again.
    private var planIdSaved : Int? = null
    fun switchProgram(planId: Int) {
        planIdSaved = planId
        viewModelScope.launch(Dispatchers.IO) {
            val isNeedUpdateCache = Ref.BooleanRef()
            // Starts true, so an error that arrives before SwitchProgramCollector handles Loading
            // still marks both tables valid. Once Loading runs, the collector replaces this value.
            isNeedUpdateCache.element = true
            val flow = programRemoteUseCase.switchProgram(planId.toString())
            val errorCaughtFlow = apiHandler.handleRequest(flow).catchExceptionV2(
                onError = { error ->
                    if(isNeedUpdateCache.element) {
                        // Marks the tables valid again only when the flag is still true, meaning
                        // this request may have invalidated them.
                        generalRepository.setCacheValid("table_current_program",true)
                        generalRepository.setCacheValid("table_user_programs", true)
                    }
                    hideLoading()

                    _dialogState.update { CreateEditProgramDialogState.RetryStartNewProgram(error.message.ifNullOrBlank { appContext.getString(R.string.failed_to_start_new_program) }) }
                }
            )
            errorCaughtFlow.collect(SwitchProgramCollector(this@CreateOwnProgramStepTwoViewModel,isNeedUpdateCache))
        }
    }

    // Retries switching to the last requested program
    fun retrySwitchProgram() {
        // With no earlier switch attempt, it shows a generic bottom toast instead of retrying.
        val planId = planIdSaved ?: run {
            val notAvailableMsg = appContext.getString(R.string.something_went_wrong)
            this@CreateOwnProgramStepTwoViewModel.showBottomToast(notAvailableMsg)
            return
        }
        switchProgram(planId)
    }

    fun saveInitialData(bundle: Bundle?) {
        // Once workoutPlanId is set, later calls leave every field as it is. Bundle.getInt returns
        // 0 for a missing key, so after any non-null Bundle the id is non-null (possibly 0) and
        // this guard holds from then on.
        if(workoutPlanId!=null || bundle == null){
            return
        }
        titleOfOwnWorkout = bundle.getString("titleOfOwnWorkout")
        experienceLevel = bundle.getString("KEY_BUNDLE_PASS_EXPERIENCE_LEVEL")
        equipmentNeeded = bundle.getString("KEY_BUNDLE_PASS_EQUIPMENT_LEVEL")
        programNotes = bundle.getString("KEY_BUNDLE_PASS_NOTES")
        overview = bundle.getString("overview")

        isEditMode = bundle.getBoolean("editProgram")
        workoutPlanId = bundle.getInt("workout_plan_id")
    }

    fun onDialogPositiveBtnClicked(type: String, programId: String? = null) {
        // Work is chosen by the dialog's type string inside the action object and runs on Default,
        // not on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            OnDialogPositiveBtnAction(type,this@CreateOwnProgramStepTwoViewModel,programId)()
        }
    }

    fun onDialogNegativeBtnClicked(type: String) {
        viewModelScope.launch(Dispatchers.Default) {
            OnDialogNegativeBtnAction(type, this@CreateOwnProgramStepTwoViewModel)()
        }
    }

    internal fun removeDraftFromPreferences(
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
    ) {
        // Changes the caller's list in place. A null or out-of-range position (for example 3 in a
        // list of size 3) leaves both the list and the preferences as they are.
        if (programDraftPosition != null && programDraftPosition in 0 until draftsList.size) {
            draftsList.removeAt(programDraftPosition)
            val sharedPreference =
                appContext.getSharedPreferences("SHARED_SetupOwnWorkoutProvider_Draft",
                    Context.MODE_PRIVATE
                )
            val editor = sharedPreference.edit()

            // The whole remaining list is rewritten as one JSON string under draftOverview,
            // replacing the previous array.
            editor.putString("draftOverview", gson.toJson(draftsList))
            editor.commit()
            editor.apply()
        }
    }

    internal fun deleteFromPreferences() {
        // Clears the setup-step keys from one preferences file and the saved filter selections
        // from another.
        val sharedPreference =
            appContext.getSharedPreferences("SHARED_SetupOwnWorkoutProvider", Context.MODE_PRIVATE)
        val editor = sharedPreference.edit()
        editor.remove("weeks")
        editor.remove("titleOfOwnWorkout")
        editor.remove("overview")
        editor.remove("coverUri")
        editor.remove("coverUriUri")
        editor.remove("adapterPosition")
        editor.remove("selectNumberOfWeeks")
        editor.remove("lastSelectedTab")
        editor.remove("isThisFromDraftStart")
        editor.remove("isThisEditStart")
        editor.remove("workout_plan_id")
        editor.apply()
        val sharedPreferenceFilterProvider =
            appContext.getSharedPreferences("SHARED_WorkoutsFilterListProvider", Context.MODE_PRIVATE)
        val editorFilter = sharedPreferenceFilterProvider.edit()
        editorFilter.remove("itemsArray")
        editorFilter.remove("categoryArray")
        editorFilter.commit()
        editorFilter.apply()
    }

    fun showLoading() {
        _uiState.update { it.copy(showLoading = true) }
    }

    fun hideLoading() {
        _uiState.update { it.copy(showLoading = false) }
    }

    // Sets closeScreen back to false once the screen has acted on it, so the same close is not
    // handled twice.
    fun onClosedScreen() {
        _uiState.update { it.copy(closeScreen = false) }
    }

    internal fun openSubscription() {
        _uiState.update { it.copy(openSubscription = true) }
    }

    // Resets the one-shot flag after the UI opened the subscription screen.
    fun onSubscriptionOpened() {
        _uiState.update { it.copy(openSubscription = false) }
    }

    fun resetDialogState() {
        _dialogState.update { CreateEditProgramDialogState.StandBy }
    }

    // Each flag set by the collector marks its table valid again through withRetry(10), and that
    // happens before the error dialog is shown. The dialog has an empty type, the fixed title
    // "Error" and one button labelled with the close text. A blank server message falls back to
    // the contact-support text.
    internal suspend fun onEditProgramFailed(
        apiState: ApiState.Error,
        canUpdateCacheValid: Boolean,
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramsCacheValid: Boolean
    ) {
        if (canUpdateCacheValid) {
            withRetry(10) { generalRepository.setCacheValid("table_programs", true) }
        }

        // Mark TABLE_CURRENT_PROGRAM cache as valid again
        if (canUpdateCurrentProgramCacheValid) {
            withRetry(10) { generalRepository.setCacheValid("table_current_program", true) }
        }

        // Mark TABLE_USER_PROGRAMS cache as valid again
        if (canUpdateUserProgramsCacheValid) {
            withRetry(10) { generalRepository.setCacheValid("table_user_programs", true) }
        }
        val notificationMsg = apiState.message.ifNullOrBlank {
            appContext.getString(R.string.something_went_wrong_please_contact_support_for_help_2_lines)
        }
        val title = appContext.getString(R.string.close)
        _dialogState.update { CreateEditProgramDialogState.NormalDialog("",true,"Error", notificationMsg,title) }
        hideLoading()
    }

    // Runs in a fixed order: clear step preferences, update the programs cache, emit events, clear
    // user programs, drop the draft, and then close.
    internal suspend fun onEditProgramSuccess(
        programDraftPosition: Int?,
        draftsList: ArrayList<OwnWorkoutDraft>,
        response: ApiResponse,
        canUpdateCacheValid: Boolean,
        isEditCurrentProgram: Boolean,
        isBelongToUserPrograms: Boolean
    ) {
        // Update cache valid status to true in Room after successful edit
        // If cache update or event emission fails, fallback to RELOAD event so UI can refresh
        deleteFromPreferences()
        // Example: when canUpdateCacheValid is false, cacheUpdated is false, so only the reload
        // event below refreshes the programs list.
        val cacheUpdated = if (canUpdateCacheValid) {
            val cacheUpdated = generalRepository.setCacheValid("table_programs", true)
            if (cacheUpdated) {
                val success = cacheEditedProgramAndEmitEvent(response)
                success
            } else {
                false
            }
        } else {
            false
        }

        // Only emit RELOAD event if cache update or event emission failed
        if (!cacheUpdated) {
            appEventStore.emitEvent("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES",null,System.currentTimeMillis())
        }

        // Also emit RELOAD event to refresh current program if editing current program
        if (isEditCurrentProgram) {
            appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM",null,System.currentTimeMillis())
        }

        // Clear cached user programs so they get reloaded
        if (isBelongToUserPrograms) {
            // Clearing, rather than editing, the cached user programs makes them load again from
            // the server.
            withRetry(10) { localProgramDataSource.clearUserPrograms() }
        }

        removeDraftFromPreferences(programDraftPosition, draftsList)
        hideLoading()
        closeScreen()
    }

    // Returns true only when the response converts, both entities build, the edited-program cache
    // use case succeeds and table_programs is marked valid. Only then is EVENT_EDIT_PROGRAM
    // emitted with the full response DTO.
    private suspend fun cacheEditedProgramAndEmitEvent(apiResponse: ApiResponse) : Boolean {
        val userProgramDto = convertResponseData(apiResponse) ?: return false
        val mainEntity = userProgramDto.toEntityOrNull() ?: return false
        val minimalEntity = userProgramDto.toMinimalEntity() ?: return false
        return if(cacheEditedProgramUseCase.invoke(editedProgramEntity = mainEntity, editedMinimalProgramEntity = minimalEntity )) {
            val isCacheSuccess = withRetry(10) { generalRepository.setCacheValid("table_programs",true) }
            if (isCacheSuccess) {
                appEventStore.emitEvent("EVENT_EDIT_PROGRAM",userProgramDto,System.currentTimeMillis())
                true
            } else {
                false
            }
        }
        else {
            false
        }
    }

    // Turns convertDataFrom's exception into null after logging it, so
    // cacheEditedProgramAndEmitEvent can simply return false.
    private fun convertResponseData(apiResponse: ApiResponse): CreateEditCustomProgramResponse? {
        try {
            return convertDataFrom(apiResponse)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return null
        }
    }
    fun closeScreen() {
        // The temp folder is cleared on IO before closeScreen is set, so the screen is told to
        // close only after the files are removed.
        viewModelScope.launch(Dispatchers.IO) {
            FileUtil.clearTempFolder(appContext)
            _uiState.update { it.copy(closeScreen = true) }
        }
    }

}
