/*
 * Validates and submits a finished workout log, and reports the results through two StateFlows.
 * Callers use checkIfUserCompleteAllExercises, which publishes a dialog state for the first
 * unfinished exercise, and submit. Submit fetches the server copy of the workout to build the
 * edited value. It then either completes the workout directly, or first duplicates it through
 * saveWorkout and completes the new copy. Results reach completedState as Idle, Failed or Success,
 * and any state other than Idle blocks further submissions until reset or
 * resetCompleteWorkoutEvent restores Idle. On success the local workout caches are cleared before
 * onSuccess runs.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import android.content.Context
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toApiParam
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.utils.ApiConstant
import com.dranelia.method.data.local.AppCache
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.firstWeek.LiteMemberCompleteWorkoutChecker
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository
import com.dranelia.method.domain.workout.logWorkout.service.WorkoutRestoreService
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.Workout
import com.dranelia.method.model.isMarkedAsComplete
import com.dranelia.method.repositories.workout.LocalWorkoutRepository
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutCompleteState
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutCompleteState.Failed
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutCompleteState.Idle
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutIncompleteWorkoutDialogState
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.RequestBody

class CompleteWorkoutUseCase @Inject constructor(
    @ApplicationContext
    internal val appContext: Context,
    @Named("Gson") internal val lazyGson: dagger.Lazy<Gson>,
    private val lazyApiHandlerV2: dagger.Lazy<ApiHandlerUseCaseV2>,
    internal val lazyLocalWorkoutRepository: dagger.Lazy<LocalWorkoutRepository>,
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    internal val lazyWorkoutCacheRepository: dagger.Lazy<WorkoutCacheRepository>,
    private val lazyFetchWorkoutUseCase: dagger.Lazy<FetchWorkoutUseCase>,
    internal val lazyGeneralRepository: dagger.Lazy<GeneralRepository>,
    internal val lazyLocalProgramDataSource: dagger.Lazy<LocalProgramDataSource>,
    private val appEventStore: AppEventStore,
    internal val lazyFirstWeekUseCase: dagger.Lazy<LiteMemberCompleteWorkoutChecker>,
    private val lazyDataStore: dagger.Lazy<AppDataStore>,
) {
    /**
     * Holds the one submission coroutine; submit refuses to start while it is active, and reset
     * cancels it.
     */
    private var completeWorkoutJob: Job? = null
    /**
     * Has its own root Job on the IO dispatcher, so a submission is not tied to the caller's scope
     * and only completeWorkoutJob is cancelled by reset.
     */
    private val coroutineScope = CoroutineScope(
        Job() + Dispatchers.IO
    )
    /**
     * Null means no dialog. A non-null value carries the message plus the page and exercise
     * indexes of the first incomplete exercise.
     */
    private val _showIncompleteWorkoutDialogState =
        MutableStateFlow<LogWorkoutIncompleteWorkoutDialogState?>(null)
    val showIncompleteWorkoutDialogState =
        _showIncompleteWorkoutDialogState.asStateFlow()

    /**
     * Written by the update helpers below and by the error paths that set Failed directly. The UI
     * reads it through completedState.
     */
    internal val _completeWorkoutEvent = MutableStateFlow<LogWorkoutCompleteState>(Idle)
    val completedState = _completeWorkoutEvent.asStateFlow()
    /**
     * True for both Failed and Success, not just while a request runs. After a failure, submit
     * does nothing until the state is reset to Idle.
     */
    private val isSubmitting get() = _completeWorkoutEvent.value != Idle
    /**
     * Filled by getEditedParam from the fetched server workout and attached to the Success state.
     * Cleared only by reset.
     */
    private var webLink: String = ""

    /**
     * Besides returning the result, this may publish showIncompleteWorkoutDialogState as a side
     * effect.
     */
    fun checkIfUserCompleteAllExercises(currentWorkout: Workout?): Boolean {
        return isUserCompleteAllExercises(currentWorkout)
    }

    /**
     * Restores Idle before cancelling the job, so a later submit passes the isSubmitting guard.
     */
    fun reset() {
        _completeWorkoutEvent.update { Idle }
        webLink = ""
        completeWorkoutJob?.cancelSafeIfRunning()
    }

    /**
     * Runs the whole completion on coroutineScope. onLoading runs synchronously on the caller's
     * thread, while handleBeforeSubmit and every later callback run on the IO coroutine.
     */
    fun submit(
        currentWorkout: Workout?,
        hardLevel: String,
        elapsedTime: Int,
        handleBeforeSubmit: (() -> Unit)? = null,
        onLoading: () -> Unit,
        onSuccess: suspend () -> Unit = {},
        onLogout: (suspend () -> Unit)? = null,
        onFailed: suspend () -> Unit
    ) {
        if (currentWorkout == null) {
            // A null workout publishes Failed with the support message and returns without calling
            // onLoading or onFailed.
            updateStateFailed(appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support))
            return
        }
        // Checks both the state and the job, so a second tap neither restarts an active request
        // nor resubmits after a Failed or Success state.
        if (isSubmitting || completeWorkoutJob?.isActive == true) return
        onLoading()
        completeWorkoutJob?.cancelSafeIfRunning()
        completeWorkoutJob = coroutineScope.launch(Dispatchers.IO) {
            handleBeforeSubmit?.invoke()
            val params = buildWorkoutParams(
                workout = currentWorkout,
                hardLevel = hardLevel,
                time = elapsedTime.toString(),
                edited = getEditedParam(currentWorkout) ?: return@launch
            )
            // Reads only the first emission of the stored current program. A missing program or a
            // non-numeric id gives null.
            val currentProgramId = lazyLocalProgramDataSource.get().getCurrentProgram().firstOrNull()
                ?.programInfo?.id?.toIntOrNull()
            val isCacheUserJustComplete = isCacheJustComplete(currentProgramId)
            val isCompletedWorkoutFromScheduler =
                currentWorkout.workoutStatus == WorkoutStatus.SCHEDULER.value
            // Scheduler workouts and workouts whose isCompleted matches the NEW status are copied
            // on the server first and then completed. Any other workout is completed in place.
            val isDuplicateWorkout =
                isCompletedWorkoutFromScheduler || currentWorkout.isCompleted == WorkoutStatus.NEW.value
            if (!isDuplicateWorkout) {
                handleThenCompleteWorkout(
                    params = params,
                    onSuccess = onSuccess,
                    onFailed = onFailed,
                    onLogout = onLogout,
                    isCacheUserJustComplete = isCacheUserJustComplete
                )
            } else {
                val workoutIdToDuplicate = currentWorkout.idOriginalOfWorkout?.toIntOrNull()
                // Falls back to the current program id. When both are missing, null.toString()
                // gives "null", toIntOrNull() returns null, and the submit fails.
                val workoutPlanId = (currentWorkout.workoutPlanId
                    ?: currentProgramId.toString()).toIntOrNull()
                // A missing or non-numeric additional plan id is sent as 0.
                val additionalPlanId = currentWorkout.additionalPlanId?.toIntOrNull() ?: 0

                if (workoutPlanId == null || workoutIdToDuplicate == null) {
                    updateStateFailed()
                    return@launch
                }

                // Added to params only on the duplicate path, because saveWorkout and the later
                // complete request both read them from this map.
                params["workout_plan_id"] = workoutPlanId.toString()
                params["additional_plan_id"] = additionalPlanId.toString()

                saveWorkout(
                    params = params,
                    workoutIdToDuplicate = workoutIdToDuplicate,
                    onSuccess = onSuccess,
                    onFailed = onFailed,
                    onLogout = onLogout,
                    isCacheUserJustComplete = isCacheUserJustComplete
                )
            }
        }
    }

    /**
     * Makes a duplicate_workout request, then completes the copy by rewriting workout_id in the
     * same params map and calling handleThenCompleteWorkout.
     */
    internal suspend fun saveWorkout(
        params: HashMap<String, String>,
        workoutIdToDuplicate: Int,
        onSuccess: suspend () -> Unit,
        onFailed: suspend () -> Unit,
        onLogout: (suspend () -> Unit)? = null,
        isCacheUserJustComplete: Boolean,
    ) {
        params["action"] = "duplicate_workout"
        // Holds the original id here. The Success branch replaces it with the id returned for the
        // copy.
        params["workout_id"] = workoutIdToDuplicate.toString()
        // Every value goes into the request as a RequestBody: the device tag, an identity key,
        // then all params entries, which can overwrite earlier keys of the same name.
        val hashMap: HashMap<String, RequestBody> = HashMap()
        hashMap["device"] = ApiClient.toRequestBody("android")
        // Without an auth key the request is identified by the free user's e-mail
        if (NPApiClient.getAuthKey().isEmpty()) {
            hashMap["email"] = ApiClient.toRequestBody(DataManager.getInstance().getCurrentFreeUser())
        } else {
            hashMap["auth_key"] = ApiClient.toRequestBody(NPApiClient.getAuthKey())
        }
        for (str in params.keys) {
            hashMap[str] = ApiClient.toRequestBody(params[str])
        }

        (lazyApiHandlerV2.get().handleRequest(
                requestFlow = remoteWorkoutRepository.saveWorkout(hashMap),
                onLogout = {
                    lazyWorkoutCacheRepository.get().clearWorkoutCache()
                    lazyWorkoutCacheRepository.get().clearPerformingWorkout()
                    onLogout?.invoke()
                }
            )).catchExceptionV2() { error ->
            _completeWorkoutEvent.update {
                // Sets Failed directly, so, unlike updateStateFailed, it replaces any earlier
                // Failed message.
                Failed(null, message = error.message)
            }
            onFailed.invoke()
        }.collect { state ->
            when (state) {
                is ApiState.Loading -> {}
                is ApiState.Error -> {
                    // Goes through updateStateFailed, so an earlier Failed message is kept.
                    updateStateFailed(state.message)
                    onFailed.invoke()
                }

                is ApiState.Success -> {
                    // Complete the newly created copy of the workout
                    params["workout_id"] = state.data?.data?.takeIf { it.isJsonObject }?.asJsonObject?.get("workout_id")?.asString.orEmpty()
                    // If the response has no workout_id object field, workout_id is the empty
                    // string and the complete request is still sent with it.
                    handleThenCompleteWorkout(
                        params = params,
                        onSuccess = onSuccess,
                        onFailed = onFailed,
                        onLogout = onLogout,
                        isCacheUserJustComplete = isCacheUserJustComplete
                    )
                }
            }
        }
    }

    /**
     * Shared entry point for both paths. It passes the workout_id taken from params to
     * callApiCompleteWorkout.
     */
    internal suspend fun handleThenCompleteWorkout(
        params: HashMap<String, String>,
        onSuccess: suspend () -> Unit,
        onFailed: suspend () -> Unit,
        onLogout: (suspend () -> Unit)? = null,
        isCacheUserJustComplete: Boolean,
    ) {
        callApiCompleteWorkout(
            workoutId = params["workout_id"].orEmpty(),
            params = params,
            onSuccess = onSuccess,
            onFailed = onFailed,
            isCacheUserJustComplete = isCacheUserJustComplete,
            onLogout = onLogout
        )
    }

    private suspend fun callApiCompleteWorkout(
        workoutId: String,
        params: HashMap<String, String>,
        onSuccess: suspend () -> Unit,
        onFailed: suspend () -> Unit,
        onLogout: (suspend () -> Unit)? = null,
        isCacheUserJustComplete: Boolean
    ) {
        // Maps the params keys to request fields. Keys that are absent, such as workout_plan_id on
        // the direct path, stay null.
        val request = CompleteWorkoutRequest(
            exerciseList = params["exercise_list"],
            workoutName = params["workout_name"],
            workoutId = params["workout_id"],
            workoutPlanId = params["workout_plan_id"],
            additionalPlanId = params["additional_plan_id"],
            workoutBlockId = params["workout_block_id"],
            rating = params["rating"],
            time = params["time"],
            edited = params["edited"]
        )
        // Remain false unless a Success state was collected. The error handler reads the current
        // values when it runs.
        var canUpdateCurrentProgramCacheValid = false
        var canUpdateUserProgramsCacheValid = false
        // Evaluated before the request, so it counts the workouts as stored before this
        // completion.
        val isWorkoutLastIncompleteOne = isWorkoutLastIncompleteOne()
        (lazyApiHandlerV2.get().handleRequest(
                requestFlow = remoteWorkoutRepository.completeWorkout(request),
                onLogout = {
                    lazyWorkoutCacheRepository.get().clearWorkoutCache()
                    updateStateFailed()
                    onLogout?.invoke()
                }
            )).catchExceptionV2() { error ->
            callApiCompleteWorkoutOnError(
                canUpdateCurrentProgramCacheValid,
                canUpdateUserProgramsCacheValid,
                onFailed,
                error
            )
        }.collect { state ->
            when (state) {
                is ApiState.Loading -> {}
                is ApiState.Error -> {
                    // Server errors delivered as a state only publish Failed and call onFailed.
                    // They do not touch cache flags, unlike errors raised through
                    // catchExceptionV2.
                    updateStateFailed(state.message)
                    onFailed.invoke()
                }

                is ApiState.Success -> {
                    canUpdateCurrentProgramCacheValid = true
                    // Marks the user program list for invalidation only when at most one
                    // incomplete workout was left.
                    canUpdateUserProgramsCacheValid = isWorkoutLastIncompleteOne
                    // Success is published and onSuccess runs only after the local caches have
                    // been cleared.
                    clearCacheWorkoutAndThen {
                        updateStateCompleteWorkoutSuccess(state.data)
                        onSuccess.invoke()
                    }
                }
            }
        }
    }

    /**
     * Handles exceptions from the complete request. The already-completed code gets its own
     * branch, and every other code may mark program caches invalid, depending on the flags.
     */
    private suspend fun callApiCompleteWorkoutOnError(
        canUpdateCurrentProgramCacheValid: Boolean,
        canUpdateUserProgramsCacheValid: Boolean,
        onFailed: suspend () -> Unit,
        error: ApiState.Error
    ) {
        // 410: the workout has already been completed
        if (error.apiErrorCode == ApiConstant.ERROR_ALREADY_COMPLETED_WORKOUT) {
            // A 410 only publishes a Failed state with isAlreadyCompletedWorkout = true and never
            // calls onFailed, so observers must react to the state itself.
            appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
            // Marks the current program table invalid so it is reloaded, as the reload event
            // emitted above requests.
            withRetry(10) {
                lazyGeneralRepository.get().setCacheValid("table_current_program", false)
            }
            // The server message is used when present. Otherwise the pull-to-refresh resource
            // string is shown.
            val errorMsg = error.message.ifNullOrBlank {
                appContext.getString(
                    R.string.you_already_completed_this_workout_please_pull_to_refresh_home_screen
                )
            }
            _completeWorkoutEvent.update {
                Failed(null, message = errorMsg, isAlreadyCompletedWorkout = true)
            }
            // Drops the local workout copies, because the server already holds this workout as
            // completed.
            lazyWorkoutCacheRepository.get().clearWorkoutCache()
            lazyWorkoutCacheRepository.get().clearPerformingWorkout()
        } else {
            // Both flags are false unless a Success was collected first, so in the usual case
            // nothing is invalidated here.
            if (canUpdateCurrentProgramCacheValid) {
                withRetry(10) {
                    lazyGeneralRepository.get().setCacheValid("table_current_program", false)
                }
            }
            if (canUpdateUserProgramsCacheValid) {
                withRetry(10) {
                    lazyGeneralRepository.get().setCacheValid("table_user_programs", false)
                }
            }
            // Falls back to the generic support message when the server gives none.
            val errorMsg = error.message.ifNullOrBlank {
                appContext.getString(R.string.cant_complete_workout_please_try_again_or_contact_support)
            }
            updateStateFailed(errorMsg)
            onFailed.invoke()
        }
    }

    /**
     * Flattens every week's workout list of the stored program and keeps non-null workouts whose
     * isCompleted is not 1. take(2) stops early: three incomplete workouts yield a list of two, so
     * the result is false, while one or none gives true.
     */
    private suspend fun isWorkoutLastIncompleteOne(): Boolean {
        return lazyLocalProgramDataSource.get().getCurrentProgram().firstOrNull()
            ?.workoutPlan?.workoutsByWeek?.asSequence()
            .orEmpty()
            .flatMap { it?.workoutsList.orEmpty() }
            .filter { it != null && it.isCompleted != 1 }
            .take(2).toList().let { it.size <= 1 }
    }

    /**
     * True only for a lite member with a known program id that appears neither in
     * purchasedSingleProgramIds nor in the extra purchased id list.
     */
    internal suspend fun isCacheJustComplete(programId: Int?): Boolean {

        // A null program id always gives false.
        programId ?: return false

        val user = DataManager.getInstance().currentUser

        if (!user.isLiteMember) return false

        val isCurrentProgramPurchased =
            user?.purchasedSingleProgramIds?.contains(programId) ?: false

        if (isCurrentProgramPurchased) return false

        val extraPurchasedIds =
            lazyDataStore.get().getStringBy("CACHE_EXTRA_PURCHASED_PROGRAM_IDS").firstOrNull()
        // The stored value is a JSON array of ints, read through a Gson TypeToken.
        val type: Type = object : TypeToken<List<Int>>() {}.type
        val gson = lazyGson.get()
        val idsList = extraPurchasedIds?.let {
            try {
                gson.fromJson<List<Int>>(it, type)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                null
            }
        }
        // A missing stored value or unparsable JSON leaves idsList null, which counts as not
        // purchased and returns true. With a stored [12, 40], program 40 gives false and program 7
        // gives true.
        return idsList?.contains(programId)?.not() ?: true
    }

    /**
     * Asks the restore service to clear its cache both before and after the repository clears, and
     * only then runs onComplete.
     */
    internal suspend fun clearCacheWorkoutAndThen(onComplete: suspend () -> Unit) {
        WorkoutRestoreService.callServiceToClearCache(appContext)
        lazyWorkoutCacheRepository.get().clearWorkoutCache()
        lazyWorkoutCacheRepository.get().clearPerformingWorkout()
        WorkoutRestoreService.callServiceToClearCache(appContext)
        onComplete.invoke()
    }

    private fun isUserCompleteAllExercises(currentWorkout: Workout?): Boolean {
        // Checks pages in order, then exercises within each page. A null workout or exercise list
        // counts as complete.
        currentWorkout?.exerciseList?.forEachIndexed { parentIndex, listVariations ->
            listVariations.forEachIndexed { exerciseIndex, exercise ->
                checkIfExerciseCompleted(exercise)?.takeIf { it.isNotBlank() }?.let { errorMsg ->
                    showDialogIncompleteWorkout(
                        errorMsg = errorMsg,
                        pageIndex = parentIndex,
                        exerciseIndex = exerciseIndex
                    )
                    // Stops at the first exercise with a non-blank message, so the dialog always
                    // points at the earliest gap.
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns null when the exercise is complete or its kind is not checked. Otherwise it returns
     * the message for the first failing set.
     */
    private fun checkIfExerciseCompleted(exercise: Exercise): String? {
        var errorMsgStr: String? = null
        var isError = false
        when (exercise.exerciseKind) {
            ExerciseType.STRENGTH -> {
                // A null set list passes. isError makes sure only the first failing set writes the
                // message.
                exercise.strengthSets?.forEach { strengthSet ->
                    if (!isError) {
                        // Both fields empty gives the combined message. Otherwise the reps check
                        // comes before the weight check.
                        if (strengthSet.totalReps.isNullOrEmpty() && strengthSet.total_weights.isNullOrEmpty()) {
                            errorMsgStr =
                                "Whoops.. you need to add how many reps you got and weight on\n${exercise.code ?: ""}: ${exercise.exerciseName ?: "exercise"}"
                            isError = true
                        } else if (strengthSet.totalReps.isNullOrEmpty()) {
                            errorMsgStr =
                                "Whoops.. you need to add how many reps you got on\n${exercise.code ?: ""}: ${exercise.exerciseName ?: "exercise"}"
                            isError = true
                        } else if (strengthSet.total_weights.isNullOrEmpty()) {
                            // Reps are filled in but the weight is missing
                            errorMsgStr =
                                "Whoops.. you need to add your weight to your sets on\n${exercise.code ?: ""}: ${exercise.exerciseName ?: "exercise"}"
                            isError = true
                        }
                    }
                }
            }

            ExerciseType.TIME -> {
                exercise.timeSets?.forEach { timeSet ->
                    if (!isError) {
                        // Any timed set that is not complete fails, whatever its position in the
                        // list.
                        if (!timeSet.isComplete()) {
                            errorMsgStr =
                                "Whoops.. you need to start timed exercise \n${exercise.code ?: ""} : ${exercise.exerciseName ?: "exercise"}"
                            isError = true
                        }
                    }
                }
            }

            ExerciseType.MARK_AS_COMPLETE -> {
                // A single flag check on the exercise itself, with no per-set loop.
                if (exercise.isMarkedAsComplete().not()) {
                    errorMsgStr =
                        "Whoops.. you need to mark as complete exercise \n${exercise.code ?: ""} : ${exercise.exerciseName ?: "exercise"}"
                }
            }

            else -> {}
        }

        return errorMsgStr
    }

    private fun showDialogIncompleteWorkout(
        errorMsg: String,
        pageIndex: Int,
        exerciseIndex: Int
    ) {
        _showIncompleteWorkoutDialogState.update {
            LogWorkoutIncompleteWorkoutDialogState(
                errorMsg,
                pageIndex,
                exerciseIndex
            )
        }
    }

    /**
     * Clears the dialog state so the same incomplete exercise can raise the dialog again.
     */
    fun resetIncompleteWorkoutDialogState() {
        _showIncompleteWorkoutDialogState.update { null }
    }

    fun resetCompleteWorkoutEvent() {
        _completeWorkoutEvent.update { Idle }
    }

    /**
     * Fetches the server version of the workout through the original id and compares it with the
     * logged one. The result is the edited value, and webLink is stored as a side effect.
     */
    internal suspend fun getEditedParam(currentWorkout: Workout): String? {
        val workoutId =
            currentWorkout.idOriginalOfWorkout ?: run {
                updateStateFailed()
                // A workout with no original id cannot be compared, so Failed is published and
                // null ends the submit.
                return null
            }
        var editedParam: String? = null
        lazyFetchWorkoutUseCase.get()
            .fetchRemoteWorkout(
                workoutId = workoutId.toIntOrNull(),
                workoutBlockId = currentWorkout.workoutBlockId?.toIntOrNull(),
                workoutPlanId = currentWorkout.workoutPlanId?.toIntOrNull()
            )
            .let {
                (lazyApiHandlerV2.get().handleRequest(it)).catchExceptionV2() {
                    updateStateFailed()
                }
            }.collect {
                when (it) {
                    is ApiState.Loading -> {}
                    is ApiState.Error -> {
                        updateStateFailed()
                    }

                    is ApiState.Success -> {
                        val tempWorkout = it.data
                        editedParam = tempWorkout
                            .compareWorkout(currentWorkout)
                            .toApiParam()
                        webLink = tempWorkout.webLink.orEmpty()
                    }
                }
            }
        // Stays null on Error or on an exception, so submit stops after the Failed state set
        // above.
        return editedParam
    }

    /**
     * Does nothing if the state is already Failed, so the first failure message wins.
     */
    internal fun updateStateFailed(errorMsg: String? = null) {
        if (_completeWorkoutEvent.value !is Failed) {
            _completeWorkoutEvent.update {
                Failed(null, message = errorMsg)
            }
        }
    }

    /**
     * Uses the same first-failure-wins guard, but sets shouldBackPressed.
     */
    internal fun updateStateBackToPreviousScreen(errorMsg: String? = null) {
        if (_completeWorkoutEvent.value !is Failed) {
            _completeWorkoutEvent.update {
                Failed(shouldBackPressed = true, message = errorMsg)
            }
        }
    }

    internal fun updateStateCompleteWorkoutSuccess(postWorkoutData: PostWorkout?) {
        // Records the just-completed flag in AppCache before the Success state is published.
        AppCache.saveStateJustCompletedWorkout()
        _completeWorkoutEvent.update {
            LogWorkoutCompleteState.Success(postWorkoutData, webLink)
        }
    }
}
