/*
 * Every public method names an index.php action and its fields, then hands off to one of two
 * paths. post builds a form with action, device and auth_key. upload adds device and auth_key to a
 * multipart map the caller built. Both paths end in the private Call.send extension, which reads
 * the body or the error body as ApiResponse and chooses which callback method to call. The
 * Retrofit service and the main-thread Handler are created lazily on first use and then shared by
 * all calls.
 */
package com.dranelia.method.retrofit

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.dranelia.method.BuildConfig
import com.dranelia.method.DataManager
import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.views.PhotoItem
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.Strictness
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/**
 * The older app's callback client for the v1 PHP API (BuildConfig.OLD_PHP_BASE_API_URL, index.php
 * with an "action" field): every call is a form post carrying the action, the stored user's
 * auth_key (top-level DataManager) and the call's own fields. Results come back on the main
 * thread: onResponse when the body's success is 1, onFailure otherwise.
 * The current app's PHP client is com.dranelia.method.api.ApiClient.
 */
object ApiClient {

    /**
     * At most one of these methods is called per request, and never if the callback is null.
     * onFailure receives a null code and null response when the call threw or the photo file is
     * missing. Otherwise it receives the HTTP code and whatever body could be parsed.
     */
    interface ApiRequestCallback {
        fun onResponse(response: ApiResponse?)
        fun onFailure(code: Int?, message: String?, response: ApiResponse?)
    }

    private interface V1Api {
        @FormUrlEncoded
        @POST("index.php")
        fun send(@FieldMap fields: Map<String, String>): Call<ApiResponse>

        @Multipart
        @POST("index.php")
        fun upload(
            @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part files: List<MultipartBody.Part>
        ): Call<ApiResponse>
    }

