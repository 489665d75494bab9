/*
 * Declares the remote HTTP endpoints for workouts, programs, the forum, notifications,
 * preferences, payments and common data as a single Retrofit service interface, and Retrofit
 * generates its implementation at runtime. Every function is suspending and returns a retrofit2
 * Response wrapped around the shared BaseApiResponse envelope. An HTTP error status therefore
 * comes back as a Response with isSuccessful false rather than as an exception, while transport
 * failures still throw from the suspending call. Most endpoints are POSTs whose typed request
 * object becomes the body through the configured converter; a few are plain GETs, and three are
 * multipart form uploads. No path has a leading slash, so each one resolves relative to the base
 * URL of the Retrofit instance that creates this interface.
 */
package com.dranelia.method.data.remote

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.api.request.CreateCustomExerciseRequest
import com.dranelia.method.api.request.DeleteNotificationRequest
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.EditWorkoutRequest
import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.api.request.WorkoutHistoryRequest
import com.dranelia.method.api.request.workout.RemoveExerciseRequest
import com.dranelia.method.api.request.workout.RepeatWorkoutRequest
import com.dranelia.method.api.request.workout.ResetWorkoutByIdRequest
import com.dranelia.method.api.request.workout.UpdateWorkoutByIdRequest
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest
import com.dranelia.method.data.remote.model.exercise.ExerciseLibraryRequest
import com.dranelia.method.data.remote.model.exercise.SwapExerciseResponse
import com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentRequest
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse
import com.dranelia.method.data.remote.model.payment.GetAffiliateTermsOfUseRequest
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticRequest
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateRequest
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import com.dranelia.method.data.remote.model.program.DeleteCustomProgramRequest
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.program.QuizOnboardingQuestionResponse
import com.dranelia.method.data.remote.model.program.QuizOnboardingRequest
import com.dranelia.method.data.remote.model.program.RecommendProgramResponse
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.data.remote.model.workout.QuickStartWorkoutRequest
import com.dranelia.method.data.remote.model.workout.WorkoutCategoryResponse
import com.dranelia.method.data.remote.model.workout.WorkoutHistoryResponse
import com.dranelia.method.domain.workout.model.dashboard.WorkoutLibraryRequest
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseHistoryResponse
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.model.UserProgram
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutLibraryResponse
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.model.common.CommonConfigResponse
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import com.dranelia.method.model.faq.FAQResponse
import com.dranelia.method.model.forum.CommentReplyRequest
import com.dranelia.method.model.forum.ForumDataRequest
import com.dranelia.method.model.forum.ForumDataResponse
import com.dranelia.method.model.forum.GetListUserReactionsRequest
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.model.forum.GetTopicDetailsRequest
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.model.forum.GetUserMentionsRequest
import com.dranelia.method.model.forum.PostCommentReplyResponse
import com.dranelia.method.model.forum.ReactedUserInfoResponse
import com.dranelia.method.model.forum.SearchForumRequest
import com.dranelia.method.model.forum.SearchForumResponse
import com.dranelia.method.model.forum.TopicLiveSearchRequest
import com.dranelia.method.model.forum.TopicLiveSearchResponse
import com.dranelia.method.model.forum.UserMentionResponse
import com.dranelia.method.model.forum.UserReactionRequest
import com.dranelia.method.model.forum.UserReactionResponse
import com.dranelia.method.model.forum.UserWorkoutHistoryRequest
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import com.dranelia.method.model.home.DashboardRequest
import com.dranelia.method.model.home.DashboardResponse
import com.dranelia.method.model.home.PreloadProgramsAndWorkoutsResponse
import com.dranelia.method.model.notification.GetListNotificationRequest
import com.dranelia.method.model.notification.GetListNotificationResponse
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import com.dranelia.method.model.program.GetAllProgramsRequest
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsRequest
import com.dranelia.method.model.program.GetProgramDetailsResponse

import kotlin.Unit

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Kotlin evaluates a default argument at the call site each time it is omitted, so every defaulted
 * BaseRequest() or GetAllProgramsRequest() is a new instance, and the Retrofit proxy only ever
 * receives a filled-in value.
 */
interface DraneliaApi {

    // region Workout
    @POST("complete_workout")
    suspend fun completeWorkout(
        @Body request: CompleteWorkoutRequest
    ): Response<BaseApiResponse<PostWorkout>>

