/*
 * Backs a screen that loads one saved workout by its numeric id and can delete it. Three state
 * flows carry the screen model, the load status and the delete status. fetchData fills the first
 * two from the use case through apiHandler. deleteMyWorkout reads the workoutId that fetchData
 * stored, so it depends on a successful fetch first. While the delete request runs, the
 * workout-library cache is marked invalid; a successful delete then restores the flag, drops the
 * workout from cache and emits a deleted event, and a failed step instead emits a library reload
 * event.
 */
package com.dranelia.method.ui.workout.myworkout

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.myworkout.MyWorkoutUseCase
import com.dranelia.method.domain.usecase.workout.workoutLibrary.RemoveWorkoutFromCacheUseCase
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.uimodel.DeleteMyWorkoutUiState
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MyWorkoutViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle")
    savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    internal val appEventStore: AppEventStore,
    private val myWorkoutUseCase: MyWorkoutUseCase,
    @Named("Gson")
    lazyGson: Lazy<Gson>,
    internal val removeWorkoutFromCacheUseCase: RemoveWorkoutFromCacheUseCase,
    private val localProgramDataSource: LocalProgramDataSource,
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
    internal val generalRepository: GeneralRepository,
) : BaseAppViewModel(
    appContext = appContext,
    savedStateHandle = savedStateHandle,
    internetChecker = internetChecker
) {
    companion object {
        /**
         * This is the attempt count given to withRetry when restoring the library cache flag and
         * when emitting the deleted-workout event; the invalidation at the start of a delete uses
         * only 2 attempts.
         */
        private const val RETRY_TIMES = 10
    }
    /**
     * Calling get() in a property initializer resolves Gson as soon as the view model is built,
     * although only getOriginalWorkoutJson uses it.
     */
    private val gson = lazyGson.get()
    private val _uiModelState = MutableStateFlow(MyWorkoutUiModel.default())
    val uiModelState = _uiModelState.asStateFlow()

    private val _loadDataState = MutableStateFlow(ScreenState.NONE)
    val loadDataState = _loadDataState.asStateFlow()

    private val _deleteMyWorkoutState = MutableStateFlow(DeleteMyWorkoutUiState.default())
    val deleteMyWorkoutState = _deleteMyWorkoutState.asStateFlow()

    /**
     * An id such as "abc" sets FAIL without any request, while "12" starts one. The status follows
     * each emitted ApiState; the model is changed only on Success, and copy keeps any fields not
     * listed.
     */
    fun fetchData(workoutId: String) {
        val mWorkoutId = workoutId.toIntOrNull() ?: run {
            _loadDataState.update { ScreenState.FAIL }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val dataFlow = myWorkoutUseCase.fetchMyWorkout(mWorkoutId)
            val apiRequest = apiHandler.handleRequest(dataFlow)
            // The block given to catchExceptionV2 sets FAIL, the same state an ApiState.Error
            // produces.
            apiRequest.catchExceptionV2 {
                _loadDataState.update { ScreenState.FAIL }
            }.collect { result ->
                when (result) {
                    is ApiState.Loading -> {
                        _loadDataState.update { ScreenState.LOADING }
                    }

                    is ApiState.Error -> {
                        _loadDataState.update { ScreenState.FAIL }
                    }

                    is ApiState.Success -> {
                        val response = result.data
                        // The status becomes SUCCESS before the model is copied in, so a collector
                        // may briefly see SUCCESS together with the previous model values.
                        _loadDataState.update { ScreenState.SUCCESS }
                        _uiModelState.update { state ->
                            state.copy(
                                workoutId = response.workoutId,
                                workoutName = response.workoutName,
                                workoutOverview = response.workoutOverview,
                                exercises = response.exercises,
                                originalWorkout = response.originalWorkout
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The server delete and the local cache handling are joined by the isDeleteSuccess flag. It
     * records whether the Loading step touched the cache flag, and both the error path and the
     * success chain read it.
     */
    fun deleteMyWorkout() {
        viewModelScope.launch(Dispatchers.IO) {
            val workoutId = _uiModelState.value.workoutId.toIntOrNull() ?: run {
                _deleteMyWorkoutState.update { DeleteMyWorkoutUiState.updateErrorMessage("") }
                return@launch
            }
            // The Loading branch sets this to true just before its invalidation attempt, and the
            // result of that attempt does not change it. When it stays false, the error and
            // success paths emit a library reload rather than restoring the flag.
            var isDeleteSuccess = false
            val api = remoteWorkoutRepository.deleteMyWorkout(workoutId.toString())
            val apiV2 = apiHandler.handleRequest(api)
            apiV2.catchExceptionV2 { apiError ->
                onDeleteError(isDeleteSuccess, apiError)
            }.collect { result ->

                if (result is ApiState.Loading) {
                    _deleteMyWorkoutState.update {
                        DeleteMyWorkoutUiState.updateStatus(ScreenState.LOADING)
                    }
                    // If the cache is already invalid, nothing is marked here, so the later paths
                    // have no flag to restore.
                    val isCacheValid =
                        generalRepository.isCacheValid("table_workout_library")
                    // Check if cache is valid
                    if (!isCacheValid) return@collect
                    isDeleteSuccess = true
                    withRetry(2) {
                        generalRepository.setCacheValid(
                            "table_workout_library",
                            false
                        )
                    }
                    return@collect
                }
                // An Error result takes the same route as an exception: the cache flag is restored
                // or a reload is emitted, and then a message is shown.
                if (result is ApiState.Error) {
                    onDeleteError(isDeleteSuccess, result)
                    return@collect
                }

                // Success ->
                // Each cache step runs only while the previous ones have succeeded
                var mIsDeleteSuccess = isDeleteSuccess
                // Cache steps run in order, and each step runs only if the ones before it
                // succeeded. For example, if setCacheValid(true) still fails after 10 attempts,
                // the cache removal and the deleted event are skipped and only the library reload
                // is emitted.
                val mWorkoutId = workoutId.toString()
                // This check runs whatever the cache steps do, so the current program can reload
                // even when the library falls back to a full reload.
                emitEventReloadCurrentProgramIfNeeded(mWorkoutId)
                if (mIsDeleteSuccess) {
                    val resultX = withRetry(RETRY_TIMES) {
                        generalRepository.setCacheValid(
                            "table_workout_library",
                            true
                        )
                    }
                    if (!resultX) {
                        mIsDeleteSuccess = false
                    }
                }

                if (mIsDeleteSuccess) {
                    val isRemovedFromCache = removeWorkoutFromCacheUseCase.invoke(mWorkoutId)
                    if (!isRemovedFromCache) {
                        mIsDeleteSuccess = false
                    }
                }

                if (mIsDeleteSuccess) {
                    val isDeleteEventEmitted = withRetry(RETRY_TIMES) {
                        appEventStore.emitEvent(
                            "EVENT_DELETED_WORKOUT",
                            mWorkoutId,
                            System.currentTimeMillis()
                        )
                        // Returning true marks an attempt as successful once emitEvent has
                        // returned.
                        return@withRetry true
                    }
                    if (!isDeleteEventEmitted) {
                        mIsDeleteSuccess = false
                    }
                }

                // There is an error in the delete action -
                // We need to reload data to ensure it is up to date
                if (!mIsDeleteSuccess) {
                    appEventStore.emitEvent(
                        "EVENT_RELOAD_WORKOUT_LIBRARY",
                        eventTimestamp = System.currentTimeMillis()
                    )
                }
                // SUCCESS is reported even when a cache step failed, because the server delete
                // succeeded and the reload event above refreshes any stale library data.
                _deleteMyWorkoutState.update {
                    DeleteMyWorkoutUiState.updateStatus(ScreenState.SUCCESS)
                }
            }
        }
    }

    /**
     * Runs for both exceptions and Error results. If the cache was marked invalid for this delete,
     * it is set valid again; otherwise a library reload is requested.
     */
    private suspend fun onDeleteError(
        isDeleteSuccess: Boolean,
        apiError: ApiState.Error
    ) {
        if (isDeleteSuccess) {
            withRetry(RETRY_TIMES) {
                generalRepository.setCacheValid(
                    "table_workout_library",
                    true
                )
            }
        } else {
            appEventStore.emitEvent(
                "EVENT_RELOAD_WORKOUT_LIBRARY",
                eventTimestamp = System.currentTimeMillis()
            )
        }
        var errorMessage = apiError.message
        // A blank message such as "   " is replaced by the localized generic error text.
        if (errorMessage.isBlank()) {
            errorMessage = appContext.getString(R.string.something_went_wrong_try_again)
        }
        _deleteMyWorkoutState.update {
            DeleteMyWorkoutUiState.updateErrorMessage(errorMessage)
        }
    }

    /**
     * Takes only the first emission of the current program and walks its weeks. It emits one
     * reload event as soon as any week lists the deleted id, then stops; for example, a match in
     * week 2 leaves later weeks unchecked. A missing program, plan or week list emits nothing, and
     * null weeks are skipped.
     */
    private suspend fun emitEventReloadCurrentProgramIfNeeded(mWorkoutId: String) {
        val weeks = localProgramDataSource.getCurrentProgram().firstOrNull()?.workoutPlan?.workoutsByWeek ?: return
        for (week in weeks) {
            val workouts = week?.workoutsList ?: continue
            if (workouts.isNotEmpty()) {
                if (workouts.any { it?.workoutId == mWorkoutId }) {
                    appEventStore.emitEvent(
                        "EVENT_RELOAD_CURRENT_PROGRAM",
                        eventTimestamp = System.currentTimeMillis()
                    )
                    return
                }
            }
        }
    }

    /**
     * Resetting to the default state clears both the error message and the status, which dismisses
     * the dialog.
     */
    fun hideDialogError() {
        _deleteMyWorkoutState.update {
            DeleteMyWorkoutUiState.default()
        }
    }

    /**
     * Returns null when the model's originalWorkout is null; otherwise it returns that workout
     * serialised with Gson.
     */
    fun getOriginalWorkoutJson(): String? {
        val originalWorkout = _uiModelState.value.originalWorkout
        return originalWorkout?.let {
            gson.toJson(it)
        }
    }
}
