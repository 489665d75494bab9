/*
 * Validates a logged workout and submits its completion to the server, publishing progress through
 * two state flows for observers. submit runs on a private IO scope: it fetches the server copy of
 * the workout to build the edited diff, checks that every exercise was filled in, then either
 * completes it directly or first duplicates it as a new workout and completes that copy under the
 * id the server returns. After a successful completion the locally stored workout is cleared and
 * restore data is resaved before Success is published. Any completion state other than Idle blocks
 * new submits until reset or resetCompleteWorkoutEvent returns it to Idle.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import android.content.Context
import android.os.CountDownTimer
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.extensions.startSafe
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.asJsonObjectOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toApiParam
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.domain.request.CompleteWorkoutRequest
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.domain.workout.logWorkout.service.WorkoutRestoreService
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutCalendarWeek
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutCompleteState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutIncompleteWorkoutDialogState
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.WorkoutLogManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import okhttp3.RequestBody

/**
 * Most collaborators are injected as dagger.Lazy, so each is created only on its first get() call
 * inside the submit flow. The internal members are reachable from the rest of the module.
 */
class CompleteWorkoutUseCase @Inject constructor(@ApplicationContext private val appContext: Context,
    @Named("Gson") internal val lazyGson: dagger.Lazy<Gson>,
    private val lazyApiHandlerV2: dagger.Lazy<ApiHandlerUseCaseV2>,
    internal val lazyLocalWorkoutRepository: dagger.Lazy<LocalWorkoutRepository>,
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    internal val lazyCacheWorkoutRepository: dagger.Lazy<WorkoutCacheRepository>,
    private val lazyFetchWorkoutUseCase: dagger.Lazy<FetchWorkoutUseCase>,
    internal val lazyGeneralRepository: dagger.Lazy<GeneralRepository>,
    internal val lazyLocalProgramRepository: dagger.Lazy<LocalProgramRepository>,
    private val appEventStore: AppEventStore,
    ) {

    /**
     * Owns its own Job rather than a UI lifecycle, so a launched submit keeps running after the
     * caller goes away until reset cancels completeWorkoutJob.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Null means no dialog. StateFlow drops an update that equals the current value, so an
     * observer should call resetIncompleteWorkoutDialogState after showing the dialog, or an equal
     * state posted later may not be delivered again.
     */
    private val _showIncompleteWorkoutDialogState =
        MutableStateFlow<LogWorkoutIncompleteWorkoutDialogState?>(null)
    val showIncompleteWorkoutDialogState = _showIncompleteWorkoutDialogState.asStateFlow()

    /**
     * Moves from Idle to Loading in submit, then to Failed or Success. It never returns to Idle on
     * its own, which keeps isSubmitting true.
     */
    private val _completeWorkoutEvent = MutableStateFlow<LogWorkoutCompleteState>(LogWorkoutCompleteState.Idle)
    val completedState = _completeWorkoutEvent.asStateFlow()

    private var completeWorkoutJob: Job? = null

    /**
     * True for Loading, Failed and Success alike. For example, after a Failed result a second
     * submit returns at once until reset or resetCompleteWorkoutEvent sets Idle again.
     */
    private fun isSubmitting(): Boolean {
        return _completeWorkoutEvent.value != LogWorkoutCompleteState.Idle
    }

    /**
     * Set from the fetched workout in getEditedParam and carried into the Success state. reset
     * clears it.
     */
    private var _webLink: String = ""

    fun checkIfUserCompleteAllExercises(currentWorkout: Workout?): Boolean {
        return isUserCompleteAllExercises(currentWorkout)
    }

    /**
     * Clears the result and the web link and cancels a running submit, so the next submit starts
     * from Idle.
     */
    fun reset() {
        _completeWorkoutEvent.update { LogWorkoutCompleteState.Idle }
        _webLink = ""

        completeWorkoutJob?.cancelSafeIfRunning()
    }

    /**
     * The callbacks run on the IO scope: handleBeforeSubmit runs before any network call, and
     * onLogout runs only when the API handler reports a logout, after the stored restore workout
     * is deleted.
     */
    fun submit(
        currentWorkout: Workout?,
        hardLevel: String,
        elapsedTime: Int,
        handleBeforeSubmit: (() -> Unit)? = null,
        onLogout: (suspend () -> Unit)? = null,
    ) {
        // A null workout fails at once, before the busy checks, so it can replace Idle with Failed
        // even while a job exists.
        if (currentWorkout == null) {
            updateStateFailed(appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support))
            return
        }
        // Both guards are needed: the state check covers a finished but unreset result, and the
        // job check covers a job still running.
        if (isSubmitting()) return
        if (completeWorkoutJob?.isActive == true) return

        // Loading is set before launching, so a second submit on another thread sees isSubmitting
        // as soon as this returns.
        showLoading()

        // By this point the old job is finished or null, so this only tidies up the reference
        // before it is replaced.
        completeWorkoutJob?.cancelSafeIfRunning()
        completeWorkoutJob = coroutineScope.launch(Dispatchers.IO) {

            handleBeforeSubmit?.invoke()

            // A null diff means the fetch failed and the state is already Failed, so nothing else
            // happens.
            getEditedParam(currentWorkout)?.let { editedParam: String ->
                if (isUserCompleteAllExercises(currentWorkout)) {

                    val actionParam = "complete_workout"
                    // The diff, difficulty and elapsed seconds go into the request map. For
                    // example, elapsedTime 1830 is sent as the text "1830".
                    val parameter = Parameter(currentWorkout)
                    parameter.setHardLevel(hardLevel)
                    parameter.setEdited(editedParam)
                    parameter.setTime(elapsedTime.toString())
                    val saveAsNewWorkout = currentWorkout.saveAsNewWorkout

                    // A copy saved as a new workout is sent without a hard level and without plan
                    // ids, so the new workout is not tied to the program it came from.
                    if (saveAsNewWorkout) {
                        parameter.setHardLevel(null)

                        parameter.removePlanIdsForSaveWorkout()
                    }
                    parameter.setAction(actionParam)
                    val params: HashMap<String, String> = parameter.getParam()
                    params["isSaveAsNewWorkout"] =
                        if (saveAsNewWorkout) "true" else "false" // create new workout but still complete workout

                    if (saveAsNewWorkout) {

                        // A missing name is sent as an empty string rather than leaving the key
                        // out.
                        val saveAsNewWorkoutName: String = currentWorkout.saveAsNewWorkoutName ?: ""
                        params["new_workout_name"] = saveAsNewWorkoutName

                        // Zero is the workout_id passed to the duplicate request. The id of the
                        // new workout comes back in the response and is used for the completion.
                        saveWorkout(params, 0, onLogout = onLogout)
                    } else {
                        handleThenCompleteWorkout(params, onLogout)
                    }
                }
            }

        }
    }

    // SAVE WORKOUT
    internal suspend fun saveWorkout(
        params: HashMap<String, String>,
        workoutIdToDuplicate: Int,
        onLogout: (suspend () -> Unit)? = null,
    ) {

        // These overwrite the "complete_workout" action and any workout_id in the shared map for
        // the duplicate call. The map is reused afterwards, so later steps see these values unless
        // they set them again.
        params["action"] = "duplicate_workout"
        params["workout_id"] = workoutIdToDuplicate.toString()

        // Each value is sent as a multipart RequestBody. The device and identity entries go in
        // first, so a param with the same key would replace them.
        val map: HashMap<String, RequestBody> = HashMap()
        map["device"] = ApiClient.toRequestBody("android")

        // With no auth key the request is identified by the current free user's email instead.
        if (NPApiClient.getAuthKey().isEmpty()) {
            val currentFreeUser = DataManager.instance.currentFreeUser
            map["email"] = ApiClient.toRequestBody(currentFreeUser)
        } else {
            map["auth_key"] = ApiClient.toRequestBody(NPApiClient.getAuthKey())
        }

        for (key in params.keys) {
            val paramValue = params[key]
            map[key] = ApiClient.toRequestBody(paramValue)
        }

        // The request runs only when the handled flow is collected below.
        val flow = remoteWorkoutRepository.saveWorkout(map)

        // On logout the stored restore workout is deleted before the caller's own callback runs.
        lazyApiHandlerV2.get().handleRequest(flow, onLogout = {
            DataManager.instance.deleteWorkoutToRestore(appContext)

            onLogout?.invoke()
        }).catchExceptionV2(onError = { e ->
            _completeWorkoutEvent.update {
                // Written directly rather than through updateStateFailed, so this failure replaces
                // an earlier Failed state.
                LogWorkoutCompleteState.Failed(null, e.message)
            }
        }).collect { state ->
            when (state) {
                is ApiState.Loading -> {
                }

                is ApiState.Error -> {
                    // An API error keeps its own message, which may be null.
                    _completeWorkoutEvent.update {
                        LogWorkoutCompleteState.Failed(null, state.message)
                    }
                }

                is ApiState.Success -> {

                    val apiResponse: ApiResponse = state.data
                    val responseData: JsonElement? = apiResponse.data
                    // A missing or JSON-null data field counts as failure even though the request
                    // succeeded. The server message is used when it is not blank.
                    if (responseData == null || responseData.isJsonNull) {

                        val msg =
                            apiResponse.message.ifNullOrBlank { appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support) }
                        updateStateFailed(msg)
                    } else {

                        // A data value that is not a JSON object becomes null here.
                        val asJsonObjectOrNull: JsonObject? = apiResponse.data.asJsonObjectOrNull()

                        // The id's plain value is used, so a numeric id 123 and a string id "123"
                        // both become 123. A missing key gives the text "null", which is then sent
                        // as the workout_id.
                        val workoutId = asJsonObjectOrNull?.get("workout_id")?.takeIf { it.isJsonPrimitive }?.asString.toString()
                        // The returned id replaces the 0 sent for duplication, and the action
                        // changes to edit_workout_log, so the completion applies to the new copy.
                        params["workout_id"] = workoutId
                        params["action"] = "edit_workout_log"

                        handleThenCompleteWorkout(
                            params,
                            onLogout
                        )
                    }

                }
            }

        }
    }

    // COMPLETE WORKOUT
    internal suspend fun handleThenCompleteWorkout(
        params: HashMap<String, String>,
        onLogout: (suspend () -> Unit)? = null,
    ) {

        // A missing id becomes an empty string. The request below still reads workout_id from
        // params itself.
        val workoutId = params["workout_id"]

        callApiCompleteWorkout(workoutId ?: "", params, onLogout)
    }

    private suspend fun callApiCompleteWorkout(
        workoutId: String,
        params: HashMap<String, String>,
        onLogout: (suspend () -> Unit)? = null,
    ) {

        // Only these nine keys are copied, so action, isSaveAsNewWorkout and new_workout_name in
        // the map are not part of the completion request.
        val request = CompleteWorkoutRequest(
            exercise_list = params["exercise_list"],
            workout_name = params["workout_name"],
            workout_id = params["workout_id"],
            workout_plan_id = params["workout_plan_id"],
            additional_plan_id = params["additional_plan_id"],
            workout_block_id = params["workout_block_id"],
            rating = params["rating"],
            time = params["time"],
            edited = params["edited"],
        )

        // Both become true once Loading is seen, and are passed by value to the error handler when
        // an error arrives.
        var canUpdateCurrentProgramCache = false
        var canUpdateUserProgramsCache = false

        // Counts incomplete workouts in the locally cached program before the request. When the
        // program is missing the count defaults to 1, which gives true.
        val isLastIncompleteWorkout = isWorkoutLastIncompleteOne()

        lazyApiHandlerV2.get()
            .handleRequest(remoteWorkoutRepository.completeWorkout(request), onLogout = {
                DataManager.instance.deleteWorkoutToRestore(appContext)
                updateStateFailed()

                onLogout?.invoke()
            })
            .catchExceptionV2(
                onError = { e ->
                    callApiCompleteWorkoutOnError(
                        this,
                        canUpdateCurrentProgramCache,
                        canUpdateUserProgramsCache,
                        e
                    )
                }
            )
            .collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                        // the request may already reach the server, so cached programs may become stale
                        canUpdateCurrentProgramCache = true
                        canUpdateUserProgramsCache = true
                    }

                    is ApiState.Error -> {
                        callApiCompleteWorkoutOnError(
                            this,
                            canUpdateCurrentProgramCache,
                            canUpdateUserProgramsCache,
                            state
                        )
                    }

                    is ApiState.Success -> {
                        // The Success payload is mapped to PostWorkout. A null payload yields null
                        // here, which is reported as a generic failure.
                        val postWorkout: PostWorkout? =
                            lazyGson.get().fromJson(state.data.data, PostWorkout::class.java)
                        if (postWorkout == null) {
                            updateStateFailed()
                            return@collect
                        }

                        // Success is published only after the local cache has been cleared, so
                        // observers never see Success while the stored workout still exists.
                        clearCacheWorkoutAndThen {
                            updateStateCompleteWorkoutSuccess(postWorkout)
                        }
                    }
                }
            }

    }

    /**
     * Gets the use case explicitly because it is called from inside flow lambdas. It also serves
     * the exception path, which passes its error in the same ApiState.Error form.
     */
    private suspend fun callApiCompleteWorkoutOnError(
        completeWorkoutUseCase: CompleteWorkoutUseCase,
        canUpdateCurrentProgramCache: Boolean,
        canUpdateUserProgramsCache: Boolean,
        e: ApiState.Error,
    ) {

        // A 410 response asks for a program reload and invalidates the current program cache,
        // whatever the flags say.
        if (e.apiCode == 410) {

            completeWorkoutUseCase.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")

            // The invalidation is attempted up to 10 times through withRetry.
            withRetry(maxRetries = 10) {
                completeWorkoutUseCase.lazyGeneralRepository.get().setCurrentProgramCacheValid(false)
            }

            val youAlreadyCompletedThisWorkoutPleaseTryAgain =
                completeWorkoutUseCase.appContext.getString(R.string.you_already_completed_this_workout_please_pull_to_refresh_home_screen)
            // Sets the state directly with isReloadHomeScreen, so it replaces any earlier Failed
            // state.
            completeWorkoutUseCase._completeWorkoutEvent.update {
                LogWorkoutCompleteState.Failed(
                    null,
                    youAlreadyCompletedThisWorkoutPleaseTryAgain,
                    isReloadHomeScreen = true
                )
            }
        } else {

            // The caches are invalidated only if the request reached Loading. An error before that
            // leaves the cached programs valid.
            if (canUpdateCurrentProgramCache) withRetry(maxRetries = 10) {
                completeWorkoutUseCase.lazyGeneralRepository.get().setCurrentProgramCacheValid(false)
            }
            if (canUpdateUserProgramsCache) withRetry(maxRetries = 10) {
                completeWorkoutUseCase.lazyGeneralRepository.get().setUserProgramsCacheValid(false)
            }

            val msg =
                e.message.ifNullOrBlank { completeWorkoutUseCase.appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support) }
            // Does nothing if another Failed state is already set, so the first failure message is
            // kept.
            completeWorkoutUseCase.updateStateFailed(msg)
        }
    }

    /**
     * Workouts whose isCompleted is anything other than 1 count as incomplete, and null weeks or
     * entries are skipped. For example, 2 incomplete workouts give false, while 1 or 0 give true.
     */
    private suspend fun isWorkoutLastIncompleteOne(): Boolean {

        val count = lazyLocalProgramRepository.get().currentProgram.firstOrNull()
            ?.workoutPlan?.workoutsByWeek?.sumOf { item: WorkoutCalendarWeek? ->
            if(item == null) return@sumOf 0

            (item.workoutsList ?: listOf()).count { value: Workout? ->
                value != null && value.isCompleted != 1
            }
        } ?: 1

        if (count > 1) {
            return false
        }

        return true
    }

    // SAVE AND THEN DO ACTION
    suspend fun clearCacheWorkoutAndThen(
        onComplete: suspend () -> Unit,
    ) {

        // The completion flag and the stored workout are removed before the cache flow is read, so
        // a restart does not restore a workout that is already complete.
        WorkoutLogManager.instance.clearMarkCompletedWorkoutFlagPref()
        DataManager.instance.deleteStoreWorkoutSynchronously(appContext)

        // The restore service is asked to clear its cache before and after the local data is
        // handled.
        callServiceToClearCache()

        // Ensures onComplete runs once whichever path ends the work: the first cache item, the
        // catch block, or the check after the flow.
        var isLocalDeletedDone = false

        // The flag is turned off by whichever path finishes first, or by the timer after 180
        // seconds.
        isClearCacheCountDownRunning = true
        clearCacheCountDownTimer.cancelSafe()
        clearCacheCountDownTimer.startSafe()

        // Up to 3 retries for any error except a timeout. Once retries run out the error reaches
        // the catch below.
        lazyCacheWorkoutRepository.get()
            .restoreWorkoutFlow()
            .retry(
                retries = 3,
                predicate = { e: Throwable ->
                    e !is TimeoutCancellationException
                }
            )
            .takeWhile { cacheWorkout ->
                // chỉ xử lý khi còn cache workout và chưa xử lý xong
                cacheWorkout != null && !isLocalDeletedDone
            }
            .catch { e: Throwable ->
                e.printDebugStackTrace()
                clearCacheCountDownTimer.cancelSafe()
                this@CompleteWorkoutUseCase.isClearCacheCountDownRunning = false

                // The exception path also counts as done, so onComplete runs even when the restore
                // data could not be read.
                isLocalDeletedDone = true // thành công | thất bại

                callServiceToClearCache()

                onComplete()

            }.collectLatest { cacheWorkout ->

                if (!isLocalDeletedDone) {

                    // The first non-null cache item is resaved as restore data, then takeWhile
                    // stops the flow because isLocalDeletedDone is now true.
                    clearCacheCountDownTimer.cancelSafe()
                    isLocalDeletedDone = true // thành công | thất bại
                    isClearCacheCountDownRunning = false

                    if (cacheWorkout != null) {
                        lazyLocalWorkoutRepository.get().deleteThenSaveDataRestoreData(cacheWorkout)
                    }

                    callServiceToClearCache()

                    onComplete()
                }
            }

        // Runs when the flow ended with no item or with a null first item, so onComplete still
        // runs once.
        if (!isLocalDeletedDone) {
            clearCacheCountDownTimer.cancelSafe()
            isLocalDeletedDone = true
            isClearCacheCountDownRunning = false

            callServiceToClearCache()

            onComplete()
        }
    }

    fun callServiceToClearCache() {
        WorkoutRestoreService.callServiceToClearCache(appContext)
    }

    private fun isUserCompleteAllExercises(currentWorkout: Workout?): Boolean {

        // Pages are checked in order and exercises in order within each page. A null workout or
        // null exercise list counts as complete.
        currentWorkout?.exerciseList?.forEachIndexed { indexOfPage, page ->
            page.forEachIndexed { indexOfExercise, exercise ->

                val msgErrorIfNotCompleted = checkIfExerciseCompleted(exercise)
                // Stops at the first incomplete exercise and posts its page and exercise index.
                // For example, the third exercise on the second page posts (message, 1, 2).
                if (msgErrorIfNotCompleted.isNullOrBlank().not()) {
                    showDialogIncompleteWorkout(
                        msgErrorIfNotCompleted,
                        indexOfPage,
                        indexOfExercise
                    )
                    return false
                }
            }
        }

        return true
    }

    // returns the message of the first incomplete set, or null when the exercise is completed
    private fun checkIfExerciseCompleted(exercise: Exercise): String? {

        // Returns the message for the first set that fails, or null when the exercise is complete.
        // Kinds other than these three are never treated as incomplete.
        when (exercise.exerciseKind) {
            ExerciseType.NORMAL -> { // thường

                var msgErrorIfNotCompleted: String? = null
                // forEach cannot break, so this flag makes every set after the first failing one a
                // no-op.
                var isMsgErrorIfNotCompletedSet = false

                exercise.exerciseSets?.forEach { exerciseSet ->

                    if (isMsgErrorIfNotCompletedSet) return@forEach

                    // Reps and weights both empty asks for both. Exactly one empty asks for that
                    // one only. A set with both filled passes.
                    if (exerciseSet.total_reps.isNullOrEmpty() && exerciseSet.total_weights.isNullOrEmpty()) {
                        // người dùng chưa nhập số rep và weight (số tải trọng)

                        msgErrorIfNotCompleted =
                            "Whoops.. you need to add how many reps you got and weight on\n${exercise.code ?: ""}: ${exercise.exerciseName ?: "exercise"}"
                        isMsgErrorIfNotCompletedSet = true
                        return@forEach
                    }

                    if (exerciseSet.total_reps.isNullOrEmpty() && exerciseSet.total_weights.isNullOrEmpty().not()) {

                        msgErrorIfNotCompleted =
                            "Whoops.. you need to add how many reps you got on\n${exercise.code ?: ""}: ${exercise.exerciseName ?: "exercise"}"
                        isMsgErrorIfNotCompletedSet = true
                        return@forEach
                    }

                    if (exerciseSet.total_reps.isNullOrEmpty().not() && exerciseSet.total_weights.isNullOrEmpty()) {

                        msgErrorIfNotCompleted =
                            "Whoops.. you need to add your weight to your sets on\n${exercise.code ?: ""}: ${exercise.exerciseName ?: "exercise"}"
                        isMsgErrorIfNotCompletedSet = true
                        return@forEach
                    }
                }

                return msgErrorIfNotCompleted
            }

            ExerciseType.TIMED -> { // đếm giờ

                // The first timed set that is not complete returns its message at once. A null set
                // list passes.
                exercise.timedExerciseSets?.forEach { exerciseSet ->
                    if (exerciseSet.isComplete.not()) {

                        return "Whoops.. you need to start timed exercise \n${exercise.code ?: ""} : ${(exercise.exerciseName ?: "exercise")}"
                    }
                }
            }

            ExerciseType.MARK_AS_COMPLETE -> { // mark as complete

                // Decided by isMarkedAsComplete for this exercise.
                if (isMarkedAsComplete(exercise).not()) {

                    return "Whoops.. you need to mark as complete exercise \n${(exercise.code ?: "")} : ${(exercise.exerciseName ?: "exercise")}"
                }
            }

            else -> {}
        }
        return null
    }

    /**
     * Carries the indexes so an observer can move to the exercise that failed.
     */
    private fun showDialogIncompleteWorkout(
        errorMsg: String?,
        pageIndex: Int,
        exerciseIndex: Int,
    ) {
        _showIncompleteWorkoutDialogState.update {
            LogWorkoutIncompleteWorkoutDialogState(
                errorMsg,
                pageIndex,
                exerciseIndex
            )
        }
    }

    fun resetIncompleteWorkoutDialogState() {
        _showIncompleteWorkoutDialogState.update { null }
    }

    fun resetCompleteWorkoutEvent() {
        _completeWorkoutEvent.update { LogWorkoutCompleteState.Idle }
    }

    private fun showLoading() {
        _completeWorkoutEvent.update { LogWorkoutCompleteState.Loading }
    }

    /**
     * Keeps the first failure. A later call with another message is ignored until the state leaves
     * Failed.
     */
    private fun updateStateFailed(message: String? = null) {
        if (_completeWorkoutEvent.value is LogWorkoutCompleteState.Failed) return
        _completeWorkoutEvent.update { LogWorkoutCompleteState.Failed(null, message) }
    }

    // thông báo null chỉ cho quay về trang trước, ko thông báo lỗi gì cả
    fun updateStateBackToPreviousScreen(message: String? = null) {
        // Ignored when a failure is already showing, like updateStateFailed.
        if (_completeWorkoutEvent.value is LogWorkoutCompleteState.Failed) return
        _completeWorkoutEvent.update {
            LogWorkoutCompleteState.Failed(
                message = message,
                isBackToPreviousScreen = true
            )
        }
    }

    fun updateStateCompleteWorkoutSuccess(postWorkoutData: PostWorkout) {
        // The just-completed flag is saved before Success is published. This call replaces any
        // current state, Failed included.
        AppCache.saveStateJustCompletedWorkout()
        _completeWorkoutEvent.update {
            LogWorkoutCompleteState.Success(
                postWorkoutData,
                _webLink
            )
        }
    }

    // EDITED PARAM
    internal suspend fun getEditedParam(currentWorkout: Workout): String? {
        // Without an original id no fetch is attempted, and the call fails with the default
        // message.
        val idOfWorkout = currentWorkout.idOriginalOfWorkout
        if (idOfWorkout == null) {
            updateStateFailed()
            return null
        }

        var editedParamTemp: String? = null
        // Ids that do not parse as integers are passed as null to the fetch.
        val workoutId = idOfWorkout.toIntOrNull()
        val planId = currentWorkout.workoutBlockId?.toIntOrNull()
        val workoutPlanId = currentWorkout.workoutPlanId?.toIntOrNull()

        val flow = lazyFetchWorkoutUseCase.get()
            .fetchRemoteWorkout(workoutId, workoutPlanId, planId)

        lazyApiHandlerV2.get()
            .handleRequest(flow)
            .catchExceptionV2(
                onError = {
                    updateStateFailed()
                }
            )
            .collect { state ->
                when (state) {
                    is ApiState.Loading -> {
                    }

                    is ApiState.Error -> {
                        updateStateFailed()
                    }

                    is ApiState.Success -> {

                        val data = state.data
                        if (data != null) {

                            // The diff between the server copy and the local workout becomes the
                            // edited param. The web link is kept for the Success state.
                            val itemAfterDiff = data.compareWorkout(currentWorkout)
                            _webLink = data.webLink ?: ""
                            editedParamTemp = itemAfterDiff.toApiParam()
                        } else {
                            updateStateFailed()
                        }
                    }
                }
            }

        // Null unless a Success with data was collected. In that case the state is already Failed
        // and submit stops.
        return editedParamTemp
    }

    /**
     * True from the start of cache clearing until that work finishes or the timer runs out.
     */
    var isClearCacheCountDownRunning = false

    /**
     * Runs for 180 seconds with 1-second ticks that do nothing. Only onFinish matters, as a
     * fallback that clears the running flag.
     */
    internal val clearCacheCountDownTimer = object : CountDownTimer(180_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            isClearCacheCountDownRunning = false
        }
    }

}
