/*
 * Declares the HTTP endpoints of one backend as a Retrofit service interface. Retrofit generates
 * the implementation at runtime, so each method only states the HTTP verb, the relative path, how
 * the arguments are encoded and the expected reply type. Requests take three shapes: a serialized
 * @Body object, form-url-encoded @Field pairs, or multipart parts. Replies take two shapes:
 * suspend methods return Response<BaseApiResponse<T>>, which the caller inspects and unwraps,
 * while plain methods return a Call<ApiResponse> that sends nothing until it is executed or
 * enqueued. Several paths are shared by more than one method, each sending a different set of
 * fields.
 */
package com.dranelia.method.data.remote

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.api.request.CreateCustomExerciseRequest
import com.dranelia.method.api.request.DeleteNotificationRequest
import com.dranelia.method.api.request.DeleteUserProgramRequest
import com.dranelia.method.api.request.EditWorkoutRequest
import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.api.request.ResetToDefaultWorkoutRequest
import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.api.request.UpdateCurrentProgramRequest
import com.dranelia.method.api.request.UpdatePreferencesRequest
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.api.request.WorkoutHistoryRequest
import com.dranelia.method.api.request.workout.RemoveExerciseRequest
import com.dranelia.method.api.request.workout.RepeatWorkoutRequest
import com.dranelia.method.api.request.workout.ResetWorkoutByIdRequest
import com.dranelia.method.api.request.workout.UpdateWorkoutByIdRequest
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.exercise.ExerciseHistoryRequest
import com.dranelia.method.data.remote.model.exercise.ExerciseLibraryRequest
import com.dranelia.method.data.remote.model.exercise.SwapExerciseResponse
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import com.dranelia.method.data.remote.model.forum.GetTopicTagsResponse
import com.dranelia.method.data.remote.model.notification.NotificationPreferenceResponse
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentRequest
import com.dranelia.method.data.remote.model.payment.CreatePaymentIntentResponse
import com.dranelia.method.data.remote.model.payment.GetAffiliateTermsOfUseRequest
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticRequest
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateRequest
import com.dranelia.method.data.remote.model.payment.RegisterAffiliateResponse
import com.dranelia.method.data.remote.model.payment.UpdatePurchaseTokenRequest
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
import com.dranelia.method.data.remote.repository.authentication.LoginResponseData
import com.dranelia.method.domain.workout.model.dashboard.WorkoutLibraryRequest
import com.dranelia.method.model.Comment
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseHistoryResponse
import com.dranelia.method.model.LearnCategory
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
import com.dranelia.method.model.login.LoginRequest
import com.dranelia.method.model.login.ResetPasswordRequest
import com.dranelia.method.model.logout.UpdateDeviceKeyRequest
import com.dranelia.method.model.notification.GetListNotificationRequest
import com.dranelia.method.model.notification.GetListNotificationResponse
import com.dranelia.method.model.payment.MemberShipActivateSubscriptionRequest
import com.dranelia.method.model.payment.RatingsAndReviewsResponse
import com.dranelia.method.model.payment.SingleProgramActivateSubscriptionRequest
import com.dranelia.method.model.program.GetAllProgramsRequest
import com.dranelia.method.model.program.GetAllProgramsResponse
import com.dranelia.method.model.program.GetProgramDetailsRequest
import com.dranelia.method.model.program.GetProgramDetailsResponse
import com.dranelia.method.model.workout.GetSetTypeItemResponse

import java.util.HashMap

import kotlin.Unit

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Paths carry no leading slash, so Retrofit resolves them against the base URL set on the builder
 * that creates this interface. For the suspend methods, a non-2xx status does not throw; the
 * caller must check isSuccessful and a possibly null body. Transport failures surface as
 * exceptions. Adding an endpoint only needs a new annotated method here.
 */
interface DraneliaDotNetApi {

    /**
     * The declared header fixes the request's media type to JSON for the serialized LoginRequest,
     * and the reply envelope is typed with LoginResponseData.
     */
    @Headers("Content-Type: application/json")
    @POST("auth")
    suspend fun login(@Body request: LoginRequest): Response<BaseApiResponse<LoginResponseData>>

