package com.dranelia.method.repositories.workout

import android.content.Context
import android.net.Uri
import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.api.request.EditWorkoutRequest
import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.api.request.WorkoutHistoryRequest
import com.dranelia.method.api.request.workout.RepeatWorkoutRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutLibraryResponse
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.model.workout.GetSetTypeItemResponse
import com.dranelia.method.network.base.ApiErrorConverter
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.RequestBody

/**
 * Workout calls spread over several backends: phpApi, draneliaApi, dotNetApi and apiClient. Most
 * methods wrap an ApiHelper.launch call in a flow { } builder, so no request is made until the
 * returned flow is collected, and it is made again on each collection.
 */
class RemoteWorkoutRepositoryImpl(
    @ApplicationContext private val appContext: Context,
    private val apiClient: ApiClient,
    private val phpApi: ApiInterface,
    private val draneliaApi: DraneliaApi,
    private val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
    private val fileHandler: FileHandler,
) : RemoteWorkoutRepository {
    /**
     * Emits Success with the returned PostWorkout, or Error, followed by Loading(false) from
     * onCompletion.
     */
    override suspend fun completeWorkout(request: CompleteWorkoutRequest): Flow<ApiState<PostWorkout>> = flow {
        ApiHelper.launch(
            "complete_workout",
            apiErrorConverter,
            request = { dotNetApi.completeWorkout(request) },
            onSuccess = { emit(ApiState.Success(it)) },
            onCompletion = { emit(ApiState.Loading(false)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    override fun fetchWorkoutLibraryData() = flow<ApiState<WorkoutLibraryResponse>> {
        ApiHelper.launch(
            "workout_list_v3",
            apiErrorConverter,
            request = { draneliaApi.fetchWorkoutLibraryData() },
            onSuccess = { emit(ApiState.Success(it)) },
            onCompletion = { emit(ApiState.Loading(false)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    /**
     * isCompleted defaults to 0 when null, and isReset is always sent as 0 here. Use
     * fetchWorkoutByIdDotNet when a reset fetch is needed.
     */
    override fun fetchWorkoutById(
        workoutId: String,
        workoutBlockId: String?,
        planId: String?,
        isCompleted: Int?,
        initWorkout: Workout?,
        isNeedToMapData: Boolean
    )= flow<ApiState<Workout>> {
        // onError is empty, so a failed fetch emits no Error state from this flow.
        ApiHelper.launch(
            "get_workout_by_id",
            apiErrorConverter,
            request = {
                dotNetApi.fetchWorkoutByIdDotNet(
                    GetWorkoutByIdRequest(
                    workoutId = workoutId,
                    workoutBlockId = workoutBlockId,
                    planId = planId,
                    isCompleted = isCompleted ?: 0,
                    isReset = 0,
                    )
                )
            },
            onSuccess = { workout ->
                // Optionally merge the fetched workout into the initial one before emitting
                emit(ApiState.Success(if (isNeedToMapData && initWorkout != null) workout.mapWith(initWorkout) else workout))
            },
            onCompletion = { emit(ApiState.Loading(false)) },
            onError = {},
        )
    }

    override fun fetchWorkout(
        rqt: GetWorkoutByIdRequest
    )= flow<ApiState<Workout>> {
        ApiHelper.launch(
            "get_workout_by_id",
            apiErrorConverter,
            request = {
                dotNetApi.fetchWorkout(
                    rqt
                )
            },
            onSuccess = { emit(ApiState.Success(it)) },
            onCompletion = { emit(ApiState.Loading(false)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }



    /**
     * The response body is not used. Right(Unit) is emitted from onCompletion, and Left carries
     * the converted ApiError.
     */
    override fun removeWorkoutFromProgram(rqt:RemoveWorkoutFromProgramRequest)= flow<Either<ApiError, Unit>> {
        ApiHelper.launch(
            "remove_workout_from_workout_plan",
            apiErrorConverter,
            request = {
                dotNetApi.removeWorkoutFromProgram(
                    rqt
                )
            },
            onCompletion = { emit(Either.Right(Unit)) },
            onError = { emit(Either.Left(it)) },
        )
    }

    /**
     * Same result shape as removeWorkoutFromProgram: Right(Unit) from onCompletion, Left on error.
     */
    override fun addWorkoutFromProgram(rqt: AddWorkoutToProgramRequest)= flow<Either<ApiError, Unit>> {
        ApiHelper.launch(
            "add_workout_to_workout_plan",
            apiErrorConverter,
            request = {
                dotNetApi.addWorkoutFromProgram(
                   rqt
                )
            },
            onCompletion = { emit(Either.Right(Unit)) },
            onError = { emit(Either.Left(it)) },
        )
    }

    /**
     * Methods that pass onResult instead of onSuccess/onCompletion emit no Loading state.
     * Collectors see only Success or Error.
     */
    override fun repeatWorkout(request: RepeatWorkoutRequest )=flow<ApiState<Unit>> {
        ApiHelper.launch(
            "repeat_workout",
            apiErrorConverter,
            request = {
                dotNetApi.repeatWorkout(
                    request
                )
            },
            onResult = { emit(ApiState.Success(Unit)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    override suspend fun editCompletedWorkout(
        workoutId: Int?,
        workoutBlockId: Int?,
        additionalPlanId: Int?,
        workoutJson: String
    ): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            "update_workout_by_id",
            apiErrorConverter,
            request = {
                dotNetApi.editCompletedWorkout(
                    workoutId,
                    workoutBlockId,
                    additionalPlanId,
                    workoutJson,
                )
            },
            onResult = { emit(ApiState.Success(Unit)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    /**
     * The outcome is reported as Either rather than ApiState. Right(Unit) comes from onCompletion
     * and carries nothing from the response.
     */
    override suspend fun deleteCompletedWorkout(
        workoutId: Int?,
        workoutBlockId: Int?,
        workoutPlanId: Int?,
        additionalPlanId: Int?
    ): Flow<Either<ApiError, Unit>> = flow {
        ApiHelper.launch(
            "reset_workout_by_id",
            apiErrorConverter,
            request = {
                dotNetApi.deleteCompletedWorkout(
                    workoutId,
                    workoutBlockId,
                    workoutPlanId,
                    additionalPlanId,
                )
            },
            onCompletion = { emit(Either.Right(Unit)) },
            onError = { emit(Either.Left(it)) },
        )
    }

    /**
     * exerciseCustomIds is forwarded as the same list, so one call can remove several exercises
     * from the workout.
     */
    override fun removeExerciseFromWorkoutV2(
        workoutId: Int,
        planId: Int?,
        workoutBlockId: Int?,
        exerciseCustomIds: ArrayList<Int>
    ) = flow<ApiState<Unit>> {
        ApiHelper.launch(
            "remove_exercise",
            apiErrorConverter,
            request = {
                dotNetApi.removeExerciseFromWorkoutV2(
                    workoutId,
                    planId,
                    workoutBlockId,
                    exerciseCustomIds,
                )
            },
            onResult = { emit(ApiState.Success(Unit)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    /**
     * ApiSwitcher.selectApiResponse decides whether apiClient or dotNetApi serves the request.
     * Both results go through the same mapping below.
     */
    override fun fetchWorkoutsHistory(request: WorkoutHistoryRequest) =
        ApiHelper.safeApiFlow("date_wise_workout_history", apiErrorConverter) {
            ApiSwitcher.selectApiResponse(
                firstApi = {
                    apiClient.dateWiseWorkoutPlanHistory(
                        request
                    )
                },
                secondApi = {
                    dotNetApi.fetchWorkoutsHistory(request)
                }
            )
        }.map { state ->
            when (state) {
                is ApiState.Success -> ApiState.Success(state.data.workouts.orEmpty())
                is ApiState.Error -> ApiState.Error(state.error)
                is ApiState.Loading -> ApiState.Loading(state.isLoading)
            }
        }

    override fun fetchSetTypeList() = flow<ApiState<List<GetSetTypeItemResponse>>> {
        ApiHelper.launch(
            "get_exercise_set_types",
            apiErrorConverter,
            request = { phpApi.fetchSetTypeList() },
            onResult = { emit(ApiState.Success(it)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    override fun deleteMyWorkout(workoutId: String)= flow<ApiState<Unit>> {
        ApiHelper.launch(
            "delete_custom_workout",
            apiErrorConverter,
            request = { dotNetApi.deleteMyWorkout(workoutId) },
            onResult = { emit(ApiState.Success(Unit)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    override suspend fun editWorkout(rqt: EditWorkoutRequest): Flow<ApiState<WorkoutResponse>> = flow {
        ApiHelper.launch(
            "edit_workout",
            apiErrorConverter,
            request = { dotNetApi.editWorkout(rqt) },
            onResult = { emit(ApiState.Success(it)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    /**
     * Arguments are positional: request, then success handler, then error handler. The map is
     * passed to phpApi.saveWorkout as it is.
     */
    override suspend fun saveWorkout(map: HashMap<String, RequestBody>): Flow<ApiState<ApiResponse>> = flow {
        ApiHelper.launchPhpApi(
            "save_workout",
            apiErrorConverter,
            { phpApi.saveWorkout(map) },
            { emit(ApiState.Success(it)) },
            { emit(ApiState.Error(it)) },
        )
    }

    /**
     * Same as fetchWorkoutById, except that isReset is exposed. For example, isReset = true sends
     * 1 and false sends 0. isCompleted null still sends 0.
     */
    override fun fetchWorkoutByIdDotNet(workoutId: String, workoutBlockId: String?, planId: String?, isCompleted: Int?, initWorkout: Workout?, isNeedToMapData: Boolean,isReset:Boolean )= flow<ApiState<Workout>> {
        ApiHelper.launch(
            "get_workout_by_id",
            apiErrorConverter,
            request = {
                dotNetApi.fetchWorkoutByIdDotNet(
                    GetWorkoutByIdRequest(
                        workoutId = workoutId,
                        workoutBlockId = workoutBlockId,
                        planId = planId,
                        isCompleted = isCompleted ?: 0,
                        isReset = if(isReset)1 else 0,
                    )
                )
            },
            onSuccess = { workout ->
                // Optionally merge the fetched workout into the initial one before emitting
                emit(ApiState.Success(if (isNeedToMapData && initWorkout != null) workout.mapWith(initWorkout) else workout))
            },
            onCompletion = { emit(ApiState.Loading(false)) },
            onError = {},
        )
    }

    override fun resetWorkoutToDefault(workoutBlockId: String?, workoutId:String?, planId: String?)= flow<ApiState<Unit>>{
        ApiHelper.launch(
            "reset_default_workout",
            apiErrorConverter,
            request = {
                dotNetApi.resetWorkoutToDefault(
                    workoutBlockId,
                    workoutId,
                    planId,
                )
            },
            onResult = { emit(ApiState.Success(Unit)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    /**
     * The media lists are forwarded as given. The order of images follows imageUris.
     */
    override suspend fun updateWorkoutResources(
        workoutId: String,
        imageUris: List<Uri>,
        uploadedVideoIds: List<String>,
        mediaOrders: List<String>,
        deletedIndexes: List<String>
    ): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            "update_workout_resource",
            apiErrorConverter,
            request = {
                // Local image URIs are turned into multipart parts before uploading
                val images = imageUris.map { uri -> fileHandler.createImagePart(appContext, uri) }
                draneliaApi.updateWorkoutResources(
                    workoutId,
                    images,
                    uploadedVideoIds,
                    mediaOrders,
                    deletedIndexes,
                )
            },
            onResult = { emit(ApiState.Success(Unit)) },
            onError = { emit(ApiState.Error(it)) },
        )
    }

    /**
     * There is no onCompletion handler, so no Loading state is emitted. Success carries the
     * returned PostWorkout in Right, and failure carries the ApiError in Left.
     */
    override fun updateWorkoutRatings(rqt: UpdateWorkoutRatingRequest)= flow<Either<ApiError, PostWorkout>> {
        ApiHelper.launch(
            "update_workout_ratings",
            apiErrorConverter,
            onSuccess = {
                emit(Either.Right(it))
            },
            request = { dotNetApi.updateWorkoutRatings(rqt) },
            onError = { emit(Either.Left(it)) },
        )
    }

}