    /**
     * Retrofit's callback executor posts every callback through this Handler onto the main looper.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Built on first use. These timeouts apply to every v1 request, uploads included.
     */
    private val api: V1Api by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(ApiConstants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConstants.OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConstants.OKHTTP_UPLOAD_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build()
        // If a JVM system property named dranelia.api.php is set, it replaces the built-in base
        // URL. Gson is lenient, so some malformed JSON from the server still parses.
        Retrofit.Builder()
            .baseUrl(System.getProperty("dranelia.api.php", BuildConfig.OLD_PHP_BASE_API_URL))
            .client(client)
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setStrictness(Strictness.LENIENT).create()))
            .build()
            .create(V1Api::class.java)
    }

    /**
     * A null value becomes an empty text/plain part, not a missing one.
     */
    fun toRequestBody(value: String?): RequestBody = value.orEmpty().toRequestBody("text/plain".toMediaTypeOrNull())

    /** An image URL with the Referer header the PHP server's media wants; null for a missing or blank URL. */
    fun getUrlWithHeaders(url: String?): GlideUrl? {
        if (url.isNullOrBlank()) return null
        return GlideUrl(url, LazyHeaders.Builder().addHeader("Referer", BuildConfig.EXOPLAYER_HEADER_REFERER).build())
    }

    /** now, in seconds since the epoch (the time stamp a workout saved for later carries) */
    fun timestamp(): Int = (System.currentTimeMillis() / 1000).toInt()

    /**
     * Both form posts and multipart uploads deliver their results through this extension.
     */
    private fun Call<ApiResponse>.send(callback: ApiRequestCallback?) {
        enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                // A non-2xx response has no body(), so the error body is parsed as ApiResponse
                // instead. Text that does not parse leaves body null.
                val body = response.body() ?: response.errorBody()?.string()?.let {
                    runCatching { Gson().fromJson(it, ApiResponse::class.java) }.getOrNull()
                }
                // Success requires both a 2xx status and success == 1. A 2xx response whose
                // success is, for example, 0 goes to onFailure, with the server's message if it
                // sent one and the HTTP reason phrase otherwise.
                if (response.isSuccessful && body?.success == 1) callback?.onResponse(body)
                else callback?.onFailure(response.code(), body?.message ?: response.message(), body)
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                // Network errors and conversion errors end up here with no code and no body, only
                // the throwable's message.
                callback?.onFailure(null, t.localizedMessage, null)
            }
        })
    }

    /** posts [action] with the session's auth_key and the given fields (null values are left out) */
    private fun post(action: String, callback: ApiRequestCallback?, vararg fields: Pair<String, Any?>) {
        // A new map is built for each call. The caller's fields are written last, so a field named
        // action, device or auth_key (for example a key inside saveWorkout's data) replaces the
        // fixed value.
        val form = HashMap<String, String>()
        form["action"] = action
        form["device"] = ApiConstants.DEVICE
        // An empty auth key means there is no stored session, and the field is left out instead of
        // being sent blank.
        if (DataManager.authKey.isNotEmpty()) form["auth_key"] = DataManager.authKey
        // Values go through toString(): the Int 3 is sent as "3" and a JsonObject as its JSON
        // text. Null values, such as a missing parent_id or sort_by, are dropped.
        for ((key, value) in fields) if (value != null) form[key] = value.toString()
        api.send(form).send(callback)
    }

    private fun upload(params: HashMap<String, RequestBody>, files: List<MultipartBody.Part>, callback: ApiRequestCallback?) {
        // The caller's map is copied, so the map passed in is never modified.
        val all = HashMap(params)
        // putIfAbsent keeps any device or auth_key the caller already set, the opposite precedence
        // to post.
        all.putIfAbsent("device", toRequestBody(ApiConstants.DEVICE))
        if (DataManager.authKey.isNotEmpty()) all.putIfAbsent("auth_key", toRequestBody(DataManager.authKey))
        api.upload(all, files).send(callback)
    }

    // region Content (home tabs, posts, series, comments)
    fun action(action: String, callback: ApiRequestCallback) = post(action, callback)

    /**
     * Sends the same action as action(), plus version=2.
     */
    fun actionV2(action: String, callback: ApiRequestCallback) = post(action, callback, "version" to 2)

    /**
     * The caller supplies the action name, and only page is added.
     */
    fun category(action: String, page: Int, callback: ApiRequestCallback) = post(action, callback, "page" to page)

    fun subcategory(categoryId: Int, page: Int, sortBy: String?, callback: ApiRequestCallback) =
        post("get_subcategory", callback, "category_id" to categoryId, "page" to page, "sort_by" to sortBy)

    fun subnavigation(pageIndex: Int, page: Int, callback: ApiRequestCallback) =
        post("get_subnavigation", callback, "page_index" to pageIndex, "page" to page)

    fun post(postId: Int, callback: ApiRequestCallback) = post("get_post", callback, "post_id" to postId)

    fun comments(postId: Int, page: Int, callback: ApiRequestCallback) =
        post("get_comments", callback, "post_id" to postId, "page" to page)

    /**
     * A null replyToId leaves parent_id out of the form.
     */
    fun addComment(postId: Int, comment: String, replyToId: Int?, callback: ApiRequestCallback) =
        post("add_comment", callback, "post_id" to postId, "comment" to comment, "parent_id" to replyToId)

    /**
     * Booleans are sent as 1 or 0, here and in switch_exercise and unlock_workout_plan.
     */
    fun search(query: String, page: Int, isTextSearch: Boolean, callback: ApiRequestCallback) =
        post("search", callback, "query" to query, "page" to page, "is_text" to if (isTextSearch) 1 else 0)

    fun markAsWatched(postId: Int, videoId: Int, timeSec: Int, callback: ApiRequestCallback) =
        post("mark_as_watched", callback, "post_id" to postId, "video_id" to videoId, "time_sec" to timeSec)

    /**
     * The callback may be null, in which case the result is discarded.
     */
    fun updateWatchTime(postId: Int, videoId: Int, seconds: Int, callback: ApiRequestCallback?) =
        post("update_watch_time", callback, "post_id" to postId, "video_id" to videoId, "time_sec" to seconds)

    fun unlockPost(categoryId: Int, callback: ApiRequestCallback) = post("unlock_post", callback, "category_id" to categoryId)

    /**
     * The ids are sent as one comma-joined field, so [4, 9] becomes "4,9". An empty list sends an
     * empty string, not a missing field.
     */
    fun freeUnlockTopic(ids: List<Int>, callback: ApiRequestCallback) = post("free_unlock_topic", callback, "ids" to ids.joinToString(","))

    fun askQuestion(question: String, callback: ApiRequestCallback) = post("ask_question", callback, "question" to question)

    fun liveStream(context: Context, callback: ApiRequestCallback) = post("get_live_stream", callback)

    fun pastLiveStreams(page: Int, callback: ApiRequestCallback) = post("get_past_live_streams", callback, "page" to page)

    fun getIntroVideos(callback: ApiRequestCallback) = post("get_intro_videos", callback)

    fun getDashboard(callback: ApiRequestCallback) = post("get_dashboard", callback)

    fun submitCrashCourseAnswer(answer: Int, callback: ApiRequestCallback) =
        post("submit_crash_course_answer", callback, "answer" to answer)

    /** a multipart form the caller filled, its action among the params */
    fun upload(params: HashMap<String, RequestBody>, callback: ApiRequestCallback) = upload(params, emptyList(), callback)
    // endregion

    // region Workout log (plans, weeks, workouts, history)
    fun getAllWorkoutPlans(context: Context, callback: ApiRequestCallback) = post("get_all_workout_plans", callback)

    /**
     * A null planId leaves workout_plan_id out of the form.
     */
    fun getWorkoutPlan(planId: Int?, context: Context, callback: ApiRequestCallback) =
        post("get_workout_plan", callback, "workout_plan_id" to planId)

    fun getWorkoutPlanOverview(planId: Int, context: Context, callback: ApiRequestCallback) =
        post("get_workout_plan_overview", callback, "workout_plan_id" to planId)

    fun updateWorkoutLogId(planId: Int, context: Context, callback: ApiRequestCallback) =
        post("update_workout_log_id", callback, "workout_plan_id" to planId)

    /**
     * workoutId is sent through toString(), so the Int 12 and the String "12" produce the same
     * field. A null blockId or planId drops its field.
     */
    fun getWorkout(workoutId: Any, blockId: String?, planId: String?, context: Context, callback: ApiRequestCallback) =
        post("get_workout", callback, "workout_id" to workoutId, "workout_block_id" to blockId, "workout_plan_id" to planId)

    fun getTaggedWorkouts(context: Context, callback: ApiRequestCallback) = post("get_tagged_workouts", callback)

    fun getLoggedWorkouts(context: Context, callback: ApiRequestCallback) = post("get_logged_workouts", callback)

    fun addWorkoutToPlan(workoutId: String, planId: String, blockId: String, context: Context, callback: ApiRequestCallback) =
        post("add_workout_to_plan", callback, "workout_id" to workoutId, "workout_plan_id" to planId, "workout_block_id" to blockId)

    fun removeWorkoutFromPlan(workoutId: String, planId: String, blockId: String, context: Context, callback: ApiRequestCallback) =
        post("remove_workout_from_plan", callback, "workout_id" to workoutId, "workout_plan_id" to planId, "workout_block_id" to blockId)

    fun reorderWorkouts(order: String, planId: String, blockId: String, context: Context, callback: ApiRequestCallback) =
        post("reorder_workouts", callback, "order" to order, "workout_plan_id" to planId, "workout_block_id" to blockId)

    /** a logged workout: [data] holds its fields (workout_id, workout_plan_id, exercises, ...) */
    fun saveWorkout(data: HashMap<String, String>, context: Context, callback: ApiRequestCallback) =
        post("save_workout", callback, *data.map { it.key to it.value }.toTypedArray())

    /**
     * All values are sent unchanged, and notes goes out under the key extra_notes.
     */
    fun completeWorkout(workoutId: String, rating: String, time: String, notes: String, planId: String, blockId: String, context: Context, callback: ApiRequestCallback) =
        post("complete_workout", callback, "workout_id" to workoutId, "rating" to rating, "time" to time,
            "extra_notes" to notes, "workout_plan_id" to planId, "workout_block_id" to blockId)

    fun workoutLogHistory(date: String, context: Context?, callback: ApiRequestCallback) =
        post("workout_log_history", callback, "date" to date)

    /**
     * isHome is sent as is_home, 1 or 0.
     */
    fun switchExercise(categoryId: Int, exerciseIndex: Int, workoutId: String, isHome: Boolean, context: Context, callback: ApiRequestCallback) =
        post("switch_exercise", callback, "category_id" to categoryId, "exercise_index" to exerciseIndex,
            "workout_id" to workoutId, "is_home" to if (isHome) 1 else 0)

    fun getExercisesLib(context: Context, callback: ApiRequestCallback) = post("get_exercises_lib", callback)

    fun getWorkoutTopics(page: Int, context: Context, callback: ApiRequestCallback) =
        post("get_workout_topics", callback, "page" to page)

    fun getStepsLeaderboard(tab: String, context: Context, callback: ApiRequestCallback) =
        post("get_steps_leaderboard", callback, "tab" to tab)

    /** unlocks a plan bought in Play: the server checks the purchase token before unlocking */
    fun unlockWorkoutPlan(planId: Int, singlePlan: Boolean, purchaseToken: String, orderId: String?, sku: String, context: Context, callback: ApiRequestCallback) =
        post("unlock_workout_plan", callback, "workout_plan_id" to planId, "single_plan" to if (singlePlan) 1 else 0,
            "transaction_id" to purchaseToken, "order_id" to orderId, "subscription_id" to sku)

    /** the server checks the purchase token before upgrading the membership */
    fun upgradeToLifetime(action: String, purchaseToken: String, orderId: String?, skuCode: String, packageName: String, callback: ApiRequestCallback) =
        post(action, callback, "transaction_id" to purchaseToken, "order_id" to orderId, "subscription_id" to skuCode, "package_name" to packageName)

    /** the server checks the purchase token before upgrading the membership */
    fun upgrade(email: String, purchaseToken: String, orderId: String?, skuCode: String, packageName: String, paidPrice: String, callback: ApiRequestCallback) =
        post("upgrade", callback, "email" to email, "transaction_id" to purchaseToken, "order_id" to orderId,
            "subscription_id" to skuCode, "package_name" to packageName, "paid_price" to paidPrice)
    // endregion

    // region Diet and challenge
    fun getMacros(callback: ApiRequestCallback) = post("get_macros", callback)

    /**
     * The JsonObject travels as its JSON text in a single form field. A null callback discards the
     * result.
     */
    fun saveMacros(macros: JsonObject, callback: ApiRequestCallback?) = post("save_macros", callback, "macros" to macros)

    fun getCheckIns(callback: ApiRequestCallback) = post("get_check_ins", callback)

    fun getDietPhotos(callback: ApiRequestCallback) = post("get_diet_photos", callback)

    fun uploadDietPhoto(uri: Uri, callback: ApiRequestCallback) {
        // The Uri's path is treated as a local file path. A Uri whose path does not name an
        // existing file fails the check below.
        val path = uri.path
        val file = path?.let { java.io.File(it) }
        if (file == null || !file.exists()) {
            // This failure is reported synchronously on the caller's thread, not posted to the
            // main thread, with no code and no body.
            callback.onFailure(null, "The photo could not be read", null)
            return
        }
        val part = MultipartBody.Part.createFormData("photo", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        // The action travels as a text part, and device and auth_key are added by upload.
        upload(hashMapOf("action" to toRequestBody("upload_diet_photo")), listOf(part), callback)
    }

    /** a diet check-in: the filled [params] plus the chosen photos' URLs */
    fun submitDietCheckIn(params: HashMap<String, RequestBody>, photos: ArrayList<PhotoItem>?, callback: ApiRequestCallback) {
        // The caller's map is copied, and action is set afterwards, so it overrides any action the
        // caller put in.
        val all = HashMap(params)
        all["action"] = toRequestBody("submit_diet_check_in")
        // Photos without a URL are skipped but keep their index, so the keys can have gaps, for
        // example photos[0] and photos[2] with no photos[1].
        photos?.forEachIndexed { index, photo -> photo.url?.let { all["photos[$index]"] = toRequestBody(it) } }
        upload(all, emptyList(), callback)
    }
    // endregion
}