    /**
     * The body is only the default BaseRequest and the payload type is Unit, so callers learn the
     * outcome from the Response and the envelope alone. This path differs from switchExercise,
     * which sends the actual exercise data.
     */
    @POST("limit_switch_exercise")
    suspend fun incrementExerciseSwitchCountIfAllowed(
        @Body rqt: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<Unit>>

    /**
     * The payload is a list of UserProgram, the same type that switchProgram and deleteUserProgram
     * return.
     */
    @POST("get_user_programs")
    suspend fun fetchUserPrograms(
        @Body rqt: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<List<UserProgram>>>

    /**
     * This GET takes no parameters and sends no body, so the request carries only the path and
     * whatever headers the client adds.
     */
    @GET("get_home_data")
    suspend fun preloadHomeData(): Response<BaseApiResponse<PreloadProgramsAndWorkoutsResponse>>

    /**
     * A SwapExerciseRequest goes out and a SwapExerciseResponse comes back.
     */
    @POST("swap_exercise")
    suspend fun switchExercise(
        @Body rqt: SwapExerciseRequest
    ): Response<BaseApiResponse<SwapExerciseResponse>>

    /**
     * The function name and the path differ: this call posts to update_workout_plan_v2. It answers
     * with a program list shaped like the one fetchUserPrograms returns.
     */
    @POST("update_workout_plan_v2")
    suspend fun switchProgram(
        @Body rqt: UpdateWorkoutPlanRequest
    ): Response<BaseApiResponse<List<UserProgram>>>

    /**
     * The call returns a List of UserProgram rather than Unit. By contrast, deleteCustomProgram
     * uses its own path and request type and returns Unit.
     */
    @POST("delete_user_programs")
    suspend fun deleteUserProgram(
        @Body rqt: DeleteUserProgramRequest
    ): Response<BaseApiResponse<List<UserProgram>>>

    /**
     * This reset targets the plan through ResetWorkoutPlanRequest, while resetWorkoutById resets
     * one workout through a different path and request type.
     */
    @POST("reset_workout_plan")
    suspend fun resetProgram(
        @Body rqt: ResetWorkoutPlanRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The path is dashboardv2, written without an underscore, and the body is a DashboardRequest.
     */
    @POST("dashboardv2")
    suspend fun fetchDashboard(
        @Body rqt: DashboardRequest
    ): Response<BaseApiResponse<DashboardResponse>>

    /**
     * The payload is Unit, so nothing about the finished quick-start workout comes back beyond the
     * envelope.
     */
    @POST("quick_start_workout")
    suspend fun completeQuickStartWorkout(
        @Body rqt: QuickStartWorkoutRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The call sends the default BaseRequest and receives a list of WorkoutCategoryResponse.
     */
    @POST("get_category")
    suspend fun fetchWorkoutCategory(
        @Body rqt: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<List<WorkoutCategoryResponse>>>

    /**
     * Calendar data is requested with a GetCurrentProgramRequest body rather than a
     * calendar-specific request type.
     */
    @POST("updated_calendar")
    suspend fun fetchCalendarData(
        @Body rqt: GetCurrentProgramRequest
    ): Response<BaseApiResponse<CalendarDataResponse>>

    /**
     * This path is date_wise_workout_history with WorkoutHistoryRequest. It is separate from
     * getUserWorkoutHistory, which uses user_workout_history and forum model types.
     */
    @POST("date_wise_workout_history")
    suspend fun fetchWorkoutsHistory(
        @Body rqt: WorkoutHistoryRequest
    ): Response<BaseApiResponse<WorkoutHistoryResponse>>

    /**
     * This call mirrors addWorkoutToProgram, with its own request type and a Unit payload.
     */
    @POST("remove_workout_from_workout_plan")
    suspend fun removeWorkoutFromProgram(
        @Body rqt: RemoveWorkoutFromProgramRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * Each direction has a separate request class, so changing one does not affect the other.
     */
    @POST("add_workout_to_workout_plan")
    suspend fun addWorkoutToProgram(
        @Body rqt: AddWorkoutToProgramRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The payload is a single Workout, not a list.
     */
    @POST("get_workout_by_id")
    suspend fun fetchWorkout(
        @Body rqt: GetWorkoutByIdRequest
    ): Response<BaseApiResponse<Workout>>

    /**
     * Unlike updateWorkoutById, which returns Unit, this call returns a WorkoutResponse payload.
     */
    @POST("edit_workout")
    suspend fun editWorkout(
        @Body rqt: EditWorkoutRequest
    ): Response<BaseApiResponse<WorkoutResponse>>

    /**
     * The path is remove_exercise even though the function name ends in V2.
     */
    @POST("remove_exercise")
    suspend fun removeExerciseFromWorkoutV2(
        @Body requestBody: RemoveExerciseRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The RepeatWorkoutRequest body is posted and the payload is Unit.
     */
    @POST("repeat_workout")
    suspend fun repeatWorkout(
        @Body rqt: RepeatWorkoutRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * This call resets a single workout identified by ResetWorkoutByIdRequest; resetProgram covers
     * the plan level.
     */
    @POST("reset_workout_by_id")
    suspend fun resetWorkoutById(
        @Body rqt: ResetWorkoutByIdRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The call returns PostWorkout, the same payload type as completeWorkout.
     */
    @POST("update_workout_ratings")
    suspend fun updateWorkoutRatings(
        @Body requestBody: UpdateWorkoutRatingRequest
    ): Response<BaseApiResponse<PostWorkout>>

    /**
     * The payload is a list of ExerciseHistoryResponse, so callers must handle zero entries as
     * well as many.
     */
    @POST("get_exercise_history_v2")
    suspend fun fetchExerciseHistory(
        @Body rqt: ExerciseHistoryRequest
    ): Response<BaseApiResponse<List<ExerciseHistoryResponse>>>

    /**
     * The call posts to workout_list_v3 with a WorkoutLibraryRequest built in the domain layer.
     */
    @POST("workout_list_v3")
    suspend fun getWorkoutLibrary(
        @Body requestBody: WorkoutLibraryRequest
    ): Response<BaseApiResponse<WorkoutLibraryResponse>>

    /**
     * Both the request and response types come from the forum model package, although the call
     * sits in the workout region.
     */
    @POST("user_workout_history")
    suspend fun getUserWorkoutHistory(
        @Body request: UserWorkoutHistoryRequest
    ): Response<BaseApiResponse<UserWorkoutHistoryResponse>>

    /**
     * When the argument is omitted, a new GetAllProgramsRequest is built for each call.
     */
    @POST("get_program_list")
    suspend fun getAllPrograms(
        @Body request: GetAllProgramsRequest = GetAllProgramsRequest()
    ): Response<BaseApiResponse<GetAllProgramsResponse>>

    /**
     * The call posts a GetProgramDetailsRequest and receives GetProgramDetailsResponse.
     */
    @POST("get_program_details")
    suspend fun getProgramDetails(
        @Body request: GetProgramDetailsRequest
    ): Response<BaseApiResponse<GetProgramDetailsResponse>>

    /**
     * The payload is a List of Exercise even though the call creates one custom exercise.
     */
    @POST("create_own_exercise")
    suspend fun createCustomExercise(
        @Body rqt: CreateCustomExerciseRequest
    ): Response<BaseApiResponse<List<Exercise>>>

    /**
     * The path is get_exercises_list, and the payload is ExerciseLibraryDataResponse.
     */
    @POST("get_exercises_list")
    suspend fun getExercisesListV2(
        @Body request: ExerciseLibraryRequest
    ): Response<BaseApiResponse<ExerciseLibraryDataResponse>>

    /**
     * Only workoutId is required. Retrofit leaves out any named part whose value is null, so a
     * call with only workoutId sends a single part. The deleted indexes go under the form name
     * id_deleted. Each MultipartBody.Part in the unnamed attachments list is added as-is with its
     * own name and headers. The payload is a List of Any, so its elements arrive untyped.
     */
    @Multipart
    @POST("update_workout_resource")
    suspend fun updateWorkoutResourcesV2(
        @Part("workout_id") workoutId: RequestBody,
        @Part("video_id") videoId: RequestBody? = null,
        @Part("data_index") dataIndex: RequestBody? = null,
        @Part("id_deleted") deletedIndexes: RequestBody? = null,
        @Part attachments: List<MultipartBody.Part>? = null
    ): Response<BaseApiResponse<List<Any>>>

    /**
     * This call removes a custom program and returns Unit, unlike deleteUserProgram, which returns
     * the program list.
     */
    @POST("delete_custom_program")
    suspend fun deleteCustomProgram(
        @Body rqt: DeleteCustomProgramRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The UpdateWorkoutByIdRequest body is posted to update_workout_by_id and the payload is Unit.
     */
    @POST("update_workout_by_id")
    suspend fun updateWorkoutById(
        @Body rqt: UpdateWorkoutByIdRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * Forum search sits in the workout region but takes its request and response types from the
     * forum model package.
     */
    @POST("search_forum")
    suspend fun searchForum(
        @Body request: SearchForumRequest
    ): Response<BaseApiResponse<SearchForumResponse>>
    // endregion

    // region Forum
    @Multipart
    @POST("create_update_topic_v3")
    suspend fun createUpdateTopic(
        @Part("video_time") videoTime: RequestBody? = null,
        @Part("parent") parent: RequestBody,
        @Part("update_id") updateId: RequestBody? = null,
        @Part("is_push_noti_broadcast") isPushNotificationBroadcast: RequestBody,
        @Part("create_type") createType: RequestBody,
        @Part("action") action: RequestBody,
        @Part("auth_key") authKey: RequestBody,
        @Part("title") title: RequestBody? = null,
        @Part("content") content: RequestBody? = null,
        @Part("list_user_mentions") mentions: RequestBody? = null,
        @Part("device") device: RequestBody? = "android".toRequestBody(),
        @Part("tags") tags: RequestBody? = null,
        @Part("video_id") videoId: RequestBody? = null,
        @Part attachments: List<MultipartBody.Part>? = null
    ): Response<BaseApiResponse<TopicResponse>>

    /**
     * This call differs from createUpdateTopic in three ways. Here device is non-null with a
     * default, while in createUpdateTopic it is nullable, so passing null there drops the part.
     * Content is required here. The mentions parameter is nullable but has no default, so every
     * caller must pass it, and null omits the part. The default device body comes from
     * toRequestBody() without a media type.
     */
    @Multipart
    @POST("create_update_reply_v3")
    suspend fun createUpdateReply(
        @Part("video_time") videoTime: RequestBody? = null,
        @Part("parent") parent: RequestBody,
        @Part("reply_to") replyTo: RequestBody? = null,
        @Part("action") action: RequestBody,
        @Part("create_type") createType: RequestBody,
        @Part("auth_key") authKey: RequestBody,
        @Part("device") device: RequestBody = "android".toRequestBody(),
        @Part("content") content: RequestBody,
        @Part("list_user_mentions") mentions: RequestBody?,
        @Part("video_id") videoId: RequestBody? = null,
        @Part attachments: List<MultipartBody.Part>? = null
    ): Response<BaseApiResponse<PostCommentReplyResponse>>

    /**
     * The call posts ForumDataRequest to get_forum_list_v3.
     */
    @POST("get_forum_list_v3")
    suspend fun getForumData(
        @Body request: ForumDataRequest
    ): Response<BaseApiResponse<ForumDataResponse>>

    /**
     * The function name ends in V2 but the call posts to get_topic_replies_v3. It takes a
     * GetTopicDetailsRequest and returns topic details together with the replies.
     */
    @POST("get_topic_replies_v3")
    suspend fun getTopicRepliesV2(
        @Body request: GetTopicDetailsRequest
    ): Response<BaseApiResponse<GetTopicDetailsResponse>>

    /**
     * Live search has its own request and response types, separate from searchForum.
     */
    @POST("topic_live_search")
    suspend fun getTopicLiveSearch(
        @Body request: TopicLiveSearchRequest
    ): Response<BaseApiResponse<TopicLiveSearchResponse>>

    /**
     * The payload is a list of UserMentionResponse.
     */
    @POST("get_user_mentions")
    suspend fun getUserMentions(
        @Body request: GetUserMentionsRequest
    ): Response<BaseApiResponse<List<UserMentionResponse>>>

    /**
     * The call posts a reaction and returns UserReactionResponse.
     */
    @POST("user_reaction")
    suspend fun doUserReaction(
        @Body request: UserReactionRequest
    ): Response<BaseApiResponse<UserReactionResponse>>

    /**
     * The payload is a list of ReactedUserInfoResponse for the reaction described by the request.
     */
    @POST("list_user_reaction")
    suspend fun getListUserReaction(
        @Body request: GetListUserReactionsRequest
    ): Response<BaseApiResponse<List<ReactedUserInfoResponse>>>

    /**
     * Replies to a comment are fetched from list_reply_comment_v3 using a CommentReplyRequest.
     */
    @POST("list_reply_comment_v3")
    suspend fun getRepliesOfComment(
        @Body request: CommentReplyRequest
    ): Response<BaseApiResponse<GetRepliesResponse>>
    // endregion

    // region Notification
    @POST("notification_preferences")
    suspend fun fetchNotificationPreferences(
        @Body rqt: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<NotificationPreferenceResponse>>

    /**
     * This call shares the notification_preferences path with the fetch call, and the body
     * distinguishes the two. A raw RequestBody bypasses the converter and is sent unchanged, so
     * the caller sets both the content and its media type.
     */
    @POST("notification_preferences")
    suspend fun updateNotificationPreferences(
        @Body params: RequestBody
    ): Response<BaseApiResponse<NotificationPreferenceResponse>>

    /**
     * The call posts a DeleteNotificationRequest and the payload is Unit.
     */
    @POST("delete_notification")
    suspend fun deleteNotification(
        @Body rqt: DeleteNotificationRequest
    ): Response<BaseApiResponse<Unit>>
    // endregion

    // region User Preferences
    @POST("update_preferences")
    suspend fun updatePreferences(
        @Body rqt: UpdatePreferencesRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * The body is the whole list of QuizOnboardingRequest, serialized by the converter as one
     * value. An empty list still sends a body.
     */
    @POST("onboarding")
    suspend fun completeQuizOnboarding(
        @Body rqt: List<QuizOnboardingRequest>
    ): Response<BaseApiResponse<Unit>>
    // endregion

    // region Payment
    @GET("ratings")
    suspend fun fetchRatingsAndTestimonials(): Response<BaseApiResponse<RatingsAndReviewsResponse>>

    /**
     * This plain GET has no parameters and returns a list of QuizOnboardingQuestionResponse.
     */
    @GET("get_survey_question")
    suspend fun fetchQuizOnboarding(): Response<BaseApiResponse<List<QuizOnboardingQuestionResponse>>>

    /**
     * The call posts a CreatePaymentIntentRequest and returns CreatePaymentIntentResponse.
     */
    @POST("create_memberpress_intent")
    suspend fun createPaymentIntent(
        @Body requestBody: CreatePaymentIntentRequest
    ): Response<BaseApiResponse<CreatePaymentIntentResponse>>

    /**
     * This parameterless GET returns CommonConfigResponse.
     */
    @GET("get_config")
    suspend fun getConfig(): Response<BaseApiResponse<CommonConfigResponse>>

    /**
     * The call posts a RegisterAffiliateRequest and returns RegisterAffiliateResponse.
     */
    @POST("register_affiliate")
    suspend fun registerAffiliate(
        @Body request: RegisterAffiliateRequest
    ): Response<BaseApiResponse<RegisterAffiliateResponse>>

    /**
     * The terms are fetched with a POST body, GetAffiliateTermsOfUseRequest, rather than a GET.
     */
    @POST("get_affiliate_terms")
    suspend fun getAffiliateTermsOfUse(
        @Body request: GetAffiliateTermsOfUseRequest
    ): Response<BaseApiResponse<AffiliateTermsOfUseResponse>>

    /**
     * The call posts to get_statistic with GetReferralStatisticRequest.
     */
    @POST("get_statistic")
    suspend fun getReferralStatistic(
        @Body request: GetReferralStatisticRequest
    ): Response<BaseApiResponse<GetReferralStatisticResponse>>

    /**
     * Notification listing sits in the payment region and posts to list_notification_v3.
     */
    @POST("list_notification_v3")
    suspend fun getListNotification(
        @Body request: GetListNotificationRequest
    ): Response<BaseApiResponse<GetListNotificationResponse>>

    /**
     * The call sends the default BaseRequest with no notification identifiers, and the payload is
     * Unit.
     */
    @POST("mark_all_read_notification")
    suspend fun doMarkAllReadNotification(
        @Body request: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<Unit>>
    // endregion

    // region Common
    @GET("get_faqs")
    suspend fun fetchFAQbyCoach(@Query("coach_id") coachId: Int): Response<BaseApiResponse<FAQResponse>>

    /**
     * This GET has no parameters and returns a list of RecommendProgramResponse.
     */
    @GET("get_recommend_program")
    suspend fun getRecommendProgram(): Response<BaseApiResponse<List<RecommendProgramResponse>>>
    // endregion
}
