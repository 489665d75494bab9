/*
 * Declares the Retrofit service for the app's backend, and every method here sends a POST with
 * either a form-encoded body or a multipart body. The form methods name the server operation in
 * the action field and send device as android by default. Kotlin default values fill these fixed
 * fields, so callers pass only the real inputs, by name when a default sits before a required
 * parameter. Older methods return Call<ApiResponse>, which the caller must execute or enqueue. The
 * suspend methods run inside a coroutine and return a Response, usually wrapping BaseApiResponse
 * with a typed data field.
 */
package com.dranelia.method.api

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.forum.GetSubscriptionListResponse
import com.dranelia.method.model.Workout
import com.dranelia.method.model.login.LOGIN_BYPASS
import java.util.HashMap
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Retrofit builds the implementation at runtime from these annotations, and only the declared
 * parameters are sent. A form field whose value is null is left out of the body, which is how the
 * optional ref_code defaults of null drop out.
 */
interface ApiInterface {
    /**
     * Sends credentials for the auth action. encryption defaults to true and, like every Boolean
     * field here, goes out as the text true or false. debug comes from LOGIN_BYPASS through
     * toBoolean, so it is true only when that string reads true in any letter case; anything else
     * sends false.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun login(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("ref_code") referralCode: String? = null,
        @Field("user_device_key") userDeviceKey: String?,
        @Field("action") action: String? = "auth",
        @Field("encryption") encryption: Boolean = true,
        @Field("device") device: String? = "android",
        @Field("debug") debug: Boolean = LOGIN_BYPASS.toBoolean()
    ): Call<ApiResponse>

    /**
     * Sends the same action, package name and fields as activateUser, plus payment_intent_id. A
     * non-2xx status comes back as an unsuccessful Response rather than an exception, but network
     * failures still throw from the suspend call.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun activeSubscriptionV2(
        @Field("action") action: String? = "activate_subscription",
        @Field("device") device: String? = "android",
        @Field("package_name") packageName: String? = "com.dranelia.method",
        @Field("activate") activateEmail: String?,
        @Field("transaction_id") transactionId: String?,
        @Field("subscription_id") productId: String?,
        @Field("order_id") orderId: String?,
        @Field("user_device_key") userDeviceKey: String?,
        @Field("payment_intent_id") paymentIntentId: String?,
        @Field("ref_code") referralCode: String? = null,
    ): Response<BaseApiResponse<Boolean>>

    /**
     * The email travels under the field name activate. Every parameter without a default must be
     * passed, and a null one is simply omitted.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun activateUser(
        @Field("activate") email: String?,
        @Field("subscription_id") subscription_id: String?,
        @Field("transaction_id") transaction_id: String?,
        @Field("order_id") order_id: String?,
        @Field("user_device_key") user_device_key: String?,
        @Field("package_name") package_name: String? = "com.dranelia.method",
        @Field("action") action: String? = "activate_subscription",
        @Field("device") device: String? = "android",
        @Field("ref_code") referralCode: String? = null,
    ): Call<ApiResponse>

    /**
     * Records progress with the add_watch action. time is already a string and is sent exactly as
     * given.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun updateWatchingTime(
        @Field("post_id") postId: String?,
        @Field("video_id") videoId: String?,
        @Field("time") time: String?,
        @Field("action") action: String? = "add_watch",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Uses the same add_watch action as updateWatchingTime and watchLater, so the requests differ
     * only in which fields they carry. This one adds total_duration, and watch_later defaults to
     * 0.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun markWatched(
        @Field("post_id") postId: String?,
        @Field("video_id") videoId: String?,
        @Field("total_duration") totalDuration: String?,
        @Field("watch_later") watchLater: Int = 0,
        @Field("action") action: String? = "add_watch",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Sends only post_id and the caller's watch_later flag under add_watch, with no video_id.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun watchLater(
        @Field("post_id") postId: String?,
        @Field("watch_later") watchLater: Int,
        @Field("action") action: String? = "add_watch",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * A paged listing for one category. page and sort_by are required and are sent verbatim, so
     * page numbering follows whatever the caller passes.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun learnSubCategoriesData(
        @Field("category_id") categoryId: String?,
        @Field("sort_by") sort_by: String,
        @Field("page") page: Int,
        @Field("action") action: String? = "get_by_category",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Each map entry becomes one part named by its key. Because no fields are fixed here, any
     * action or device value has to be placed in the map by the caller.
     */
    @Multipart
    @POST("index.php")
    fun uploadMultipart(@PartMap params: HashMap<String, RequestBody>): Call<ApiResponse>