    /**
     * Kotlin fills default arguments at the call site, so Retrofit receives every field. Device is
     * sent as "android" unless overridden. When refCode is null, Retrofit leaves the ref_code pair
     * out entirely rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("signup")
    suspend fun signUp(
        @Field("firstname") firstName: String,
        @Field("lastname") lastName: String,
        @Field("email") email: String,
        @Field("device") device: String = "android",
        @Field("ref_code") refCode: String? = null
    ): Response<BaseApiResponse<User>>

    /**
     * The reply type is Unit, so callers learn the outcome only from the HTTP status and the
     * envelope, not from any payload.
     */
    @Headers("Content-Type: application/json")
    @POST("reset_password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<BaseApiResponse<Unit>>


    /**
     * This is the only endpoint here whose header also names the UTF-8 charset. The other JSON
     * headers state just application/json.
     */
    @Headers("Content-Type: application/json; charset=UTF-8")
    @POST("reset_default_workout")
    suspend fun resetToDefaultWorkout(@Body rqt: ResetToDefaultWorkoutRequest): Response<BaseApiResponse<Unit>>

    @POST("dashboardv2")
    suspend fun fetchDashboard(@Body rqt: DashboardRequest): Response<BaseApiResponse<DashboardResponse>>

    @POST("updated_calendar")
    suspend fun fetchCalendarData(@Body rqt: GetCurrentProgramRequest): Response<BaseApiResponse<CalendarDataResponse>>

    /**
     * The default argument builds a new BaseRequest on each call, so callers may pass nothing. The
     * same pattern appears on get_category, mark_all_read_notification, the fetch on
     * notification_preferences and limit_switch_exercise.
     */
    @POST("get_user_programs")
    suspend fun fetchUserPrograms(@Body rqt: BaseRequest = BaseRequest()): Response<BaseApiResponse<List<UserProgram>>>

    @POST("get_workout_by_id")
    suspend fun fetchWorkout(@Body rqt: GetWorkoutByIdRequest): Response<BaseApiResponse<Workout>>

    /**
     * Paired with update_workout_by_id below. Both take a request object and return no payload.
     */
    @POST("reset_workout_by_id")
    suspend fun resetWorkoutById(@Body rqt: ResetWorkoutByIdRequest): Response<BaseApiResponse<Unit>>

    @POST("update_workout_by_id")
    suspend fun updateWorkoutById(@Body rqt: UpdateWorkoutByIdRequest): Response<BaseApiResponse<Unit>>

    /**
     * Request classes from the request.workout package are used here and in the neighbouring by-id
     * and repeat calls.
     */
    @POST("remove_exercise")
    suspend fun removeExerciseFromWorkoutV2(@Body requestBody: RemoveExerciseRequest): Response<BaseApiResponse<Unit>>

    @POST("workout_list_v3")
    suspend fun getWorkoutLibrary(@Body requestBody: WorkoutLibraryRequest): Response<BaseApiResponse<WorkoutLibraryResponse>>

    /**
     * The reply is typed PostWorkout, the same envelope type that update_workout_ratings returns.
     */
    @POST("complete_workout")
    suspend fun completeWorkout(@Body request: CompleteWorkoutRequest): Response<BaseApiResponse<PostWorkout>>

    /**
     * Unlike complete_workout, this call's reply carries no payload.
     */
    @POST("quick_start_workout")
    suspend fun completeQuickStartWorkout(@Body rqt: QuickStartWorkoutRequest): Response<BaseApiResponse<Unit>>

    @POST("date_wise_workout_history")
    suspend fun fetchWorkoutsHistory(@Body rqt: WorkoutHistoryRequest): Response<BaseApiResponse<WorkoutHistoryResponse>>

    @POST("user_workout_history")
    suspend fun getUserWorkoutHistory(@Body request: UserWorkoutHistoryRequest): Response<BaseApiResponse<UserWorkoutHistoryResponse>>

    @POST("add_workout_to_workout_plan")
    suspend fun addWorkoutToProgram(@Body rqt: AddWorkoutToProgramRequest): Response<BaseApiResponse<Unit>>

    @POST("remove_workout_from_workout_plan")
    suspend fun removeWorkoutFromProgram(@Body rqt: RemoveWorkoutFromProgramRequest): Response<BaseApiResponse<Unit>>

    @POST("repeat_workout")
    suspend fun repeatWorkout(@Body rqt: RepeatWorkoutRequest): Response<BaseApiResponse<Unit>>

    /**
     * This is the only workout-editing call here that returns a typed SwapExerciseResponse instead
     * of Unit.
     */
    @POST("swap_exercise")
    suspend fun switchExercise(@Body rqt: SwapExerciseRequest): Response<BaseApiResponse<SwapExerciseResponse>>

    @POST("delete_custom_program")
    suspend fun deleteCustomProgram(@Body rqt: DeleteCustomProgramRequest): Response<BaseApiResponse<Unit>>

    /**
     * The reply is typed as a List<UserProgram> rather than Unit, so a program list arrives in the
     * same round trip as the delete. update_workout_plan_v2 below does the same.
     */
    @POST("delete_user_programs")
    suspend fun deleteUserProgram(@Body rqt: DeleteUserProgramRequest): Response<BaseApiResponse<List<UserProgram>>>

    @POST("reset_workout_plan")
    suspend fun resetProgram(@Body rqt: ResetWorkoutPlanRequest): Response<BaseApiResponse<Unit>>

    @POST("update_workout_plan_v2")
    suspend fun switchProgram(@Body rqt: UpdateWorkoutPlanRequest): Response<BaseApiResponse<List<UserProgram>>>

    /**
     * In this and every other form-encoded method, the action field repeats the path segment by
     * default and device defaults to "android". Callers normally leave both alone, because an
     * override changes what the server receives.
     */
    @FormUrlEncoded
    @POST("delete_custom_workout")
    suspend fun deleteCustomWorkout(
        @Field("workout_id") workoutId: String,
        @Field("action") action: String = "delete_custom_workout",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    @POST("get_program_details")
    suspend fun getProgramDetails(@Body request: GetProgramDetailsRequest): Response<BaseApiResponse<GetProgramDetailsResponse>>

    /**
     * Shares the get_topic_tags path with getTopicTags further down. This version suspends and
     * parses into GetTopicTagsResponse, while the other returns an untyped Call.
     */
    @FormUrlEncoded
    @POST("get_topic_tags")
    suspend fun getTopicTagsV2(
        @Field("action") action: String = "get_topic_tags", @Field("device") device: String = "android"
    ): Response<BaseApiResponse<GetTopicTagsResponse>>

    @POST("get_category")
    suspend fun fetchWorkoutCategory(
        @Body rqt: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<List<WorkoutCategoryResponse>>>

    /**
     * The forum list uses the v3 path and a typed ForumDataRequest body.
     */
    @POST("get_forum_list_v3")
    suspend fun getForumData(@Body request: ForumDataRequest): Response<BaseApiResponse<ForumDataResponse>>

    @POST("update_preferences")
    suspend fun updatePreferences(@Body rqt: UpdatePreferencesRequest): Response<BaseApiResponse<Unit>>

    /**
     * Two methods hit activate_subscription. This one sends a
     * MemberShipActivateSubscriptionRequest and returns a Call that must be executed or enqueued.
     * The next one sends a SingleProgramActivateSubscriptionRequest and suspends, with a Boolean
     * payload.
     */
    @Headers("Content-Type: application/json")
    @POST("activate_subscription")
    fun activateSubscription(@Body request: MemberShipActivateSubscriptionRequest): Call<ApiResponse>

    @Headers("Content-Type: application/json")
    @POST("activate_subscription")
    suspend fun activeSubscriptionV2(@Body request: SingleProgramActivateSubscriptionRequest): Response<BaseApiResponse<Boolean>>

    /**
     * The email argument is sent under the field name user_login, not email.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    suspend fun forgotPassword(
        @Field("user_login") email: String,
        @Field("action") action: String = "forgot_password",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Retrofit converts field values to strings, so the Boolean encryption flag travels as the
     * text "true" unless a caller passes false.
     */
    @FormUrlEncoded
    @POST("update_password")
    fun updateNewPassword(
        @Field("password") password: String,
        @Field("action") action: String = "update_password",
        @Field("encryption") encryption: Boolean = true,
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * The form body holds only the two defaulted fields, so a caller can invoke this with no
     * arguments at all.
     */
    @FormUrlEncoded
    @POST("delete_user_account")
    fun deleteAndCancelAccount(
        @Field("action") action: String = "delete_user_account", @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * The JSON header applies to the serialized UpdateDeviceKeyRequest, and the reply carries no
     * payload.
     */
    @Headers("Content-Type: application/json")
    @POST("update_device_key")
    suspend fun updateDeviceKey(@Body request: UpdateDeviceKeyRequest): Response<BaseApiResponse<Unit>>

    /**
     * The integer page is sent as its decimal text. The remaining fields are all caller-supplied
     * strings except the two defaults.
     */
    @FormUrlEncoded
    @POST("get_by_category")
    fun getVideoPostsByCategory(
        @Field("category_id") categoryId: String,
        @Field("sort_by") sortBy: String,
        @Field("page") page: Int,
        @Field("action") action: String = "get_by_category",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("get_single_post")
    fun getPostById(
        @Field("post_id") postId: String,
        @Field("action") action: String = "get_single_post",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * postAction is an Int that Retrofit converts to its decimal text for the form field.
     */
    @FormUrlEncoded
    @POST("add_favourites")
    fun addToFavouritePosts(
        @Field("post_id") postId: String,
        @Field("post_action") postAction: Int,
        @Field("action") action: String = "add_favourites",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * page is typed Any, and Retrofit turns it into text through its string converter, which by
     * default calls toString. Because Any here is non-null, the field is always present.
     */
    @FormUrlEncoded
    @POST("get_post_comment")
    fun getPostComments(
        @Field("post_id") postId: String,
        @Field("page") page: Any,
        @Field("action") action: String = "get_post_comment",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * parentComment is a non-null String, so callers must always pass a value for parent_comment.
     */
    @FormUrlEncoded
    @POST("add_post_comment")
    suspend fun addPostCommentV2(
        @Field("post_id") postId: String,
        @Field("comment") comment: String,
        @Field("parent_comment") parentComment: String,
        @Field("action") action: String = "add_post_comment",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Comment>>

    /**
     * The suspend counterpart for removing a comment. It sends comment_id, whereas the delete_v2
     * methods below send reply_id or topic_id plus a delete type.
     */
    @FormUrlEncoded
    @POST("delete_comment")
    suspend fun deleteExploreCommentsV2(
        @Field("comment_id") commentsId: String,
        @Field("action") action: String = "delete_comment",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Shares add_watch with markWatchedPostV2. This variant sends a time field, while the other
     * sends total_duration and watch_later instead, so the server receives different keys
     * depending on which method is called.
     */
    @FormUrlEncoded
    @POST("add_watch")
    suspend fun updateWatchingTimeV2(
        @Field("post_id") postId: String,
        @Field("video_id") videoId: String,
        @Field("time") time: String,
        @Field("action") action: String = "add_watch",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * watch_later defaults to 0, so it is always sent. It is only different when a caller passes
     * another integer.
     */
    @FormUrlEncoded
    @POST("add_watch")
    suspend fun markWatchedPostV2(
        @Field("post_id") postId: String,
        @Field("video_id") videoId: String,
        @Field("total_duration") totalDuration: String,
        @Field("watch_later") watchLater: Int = 0,
        @Field("action") action: String = "add_watch",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Both fields are defaulted, so the call needs no arguments and returns the categories as a
     * list.
     */
    @FormUrlEncoded
    @POST("getlearn_v2")
    suspend fun getLearn(
        @Field("action") action: String = "getlearn_v2",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<List<LearnCategory>>>

    /**
     * The body consists only of the defaulted action and device fields.
     */
    @FormUrlEncoded
    @POST("userisnotified")
    fun userIsNotified(
        @Field("action") action: String = "userisnotified", @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * Shares tag_subscription with toggleSubscribedTag. Both send the same fields, but this one
     * returns a Call and the other suspends.
     */
    @FormUrlEncoded
    @POST("tag_subscription")
    fun subscribeTag(
        @Field("tag_id") tagId: String,
        @Field("subscribe") subscribe: Int,
        @Field("action") action: String = "tag_subscription",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * The payload is typed Any, so whatever the server returns is left untyped for the caller to
     * inspect.
     */
    @FormUrlEncoded
    @POST("tag_subscription")
    suspend fun toggleSubscribedTag(
        @Field("tag_id") tagId: String,
        @Field("subscribe") subscribe: Int,
        @Field("action") action: String = "tag_subscription",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Any>>

    @FormUrlEncoded
    @POST("get_topic_tags")
    fun getTopicTags(
        @Field("action") action: String = "get_topic_tags", @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * page comes after the defaulted action parameter. A positional call must therefore also
     * supply action, while named arguments keep the default.
     */
    @FormUrlEncoded
    @POST("get_topic_by_tag_id")
    fun getTopicsByTag(
        @Field("tag_id") tagId: String,
        @Field("action") action: String = "get_topic_by_tag_id",
        @Field("page") page: Int,
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * Shares the subscription path and fields with toggleSubscribe below. This is the
     * Call-returning variant.
     */
    @FormUrlEncoded
    @POST("subscription")
    fun subscribeForumAndTopic(
        @Field("subscription_item") subscriptionItem: String,
        @Field("action") action: String = "subscription",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * Suspends and expects no payload, unlike subscribeForumAndTopic, which yields an ApiResponse.
     */
    @FormUrlEncoded
    @POST("subscription")
    suspend fun toggleSubscribe(
        @Field("subscription_item") subscriptionItem: String,
        @Field("action") action: String = "subscription",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Shares delete_v2 with deleteTopic further down. This one identifies the target by reply_id,
     * the other by topic_id, and both require a delete_type string.
     */
    @FormUrlEncoded
    @POST("delete_v2")
    fun deleteCommentAndReply(
        @Field("reply_id") replyId: String,
        @Field("delete_type") deleteType: String,
        @Field("action") action: String = "delete_v2",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * The search term is sent under search_term, and the page number as decimal text.
     */
    @FormUrlEncoded
    @POST("search")
    fun searchVideoPost(
        @Field("search_term") search: String,
        @Field("page") page: Int,
        @Field("action") action: String = "search",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /** Posts saved to watch later, one page at a time. */
    @FormUrlEncoded
    @POST("get_watch_later")
    fun getWatchLater(
        @Field("page") page: Int,
        @Field("action") action: String = "get_watch_later",
        @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * Takes no caller input. The body is just the two defaulted fields.
     */
    @FormUrlEncoded
    @POST("user_subscription_status")
    fun checkUserSubscriptionStatus(
        @Field("action") action: String = "user_subscription_status", @Field("device") device: String = "android"
    ): Call<ApiResponse>

    /**
     * authKey follows several defaulted parameters and has no default itself. Callers must
     * therefore name it or supply every preceding field. forumId is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("user_register_challenge")
    suspend fun registerChallenge(
        @Field("forum_id") forumId: Int,
        @Field("action") action: String = "user_register_challenge",
        @Field("device") device: String = "android",
        @Field("auth_key") authKey: String
    ): Response<BaseApiResponse<Unit>>

    @Multipart
    @POST("user_profile")
    suspend fun editUserProfileV2(
        @PartMap params: HashMap<String, @JvmSuppressWildcards RequestBody>,
        @Part userProfileAvatar: MultipartBody.Part? = null
    ): Response<BaseApiResponse<User>>

    /**
     * Same multipart layout as the profile call. The cover part is optional and omitted when null,
     * and the reply is an untyped ApiResponse through a Call.
     */
    @Multipart
    @POST("create_workout_plan")
    fun createCustomProgram(
        @PartMap params: HashMap<String, @JvmSuppressWildcards RequestBody>,
        @Part workoutPlanCover: MultipartBody.Part? = null
    ): Call<ApiResponse>

    /**
     * Mirrors createCustomProgram but targets create_own_workout with a workout cover part.
     */
    @Multipart
    @POST("create_own_workout")
    fun createCustomWorkout(
        @PartMap params: HashMap<String, @JvmSuppressWildcards RequestBody>,
        @Part workoutCover: MultipartBody.Part? = null
    ): Call<ApiResponse>

    /**
     * Uses the same map-plus-optional-cover layout as createCustomProgram, but posts to
     * add_workout_in_week.
     */
    @Multipart
    @POST("add_workout_in_week")
    fun editCustomProgram(
        @PartMap params: HashMap<String, @JvmSuppressWildcards RequestBody>,
        @Part workoutPlanCover: MultipartBody.Part? = null
    ): Call<ApiResponse>

    /**
     * Unlike most workout edits here, the reply carries a WorkoutResponse payload.
     */
    @POST("edit_workout")
    suspend fun editWorkout(@Body rqt: EditWorkoutRequest): Response<BaseApiResponse<WorkoutResponse>>

    /**
     * A GET request, so coachId is appended to the URL as the coach_id query parameter instead of
     * being sent in a body.
     */
    @GET("get_faqs")
    suspend fun fetchFAQbyCoach(
        @Query("coach_id") coachId: Int
    ): Response<BaseApiResponse<FAQResponse>>

    /**
     * This and the following GET endpoints take no parameters and send no body.
     */
    @GET("ratings")
    suspend fun fetchRatingsAndTestimonials(): Response<BaseApiResponse<RatingsAndReviewsResponse>>

    @GET("get_recommend_program")
    suspend fun getRecommendProgram(): Response<BaseApiResponse<List<RecommendProgramResponse>>>

    @GET("get_config")
    suspend fun getConfig(): Response<BaseApiResponse<CommonConfigResponse>>

    @GET("get_home_data")
    suspend fun preloadHomeData(): Response<BaseApiResponse<PreloadProgramsAndWorkoutsResponse>>

    /**
     * A POST with no body parameter, so Retrofit sends an empty body labelled JSON by the header.
     * It shares user_profile with editUserProfileV2, which posts multipart data instead.
     */
    @Headers("Content-Type: application/json")
    @POST("user_profile")
    suspend fun getUserProfile(): Response<BaseApiResponse<User>>

    @GET("get_survey_question")
    suspend fun fetchQuizOnboarding(): Response<BaseApiResponse<List<QuizOnboardingQuestionResponse>>>

    /**
     * The list itself is the whole request body, serialized by the converter as one top-level
     * collection.
     */
    @POST("onboarding")
    suspend fun completeQuizOnboarding(@Body rqt: List<QuizOnboardingRequest>): Response<BaseApiResponse<Unit>>

    /**
     * Each named RequestBody becomes one part, and a null optional part is omitted. The
     * attachments parts carry no name in the annotation, so each must already hold its own name
     * and filename from when it was built.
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
     * The default BaseRequest means the call can be made with no arguments.
     */
    @POST("mark_all_read_notification")
    suspend fun doMarkAllReadNotification(
        @Body request: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<Unit>>

    /**
     * Shares notification_preferences with the next method. This one sends a BaseRequest through
     * the converter, while the update sends a RequestBody the caller built itself.
     */
    @POST("notification_preferences")
    suspend fun fetchNotificationPreferences(
        @Body rqt: BaseRequest = BaseRequest()
    ): Response<BaseApiResponse<NotificationPreferenceResponse>>

    /**
     * The RequestBody is passed through unconverted, so the caller chooses both its content and
     * its media type. Both methods on this path parse the same NotificationPreferenceResponse.
     */
    @POST("notification_preferences")
    suspend fun updateNotificationPreferences(
        @Body params: RequestBody
    ): Response<BaseApiResponse<NotificationPreferenceResponse>>

    /**
     * Returns the same CalendarDataResponse type as updated_calendar, so either reply can feed the
     * same calendar model.
     */
    @Headers("Content-Type: application/json")
    @POST("updated_current_program")
    suspend fun updateCurrentProgram(@Body request: UpdateCurrentProgramRequest): Response<BaseApiResponse<CalendarDataResponse>>

    @POST("user_reaction")
    suspend fun doUserReaction(
        @Body request: UserReactionRequest
    ): Response<BaseApiResponse<UserReactionResponse>>

    @POST("search_forum")
    suspend fun searchForum(
        @Body request: SearchForumRequest
    ): Response<BaseApiResponse<SearchForumResponse>>

    @POST("topic_live_search")
    suspend fun getTopicLiveSearch(
        @Body request: TopicLiveSearchRequest
    ): Response<BaseApiResponse<TopicLiveSearchResponse>>

    /**
     * action, create_type, auth_key, parent, content and list_user_mentions have no defaults and
     * must be built by the caller as RequestBody values. The device part is created anew on each
     * call with toRequestBody and no media type. Null optional parts are left out of the request.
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
        @Part("list_user_mentions") mentions: RequestBody,
        @Part("video_id") videoId: RequestBody? = null,
        @Part attachments: List<MultipartBody.Part>? = null
    ): Response<BaseApiResponse<PostCommentReplyResponse>>

    /**
     * The reply is a list of UserMentionResponse entries built from the GetUserMentionsRequest.
     */
    @POST("get_user_mentions")
    suspend fun getUserMentions(@Body request: GetUserMentionsRequest): Response<BaseApiResponse<List<UserMentionResponse>>>

    /**
     * Sends only a default BaseRequest and expects no payload, so callers read the result from the
     * status and the envelope alone.
     */
    @POST("limit_switch_exercise")
    suspend fun incrementExerciseSwitchCountIfAllowed(@Body request: BaseRequest = BaseRequest()): Response<BaseApiResponse<Unit>>

    /**
     * Uses the same multipart scheme as createUpdateReply, with more optional parts: update_id,
     * title, content, mentions, tags, video_id and video_time are each dropped when null.
     * is_push_noti_broadcast, create_type, action, auth_key and parent are always required.
     */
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
        @Part("device") device: RequestBody = "android".toRequestBody(),
        @Part("tags") tags: RequestBody? = null,
        @Part("video_id") videoId: RequestBody? = null,
        @Part attachments: List<MultipartBody.Part>? = null
    ): Response<BaseApiResponse<TopicResponse>>

    /**
     * The trailing comma after the parameter is allowed by Kotlin and has no effect on the
     * request.
     */
    @POST("list_notification_v3")
    suspend fun getListNotification(
        @Body request: GetListNotificationRequest,
    ): Response<BaseApiResponse<GetListNotificationResponse>>

    /**
     * Deleting a notification returns no payload.
     */
    @POST("delete_notification")
    suspend fun deleteNotification(
        @Body rqt: DeleteNotificationRequest
    ): Response<BaseApiResponse<Unit>>

    /**
     * Replies to a comment come back as one GetRepliesResponse, selected by the
     * CommentReplyRequest.
     */
    @POST("list_reply_comment_v3")
    suspend fun getRepliesOfComment(
        @Body request: CommentReplyRequest,
    ): Response<BaseApiResponse<GetRepliesResponse>>

    /**
     * Returns the users who reacted, as a list of ReactedUserInfoResponse.
     */
    @POST("list_user_reaction")
    suspend fun getListUserReaction(
        @Body request: GetListUserReactionsRequest,
    ): Response<BaseApiResponse<List<ReactedUserInfoResponse>>>

    /**
     * The suspend delete_v2 variant. It sends topic_id where deleteCommentAndReply sends reply_id,
     * along with the same caller-supplied delete_type.
     */
    @FormUrlEncoded
    @POST("delete_v2")
    suspend fun deleteTopic(
        @Field("topic_id") topicId: String,
        @Field("delete_type") deleteType: String,
        @Field("action") action: String = "delete_v2",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Despite the V2 suffix on the method, the path posts to the v3 topic replies endpoint.
     */
    @POST("get_topic_replies_v3")
    suspend fun getTopicRepliesV2(
        @Body request: GetTopicDetailsRequest,
    ): Response<BaseApiResponse<GetTopicDetailsResponse>>

    /**
     * This and the next two endpoints each take a dedicated request object and parse a matching
     * response type.
     */
    @POST("get_statistic")
    suspend fun getReferralStatistic(
        @Body request: GetReferralStatisticRequest,
    ): Response<BaseApiResponse<GetReferralStatisticResponse>>

    @POST("get_affiliate_terms")
    suspend fun getAffiliateTermsOfUse(
        @Body request: GetAffiliateTermsOfUseRequest,
    ): Response<BaseApiResponse<AffiliateTermsOfUseResponse>>

    @POST("register_affiliate")
    suspend fun registerAffiliate(
        @Body request: RegisterAffiliateRequest,
    ): Response<BaseApiResponse<RegisterAffiliateResponse>>

    /**
     * tab is an integer sent as decimal text, and the default action value matches the path
     * segment exactly.
     */
    @FormUrlEncoded
    @POST("get_subscriprion_list")
    suspend fun getSubscriptionList(
        @Field("tab") tab: Int,
        @Field("action") action: String = "get_subscriprion_list",
        @Field("device") device: String = "android"
    ): Response<BaseApiResponse<GetSubscriptionListResponse>>

    /**
     * Takes a CreatePaymentIntentRequest body and parses the reply as a
     * CreatePaymentIntentResponse.
     */
    @POST("create_memberpress_intent")
    suspend fun createPaymentIntent(
        @Body requestBody: CreatePaymentIntentRequest
    ): Response<BaseApiResponse<CreatePaymentIntentResponse>>

    /**
     * Returns a PostWorkout, the same payload type as complete_workout.
     */
    @POST("update_workout_ratings")
    suspend fun updateWorkoutRatings(
        @Body requestBody: UpdateWorkoutRatingRequest
    ): Response<BaseApiResponse<PostWorkout>>

    /**
     * The default argument creates a new GetAllProgramsRequest on each call, so callers may omit
     * it.
     */
    @POST("get_program_list")
    suspend fun getAllPrograms(
        @Body request: GetAllProgramsRequest = GetAllProgramsRequest()
    ): Response<BaseApiResponse<GetAllProgramsResponse>>


    /**
     * The reply payload is typed Any and left untyped.
     */
    @POST("update_original_transaction")
    suspend fun updatePurchaseToken(
        @Body requestBody: UpdatePurchaseTokenRequest
    ): Response<BaseApiResponse<Any>>

    /**
     * Creating an exercise returns a List<Exercise> rather than a single item.
     */
    @POST("create_own_exercise")
    suspend fun createCustomExercise(
        @Body rqt: CreateCustomExerciseRequest
    ): Response<BaseApiResponse<List<Exercise>>>

    /**
     * The exercise library request and response types come from separate model packages.
     */
    @POST("get_exercises_list")
    suspend fun getExercisesListV2(
        @Body rqt: ExerciseLibraryRequest
    ): Response<BaseApiResponse<ExerciseLibraryDataResponse>>

    /**
     * The reply is a list with one ExerciseHistoryResponse per entry.
     */
    @POST("get_exercise_history_v2")
    suspend fun fetchExerciseHistory(
        @Body rqt: ExerciseHistoryRequest
    ): Response<BaseApiResponse<List<ExerciseHistoryResponse>>>

    /**
     * Unlike the other BaseRequest endpoints here, this parameter has no default, so callers must
     * always pass a request object.
     */
    @POST("get_exercise_set_types")
    suspend fun fetchSetTypeList(
        @Body requestBody: BaseRequest
    ):Response<BaseApiResponse<List<GetSetTypeItemResponse>>>
}
