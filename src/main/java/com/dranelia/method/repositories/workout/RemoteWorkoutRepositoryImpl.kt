/*
 * Exposes workout operations as flows over remote calls: completing, fetching, editing, resetting,
 * rating and deleting workouts, adding or removing them from programs, history, set types and
 * media. Each method builds a request from its arguments and hands it to ApiHelper.launch,
 * launchPhpApi or safeApiFlow with a tag string and the shared apiErrorConverter. It then turns
 * the callbacks into ApiState or Either values emitted on the flow. The class has only
 * constructor-injected vals, so calls need no particular order. The two by-id fetches can merge
 * their result with a caller-held Workout through the private mapWith extension at the end.
 */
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
import com.dranelia.method.api.request.ResetToDefaultWorkoutRequest
import com.dranelia.method.api.request.workout.RemoveExerciseRequest
import com.dranelia.method.api.request.workout.ResetWorkoutByIdRequest
import com.dranelia.method.api.request.workout.UpdateWorkoutByIdRequest
import com.dranelia.method.domain.workout.model.dashboard.WorkoutLibraryRequest
import com.valterel.nutrition_planner.domain.base.BaseRequest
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
    @ApplicationContext internal val appContext: Context,
    private val apiClient: ApiClient,
    private val phpApi: ApiInterface,
    internal val draneliaApi: DraneliaApi,
    internal val dotNetApi: DraneliaDotNetApi,
    private val apiErrorConverter: ApiErrorConverter,
    internal val fileHandler: FileHandler,
) : RemoteWorkoutRepository {
    /**
     * Emits Success with the returned PostWorkout, or Error; a success without data is an Error
     * with the message "No data".
     */
    override suspend fun completeWorkout(request: CompleteWorkoutRequest): Flow<ApiState<PostWorkout>> = flow {
        // Every ApiState.Error built from an ApiError in this class follows the same reduction.
        // The code is passed as is, a null errCode becomes -1 and a null message becomes an empty
        // string. For example, code 500 with both fields null gives Error(500, -1, "").
        ApiHelper.launch(
            "complete_workout",
            apiErrorConverter,
            onRequest = { dotNetApi.completeWorkout(request) },
            onSuccess = { emit(ApiState.Success(it)) },
            onSuccessBodyEmpty = { emit(ApiState.Error(message = "No data")) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * The request comes from fetchWorkoutLibraryResponse() rather than a direct dotNetApi call,
     * and no request object is built here. An empty successful body becomes Error("No data"), the
     * same as in completeWorkout.
     */
    override fun fetchWorkoutLibraryData() = flow<ApiState<WorkoutLibraryResponse>> {
        ApiHelper.launch(
            "workout_list_v3",
            apiErrorConverter,
            onRequest = { fetchWorkoutLibraryResponse() },
            onSuccess = { emit(ApiState.Success(it)) },
            onSuccessBodyEmpty = { emit(ApiState.Error(message = "No data")) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Emits a single Workout, optionally merged into initWorkout. The merge happens only when
     * isNeedToMapData is true and initWorkout is non-null; otherwise the fetched workout is
     * emitted untouched.
     */
    override fun fetchWorkoutById(
        workoutId: String,
        workoutBlockId: String?,
        planId: String?,
        isCompleted: Int?,
        initWorkout: Workout?,
        isNeedToMapData: Boolean
    )= flow<ApiState<Workout>> {
        // A failed fetch emits an Error state from this flow.
        ApiHelper.launch(
            "get_workout_by_id",
            apiErrorConverter,
            onRequest = {
                dotNetApi.fetchWorkout(
                    GetWorkoutByIdRequest(
                    workoutId = workoutId.toIntOrNull(),
                    workoutBlockId = workoutBlockId?.toIntOrNull(),
                    workoutPlanId = planId?.toIntOrNull(),
                    isCompleted = isCompleted ?: 0,
                    isReset = 0,
                    )
                )
            },
            onSuccess = { workout ->
                // Optionally merge the fetched workout into the initial one before emitting
                emit(ApiState.Success(if (isNeedToMapData && initWorkout != null) workout.mapWith(initWorkout) else workout))
            },
            onSuccessBodyEmpty = { emit(ApiState.Error(message = "No data")) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Sends the caller's GetWorkoutByIdRequest unchanged, so ids, isCompleted and isReset are
     * whatever the caller set. No mapWith merge is applied, unlike the by-id variants that build
     * the request themselves.
     */
    override fun fetchWorkout(
        rqt: GetWorkoutByIdRequest
    )= flow<ApiState<Workout>> {
        // This shares the "get_workout_by_id" tag with fetchWorkoutById and
        // fetchWorkoutByIdDotNet. All three hit the same dotNetApi.fetchWorkout endpoint.
        ApiHelper.launch(
            "get_workout_by_id",
            apiErrorConverter,
            onRequest = {
                dotNetApi.fetchWorkout(
                    rqt
                )
            },
            onSuccess = { emit(ApiState.Success(it)) },
            onSuccessBodyEmpty = { emit(ApiState.Error(message = "No data")) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }



    /**
     * The response body is not used. Right(Unit) is emitted from onSuccessFullBody, and Left carries
     * the converted ApiError.
     */
    override fun removeWorkoutFromProgram(rqt:RemoveWorkoutFromProgramRequest)= flow<Either<ApiError, Unit>> {
        // Only onSuccessFullBody and onFail are passed, so nothing in this method reacts to an
        // empty successful body.
        ApiHelper.launch(
            "remove_workout_from_workout_plan",
            apiErrorConverter,
            onRequest = {
                dotNetApi.removeWorkoutFromProgram(
                    rqt
                )
            },
            onSuccessFullBody = { emit(Either.Right(Unit)) },
            onFail = { emit(Either.Left(it)) },
        )
    }

    /**
     * Same result shape as removeWorkoutFromProgram: Right(Unit) from onSuccessFullBody, Left on error.
     */
    override fun addWorkoutFromProgram(rqt: AddWorkoutToProgramRequest)= flow<Either<ApiError, Unit>> {
        // Despite the name, this calls dotNetApi.addWorkoutToProgram with the caller's request
        // unchanged.
        ApiHelper.launch(
            "add_workout_to_workout_plan",
            apiErrorConverter,
            onRequest = {
                dotNetApi.addWorkoutToProgram(
                   rqt
                )
            },
            onSuccessFullBody = { emit(Either.Right(Unit)) },
            onFail = { emit(Either.Left(it)) },
        )
    }

    /**
     * Methods that pass onSuccessFullBody instead of onSuccess emit Success(Unit) for any parsed body.
     * Collectors see only Success or Error.
     */
    override fun repeatWorkout(request: RepeatWorkoutRequest )=flow<ApiState<Unit>> {
        // The request is forwarded as given, and the response body is discarded.
        ApiHelper.launch(
            "repeat_workout",
            apiErrorConverter,
            onRequest = {
                dotNetApi.repeatWorkout(
                    request
                )
            },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * The three ids are passed through as nullable Ints without defaults. A null id reaches
     * UpdateWorkoutByIdRequest as null, unlike resetWorkoutToDefault, which substitutes numbers.
     * workoutJson is sent as an already-serialised string, so the caller owns its format.
     */
    override suspend fun editCompletedWorkout(
        workoutId: Int?,
        workoutBlockId: Int?,
        additionalPlanId: Int?,
        workoutJson: String
    ): Flow<ApiState<Unit>> = flow {
        ApiHelper.launch(
            "update_workout_by_id",
            apiErrorConverter,
            onRequest = {
                dotNetApi.updateWorkoutById(
                    UpdateWorkoutByIdRequest(
                        workoutId = workoutId,
                        workoutBlockId = workoutBlockId,
                        additionalPlanId = additionalPlanId,
                        workoutJson = workoutJson,
                    )
                )
            },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * The outcome is reported as Either rather than ApiState. Right(Unit) comes from onSuccessFullBody
     * and carries nothing from the response.
     */
    override suspend fun deleteCompletedWorkout(
        workoutId: Int?,
        workoutBlockId: Int?,
        workoutPlanId: Int?,
        additionalPlanId: Int?
    ): Flow<Either<ApiError, Unit>> = flow {
        // The delete is carried out through the reset endpoint under the "reset_workout_by_id"
        // tag. The workoutPlanId argument is renamed to the request's planId field, and the other
        // ids keep their names; nulls are passed through.
        ApiHelper.launch(
            "reset_workout_by_id",
            apiErrorConverter,
            onRequest = {
                dotNetApi.resetWorkoutById(
                    ResetWorkoutByIdRequest(
                        workoutId = workoutId,
                        workoutBlockId = workoutBlockId,
                        planId = workoutPlanId,
                        additionalPlanId = additionalPlanId,
                    )
                )
            },
            onSuccessFullBody = { emit(Either.Right(Unit)) },
            onFail = { emit(Either.Left(it)) },
        )
    }

    /**
     * exerciseCustomIds is handed to RemoveExerciseRequest as the same list object. workoutId is
     * required, while planId and workoutBlockId may be null.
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
            onRequest = {
                dotNetApi.removeExerciseFromWorkoutV2(
                    RemoveExerciseRequest(
                        workoutId = workoutId,
                        planId = planId,
                        workoutBlockId = workoutBlockId,
                        exerciseCustomIds = exerciseCustomIds,
                    )
                )
            },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Unlike the other methods, this does not use a flow builder around ApiHelper.launch. It
     * returns the flow from ApiHelper.safeApiFlow, then reshapes each emitted state.
     */
    override fun fetchWorkoutsHistory(request: WorkoutHistoryRequest) =
        ApiHelper.safeApiFlow("date_wise_workout_history", apiErrorConverter) {
            // ApiSwitcher.selectApiResponse receives two lambdas for the same request: dotNetApi
            // as newApi and draneliaApi as oldApi. Which one runs is decided inside ApiSwitcher.
            // The map below flattens Success to the history list, and a null data or null
            // workoutHistories becomes an empty list. Error passes through unchanged, and Loading
            // is re-emitted as Loading.
            ApiSwitcher.selectApiResponse(
                newApi = {
                    dotNetApi.fetchWorkoutsHistory(request)
                },
                oldApi = {
                    draneliaApi.fetchWorkoutsHistory(request)
                }
            )
        }.map { state ->
            when (state) {
                is ApiState.Success -> ApiState.Success(state.data?.workoutHistories.orEmpty())
                is ApiState.Error -> state
                is ApiState.Loading -> ApiState.Loading
            }
        }

    /**
     * Sends a default-constructed BaseRequest, so no arguments are needed. The emitted list is the
     * response payload as returned.
     */
    override fun fetchSetTypeList() = flow<ApiState<List<GetSetTypeItemResponse>>> {
        ApiHelper.launch(
            "get_exercise_set_types",
            apiErrorConverter,
            onRequest = { dotNetApi.fetchSetTypeList(BaseRequest()) },
            onSuccess = { emit(ApiState.Success(it)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * workoutId is sent as the raw String, with no toIntOrNull conversion as in the fetch methods.
     */
    override fun deleteMyWorkout(workoutId: String)= flow<ApiState<Unit>> {
        ApiHelper.launch(
            "delete_custom_workout",
            apiErrorConverter,
            onRequest = { dotNetApi.deleteCustomWorkout(workoutId) },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Emits the WorkoutResponse from the edit call. No onSuccessBodyEmpty handler is passed here.
     */
    override suspend fun editWorkout(rqt: EditWorkoutRequest): Flow<ApiState<WorkoutResponse>> = flow {
        ApiHelper.launch(
            "edit_workout",
            apiErrorConverter,
            onRequest = { dotNetApi.editWorkout(rqt) },
            onSuccess = { emit(ApiState.Success(it)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Arguments are positional: request, then success handler, then error handler. The map is
     * passed to phpApi.uploadWorkoutMultipart as it is.
     */
    override suspend fun saveWorkout(map: HashMap<String, RequestBody>): Flow<ApiState<ApiResponse>> = flow {
        // This is the only method that uses phpApi and launchPhpApi. Its success value is the
        // whole ApiResponse rather than an extracted payload.
        ApiHelper.launchPhpApi(
            "save_workout",
            apiErrorConverter,
            { phpApi.uploadWorkoutMultipart(map) },
            { emit(ApiState.Success(it)) },
            { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Same as fetchWorkoutById except that isReset is taken from the caller. True is sent as 1 and
     * false as 0, where fetchWorkoutById always sends 0. Ids use toIntOrNull, so "42" becomes 42,
     * while "abc" or null becomes null. A null isCompleted becomes 0.
     */
    override fun fetchWorkoutByIdDotNet(workoutId: String, workoutBlockId: String?, planId: String?, isCompleted: Int?, initWorkout: Workout?, isNeedToMapData: Boolean,isReset:Boolean )= flow<ApiState<Workout>> {
        // When merging, mapWith keeps the fetched plan, block and additional-plan ids whenever
        // they are non-null, and fills only nulls from initWorkout. isHomeSelected goes the other
        // way: initWorkout's value wins unless it is null. For example, fetched workoutPlanId null
        // with initial 9 gives 9, while fetched 3 with initial 9 stays 3.
        ApiHelper.launch(
            "get_workout_by_id",
            apiErrorConverter,
            onRequest = {
                dotNetApi.fetchWorkout(
                    GetWorkoutByIdRequest(
                        workoutId = workoutId.toIntOrNull(),
                        workoutBlockId = workoutBlockId?.toIntOrNull(),
                        workoutPlanId = planId?.toIntOrNull(),
                        isCompleted = isCompleted ?: 0,
                        isReset = if(isReset)1 else 0,
                    )
                )
            },
            onSuccess = { workout ->
                // Optionally merge the fetched workout into the initial one before emitting
                emit(ApiState.Success(if (isNeedToMapData && initWorkout != null) workout.mapWith(initWorkout) else workout))
            },
            onSuccessBodyEmpty = { emit(ApiState.Error(message = "No data")) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * Each id string is parsed with toIntOrNull, and a missing or non-numeric value is replaced by
     * a fixed default. workoutBlockId falls back to -1, while workoutId and planId fall back to 0.
     * For example, ("x", "12", null) gives block -1, workout 12 and plan 0.
     */
    override fun resetWorkoutToDefault(workoutBlockId: String?, workoutId:String?, planId: String?)= flow<ApiState<Unit>>{
        ApiHelper.launch(
            "reset_default_workout",
            apiErrorConverter,
            onRequest = {
                dotNetApi.resetToDefaultWorkout(
                    ResetToDefaultWorkoutRequest(
                        workoutBlockId = workoutBlockId?.toIntOrNull() ?: -1,
                        workoutId = workoutId?.toIntOrNull() ?: 0,
                        planId = planId?.toIntOrNull() ?: 0,
                    )
                )
            },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * The lists are forwarded to uploadWorkoutResources without checks or reordering, so empty
     * lists are sent as empty. The request is built lazily inside onRequest, so the image URIs are
     * read only when the flow is collected.
     */
    override suspend fun updateWorkoutResources(
        workoutId: String,
        imageUris: List<Uri>,
        uploadedVideoIds: List<String>,
        mediaOrders: List<String>,
        deletedIndexes: List<String>
    ): Flow<ApiState<Unit>> = flow {
        // The success value is Unit, so the caller learns nothing from the response beyond the
        // fact that it succeeded.
        ApiHelper.launch(
            "update_workout_resource",
            apiErrorConverter,
            onRequest = {
                // Local image URIs are turned into multipart parts before uploading
                uploadWorkoutResources(
                    imageUris = imageUris,
                    workoutId = workoutId,
                    uploadedVideoIds = uploadedVideoIds,
                    mediaOrders = mediaOrders,
                    deletedIndexes = deletedIndexes,
                )
            },
            onSuccessFullBody = { emit(ApiState.Success(Unit)) },
            onFail = { emit(ApiState.Error(it.code, it.errCode ?: -1, it.message ?: "")) },
        )
    }

    /**
     * There is no onSuccessBodyEmpty handler, so an empty body emits nothing. Success carries the
     * returned PostWorkout in Right, and failure carries the ApiError in Left.
     */
    override fun updateWorkoutRatings(rqt: UpdateWorkoutRatingRequest)= flow<Either<ApiError, PostWorkout>> {
        // Because the arguments are named, onSuccess may be listed before onRequest without
        // changing which lambda fills which parameter.
        ApiHelper.launch(
            "update_workout_ratings",
            apiErrorConverter,
            onSuccess = {
                emit(Either.Right(it))
            },
            onRequest = { dotNetApi.updateWorkoutRatings(rqt) },
            onFail = { emit(Either.Left(it)) },
        )
    }

}

/**
 * The fetched workout, keeping the program place (plan, block, additional plan) and the home choice
 * of the workout the screen already had.
 */
private fun Workout.mapWith(initWorkout: Workout): Workout = copy(
    workoutPlanId = workoutPlanId ?: initWorkout.workoutPlanId,
    workoutBlockId = workoutBlockId ?: initWorkout.workoutBlockId,
    additionalPlanId = additionalPlanId ?: initWorkout.additionalPlanId,
    isHomeSelected = initWorkout.isHomeSelected ?: isHomeSelected,
)