    /**
     * The suspend twin of uploadMultipart takes the same map and returns Response<ApiResponse>.
     * Callers check isSuccessful and body instead of enqueuing a Call.
     */
    @Multipart
    @POST("index.php")
    suspend fun uploadMultipartV2(@PartMap params: HashMap<String, RequestBody>): Response<ApiResponse>

    /**
     * The leading slash makes Retrofit resolve /api/v3/index.php from the host root, dropping any
     * path in the base URL, unlike the plain index.php entries. page follows a defaulted
     * parameter, so callers pass it by name.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun getTopicsByTag(
        @Field("tag_id") tagId: String?,
        @Field("action") action: String? = "get_topic_by_tag_id",
        @Field("page") page: Int,
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Called with no arguments, it sends only the default action and device.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun getTopicTags(
        @Field("action") action: String? = "get_topic_tags",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * deleteTopic, deleteComment and deleteReply share the delete_v2 action and differ only in
     * which id field they send. delete_type is passed through untouched.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun deleteTopic(
        @Field("topic_id") topic_id: String?,
        @Field("delete_type") delete_type: String?,
        @Field("action") action: String? = "delete_v2",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun deleteComment(
        @Field("comment_id") comment_id: String?,
        @Field("delete_type") delete_type: String?,
        @Field("action") action: String? = "delete_v2",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun deleteReply(
        @Field("reply_id") replyId: String?,
        @Field("delete_type") deleteType: String?,
        @Field("action") action: String? = "delete_v2",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * tab is an Int sent as text. The action string goes out exactly as spelled, so it must match
     * the server's key character for character.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    suspend fun getSubscribeData(
        @Field("tab") tab: Int,
        @Field("action") action: String? = "get_subscriprion_list",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<GetSubscriptionListResponse>>
    /**
     * Sends the same fields as tagSubscribe. Its data is typed Any, so the payload stays untyped.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    suspend fun toggleSubscribedTag(
        @Field("tag_id") tagId: String?,
        @Field("subscribe") subscribe: Int,
        @Field("action") action: String? = "tag_subscription",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<Any>>

    /**
     * Call form of the same tag_subscription request. subscribe is sent as an Int flag.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun tagSubscribe(
        @Field("tag_id") tagId: String?,
        @Field("subscribe") subscribe: Int,
        @Field("action") action: String? = "tag_subscription",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Its data is typed Unit, so callers learn only whether the call succeeded.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    suspend fun toggleSubscribe(
        @Field("subscription_item") subscriptionItem: String?,
        @Field("action") action: String? = "subscription",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Sends exactly the same action and fields as toggleSubscribe; only the return style differs.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun checkSubscribe(
        @Field("subscription_item") subscriptionItem: String?,
        @Field("action") action: String? = "subscription",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * No inputs beyond the defaulted action and device.
     */
    @FormUrlEncoded
    @POST("/api/v3/index.php")
    fun userIsNotified(
        @Field("action") action: String? = "userisnotified",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Fetches one workout by its id together with block and plan ids, with isCompleted sent as an
     * Int flag. The data type Workout? lets a successful wrapper carry no workout, so callers must
     * handle null.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun getWorkoutV2(
        @Field("workout_id") workoutId: String?,
        @Field("workout_block_id") workout_block_id: String?,
        @Field("plan_id") plan_id: String?,
        @Field("is_completed") isCompleted: Int,
        @Field("action") action: String? = "get_workout_by_id",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<Workout?>>

    /**
     * Sends the new password with encryption true by default, as login does. No current password
     * field is part of this request.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun setPassword(
        @Field("password") password: String?,
        @Field("action") action: String? = "update_password",
        @Field("encryption") encryption: Boolean = true,
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun cancelAccount(
        @Field("action") action: String? = "delete_user_account",
        @Field("device") device: String? = "android",
    ): Call<ApiResponse>

    /**
     * Unlike the other calls, auth_key travels as a required non-null form field, and forum_id is
     * a required Int.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun registerChallenge(
        @Field("forum_id") forumId: Int,
        @Field("action") action: String? = "user_register_challenge",
        @Field("device") device: String? = "android",
        @Field("auth_key") authKey: String
    ): Response<BaseApiResponse<Unit>>

    /**
     * page is typed Any?, so Retrofit sends its toString text, for example the Int 2 as 2. The
     * field is dropped when page is null.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun getPostComments(
        @Field("post_id") postId: String?,
        @Field("page") page: Any?,
        @Field("action") action: String? = "get_post_comment",
        @Field("device") device: String? = "android",
    ): Call<ApiResponse>

    /**
     * A null parentComment leaves the parent_comment field out of the body.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun postCommentsData(
        @Field("post_id") postId: String?,
        @Field("comment") comment: String?,
        @Field("parent_comment") parentComment: String?,
        @Field("action") action: String? = "add_post_comment",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Uses the delete_comment action on index.php, separate from the delete_v2 calls under
     * /api/v3.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun deleteComments(
        @Field("comment_id") commentsId: String?,
        @Field("action") action: String? = "delete_comment",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun currentDailyWorkout(
        @Field("action") action: String? = "current_daily_workout",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Its data is typed Unit, so only the status of the reply matters.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun deleteMyWorkout(
        @Field("workout_id") workoutId: String?,
        @Field("action") action: String? = "delete_custom_workout",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * Despite the nullable types, Retrofit throws IllegalArgumentException at call time for a null
     * map, a null key or a null part, so every entry must be filled.
     */
    @Multipart
    @POST("index.php")
    fun createEditOwnProgram(@PartMap params: kotlin.collections.HashMap<String?, RequestBody?>?): Call<ApiResponse>

    /**
     * Follows the same multipart rules as createEditOwnProgram. No fields are fixed, so everything
     * sent must be inside the map.
     */
    @Multipart
    @POST("index.php")
    fun saveOwnWorkout(@PartMap params: kotlin.collections.HashMap<String?, RequestBody?>?): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun subscriptionStatus(
        @Field("action") action: String? = "user_subscription_status",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * The email goes in the user_login field.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun forgotPassword(
        @Field("user_login") email: String?,
        @Field("action") action: String? = "forgot_password",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Suspend version of forgotPassword that sends identical fields.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun forgotPasswordV2(
        @Field("user_login") email: String?,
        @Field("action") action: String? = "forgot_password",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * search_term and page come before the defaults and must be supplied. A null search term drops
     * that field entirely.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun searchVideo(
        @Field("search_term") search: String?, @Field("page") page: Int, @Field("action") action: String? = "search",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * The auth_key is sent in the form body.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun replaceToken(
        @Field("auth_key") auth_key: String?,
        @Field("action") action: String? = "replace_token",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    @FormUrlEncoded
    @POST("index.php")
    fun postByIdData(
        @Field("post_id") postId: String?,
        @Field("action") action: String? = "get_single_post",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * post_action is an Int flag set by the caller; the action stays add_favourites for every
     * value.
     */
    @FormUrlEncoded
    @POST("index.php")
    fun favourites(
        @Field("post_id") postId: String?,
        @Field("post_action") postAction: Int,
        @Field("action") action: String? = "add_favourites",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * Posts to /api/v3/food.php from the host root rather than to index.php.
     */
    @FormUrlEncoded
    @POST("/api/v3/food.php")
    fun learnData(
        @Field("action") action: String? = "getlearn_v2",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /**
     * The only call to signup.php. Names, email and device key are non-null Strings, so Kotlin
     * rejects nulls before the request is built. Only ref_code may be null, and it is then
     * omitted.
     */
    @FormUrlEncoded
    @POST("signup.php")
    suspend fun signupV2(
        @Field("firstname") firstName: String,
        @Field("lastname") lastName: String,
        @Field("email") email: String,
        @Field("user_device_key") userDeviceKey: String,
        @Field("ref_code") referralCode: String? = null,
        @Field("action") action: String? = "signup",
        @Field("device") device: String? = "android",
    ): Response<BaseApiResponse<Unit>>

    /**
     * Sends the new key under the same user_device_key field that login and signup use.
     */
    @FormUrlEncoded
    @POST("index.php")
    suspend fun updateDeviceKey(
        @Field("user_device_key") newDeviceKey: String?,
        @Field("action") action: String? = "update_device_key",
        @Field("device") device: String? = "android"
    ): Response<BaseApiResponse<Unit>>

    /**
     * On success, data holds the updated User as a typed object rather than the loose ApiResponse.
     */
    @Multipart
    @POST("index.php")
    suspend fun editProfile(
        @PartMap parameters: HashMap<String, RequestBody>,
    ): Response<BaseApiResponse<User>>

    /** The signed-in user's profile (data holds the user). */
    @FormUrlEncoded
    @POST("index.php")
    fun getProfile(
        @Field("action") action: String? = "user_profile",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>

    /** Posts saved to watch later, one page at a time. */
    @FormUrlEncoded
    @POST("index.php")
    fun getWatchLater(
        @Field("page") page: Int,
        @Field("action") action: String? = "get_watch_later",
        @Field("device") device: String? = "android"
    ): Call<ApiResponse>
}
