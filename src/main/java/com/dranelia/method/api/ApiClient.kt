package com.dranelia.method.api

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.dranelia.method.BuildConfig
import com.dranelia.method.data.remote.DraneliaApiPath
import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.network.impl.VersionInterceptor
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The callback client for the PHP API (ApiInterface: index.php with an "action" field, plus
 * /api/v3/index.php, /api/v3/food.php and signup.php). Each call is sent in the background and its
 * result comes back on the main thread: onResponse when the body's success is 1, onFailure
 * otherwise (HTTP status, the body's error code, its message and the body).
 * ApiSwitcher picks these calls when the .NET API is switched off.
 */
object ApiClient {

    interface ApiRequestCallback {
        fun onResponse(response: ApiResponse?)
        fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?)
    }

    const val DEVICE = ApiConstants.DEVICE

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val api: ApiInterface by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(ApiConstants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConstants.OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConstants.OKHTTP_UPLOAD_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(AppInterceptor())
            .addInterceptor(VersionInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("dranelia.api.php", BuildConfig.NEW_PHP_BASE_API_URL))
            .client(client)
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setStrictness(Strictness.LENIENT).create()))
            .build()
            .create(ApiInterface::class.java)
    }

    fun toRequestBody(value: String?): RequestBody = value.orEmpty().toRequestBody("text/plain".toMediaTypeOrNull())

    /** An image URL with the Referer header the PHP server's media wants; null for a missing or blank URL. */
    fun getUrlWithHeaders(url: String?): GlideUrl? {
        if (url.isNullOrBlank()) return null
        return GlideUrl(url, LazyHeaders.Builder().addHeader("Referer", BuildConfig.EXOPLAYER_HEADER_REFERER).build())
    }

    private fun Call<ApiResponse>.send(callback: ApiRequestCallback) {
        enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                val body = response.body() ?: response.errorBody()?.string()?.let {
                    runCatching { GsonBuilder().create().fromJson(it, ApiResponse::class.java) }.getOrNull()
                }
                if (response.isSuccessful && body?.success == 1) {
                    callback.onResponse(body)
                } else {
                    callback.onFailure(response.code(), body?.errCode, body?.message ?: response.message(), body)
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                callback.onFailure(null, null, t.localizedMessage, null)
            }
        })
    }

    // region Account
    /** The password goes out RSA-encrypted (encryption = true); a referral code from the splash link rides along. */
    fun login(username: String, password: String, referralCode: String?, callback: ApiRequestCallback) =
        api.login(
            username = username,
            password = Extensions.encryptRSA(password),
            referralCode = referralCode?.takeIf { it.isNotBlank() },
            userDeviceKey = DataManager.fcmToken
        ).send(callback)

    /** Swaps the old app's key (kCurrentUser) for a current one: data.token. */
    fun replaceToken(token: String, callback: ApiRequestCallback) = api.replaceToken(token).send(callback)

    fun forgotPassword(email: String, callback: ApiRequestCallback) = api.forgotPassword(email).send(callback)

    fun setPassword(newPassword: String, apiRequestCallback: ApiRequestCallback) =
        api.setPassword(Extensions.encryptRSA(newPassword)).send(apiRequestCallback)

    fun subscriptionStatus(callback: ApiRequestCallback) = api.subscriptionStatus().send(callback)

    fun cancelAccount(callback: ApiRequestCallback) = api.cancelAccount().send(callback)

    /** Activates a Play purchase on the server; the server checks the purchase before granting anything. */
    fun activate(
        email: String,
        subscriptionId: String,
        transactionId: String,
        orderId: String,
        referralCode: String?,
        callback: ApiRequestCallback
    ) = api.activateUser(
        email = email,
        subscription_id = subscriptionId,
        transaction_id = transactionId,
        order_id = orderId,
        user_device_key = DataManager.fcmToken,
        referralCode = referralCode?.takeIf { it.isNotBlank() }
    ).send(callback)
    // endregion

    /**
     * A copy of the file at [path] (a file path or a content/file Uri) in the app's cache folder;
     * uploads read the copy, so the original may change or go away meanwhile.
     */
    fun createTemporaryFile(context: Context, path: String): File {
        val name = Uri.parse(path).lastPathSegment?.substringAfterLast('/') ?: "upload"
        val temp = File(context.cacheDir, "upload_${System.currentTimeMillis()}_$name")
        val uri = Uri.parse(path)
        val input = if (uri.scheme == "content" || uri.scheme == "file") context.contentResolver.openInputStream(uri)
        else File(path).inputStream()
        input?.use { source -> temp.outputStream().use { source.copyTo(it) } }
        return temp
    }

    /** The MIME type of a file [extension] ("jpg" gives "image/jpeg"); unknown ones are sent as binary. */
    fun getMimeType(extension: String?): String =
        extension?.lowercase()?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) } ?: "application/octet-stream"

    private fun part(value: String?): RequestBody = toRequestBody(value)

    private fun HashMap<String?, RequestBody?>.putFile(name: String, file: File?) {
        if (file == null || !file.exists()) return
        this["$name\"; filename=\"${file.name}"] = file.asRequestBody(getMimeType(file.extension).toMediaTypeOrNull())
    }

    /** Runs a suspend call of the API and reports it like the callback calls (the user or payload as data). */
    internal fun <T> launchAsCallback(callback: ApiRequestCallback, call: suspend () -> Response<com.valterel.nutrition_planner.utils.BaseApiResponse<T>>) {
        scope.launch {
            val result = try {
                val response = call()
                val body = response.body()
                val apiResponse = ApiResponse(
                    success = body?.success ?: 0,
                    errCode = body?.errCode,
                    message = body?.message ?: response.message(),
                    data = body?.data?.let { Gson().toJsonTree(it) },
                    user = body?.user
                )
                Result.success((response.isSuccessful && body?.success == 1) to (response.code() to apiResponse))
            } catch (e: Exception) {
                e.printDebugStackTrace()
                Result.failure(e)
            }
            mainHandler.post {
                result.fold(
                    onSuccess = { (ok, codeAndBody) ->
                        if (ok) callback.onResponse(codeAndBody.second)
                        else callback.onFailure(codeAndBody.first, codeAndBody.second.errCode, codeAndBody.second.message, codeAndBody.second)
                    },
                    onFailure = { callback.onFailure(null, null, it.localizedMessage, null) }
                )
            }
        }
    }

    // region Profile
    fun getProfile(callback: ApiRequestCallback) = api.getProfile().send(callback)

    /** Saves the profile; the avatar at [sourceFilePath] rides along when given, a blank password is left out. */
    fun editProfile(
        displayName: String?,
        userEmail: String?,
        userUrl: String?,
        description: String?,
        password: String?,
        sourceFilePath: String?,
        callback: ApiRequestCallback
    ) {
        val params = HashMap<String, RequestBody>()
        params["action"] = part("edit_profile")
        params["device"] = part(DEVICE)
        params["display_name"] = part(displayName)
        params["user_email"] = part(userEmail)
        params["user_url"] = part(userUrl)
        params["description"] = part(description)
        if (!password.isNullOrBlank()) {
            params["password"] = part(Extensions.encryptRSA(password))
            params["encryption"] = part("true")
        }
        sourceFilePath?.let { File(it) }?.takeIf { it.exists() }?.let { file ->
            params["avatar\"; filename=\"${file.name}"] = file.asRequestBody(getMimeType(file.extension).toMediaTypeOrNull())
        }
        launchAsCallback(callback) { api.editProfile(params) }
    }
    // endregion

    // region Explore (learn videos)
    fun learnData(callback: ApiRequestCallback) = api.learnData().send(callback)

    fun learnSubCategoriesData(categoryId: String, sortBy: String, page: Int, callback: ApiRequestCallback) =
        api.learnSubCategoriesData(categoryId, sortBy, page).send(callback)

    fun searchVideo(search: String, page: Int, callback: ApiRequestCallback) = api.searchVideo(search, page).send(callback)

    fun postByIdData(postId: String, callback: ApiRequestCallback) = api.postByIdData(postId).send(callback)

    fun getPostComments(postId: String, page: Any?, callback: ApiRequestCallback) =
        api.getPostComments(postId, page).send(callback)

    fun currentDailyWorkout(callback: ApiRequestCallback) = api.currentDailyWorkout().send(callback)

    /** [favourite] 1 adds the post to the favourites, 0 removes it. */
    fun favourites(postId: String, favourite: Int, callback: ApiRequestCallback) =
        api.favourites(postId, favourite).send(callback)

    fun getWatchLater(page: Int, callback: ApiRequestCallback) = api.getWatchLater(page).send(callback)
    // endregion

    // region Forum
    fun getTopicTags(callback: ApiRequestCallback) = api.getTopicTags().send(callback)

    fun getTopicById(tagId: String, page: Int, callback: ApiRequestCallback) =
        api.getTopicsByTag(tagId = tagId, page = page).send(callback)

    /** The "subscription" action toggles the subscription of a forum or topic; its message tells the new state. */
    fun checkSubscribe(subscriptionItem: String, callback: ApiRequestCallback) =
        api.checkSubscribe(subscriptionItem).send(callback)

    fun tagSubscribe(tagId: String, subscribe: Int, callback: ApiRequestCallback) =
        api.tagSubscribe(tagId, subscribe).send(callback)

    fun userIsNotified(callback: ApiRequestCallback) = api.userIsNotified().send(callback)

    /**
     * Deletes a topic, comment or reply: the type ("topic", "comment" or "reply") picks the call and
     * the id goes out as that item's id.
     */
    fun deleteItems(
        topicId: String? = null,
        postId: String? = null,
        type: String? = null,
        contentType: String? = null,
        callback: ApiRequestCallback
    ) {
        val id = topicId ?: postId
        when (val deleteType = type ?: contentType) {
            "comment" -> api.deleteComment(id, deleteType)
            "reply" -> api.deleteReply(id, deleteType)
            else -> api.deleteTopic(id, deleteType)
        }.send(callback)
    }
    // endregion

    // region Own workouts and programs
    /** Creates an own workout from its name, the exercises (program schedule JSON) and the cover. */
    fun saveOwnWorkoutV2(strWorkoutName: String?, programSchedule: String?, workoutCover: RequestBody?, callback: ApiRequestCallback) {
        val params = HashMap<String?, RequestBody?>()
        params["action"] = part(DraneliaApiPath.CREATE_OWN_WORKOUT)
        params["device"] = part(DEVICE)
        params["workout_name"] = part(strWorkoutName)
        params["program_schedule"] = part(programSchedule)
        workoutCover?.let { params["workout_cover\"; filename=\"cover.jpg"] = it }
        api.saveOwnWorkout(params).send(callback)
    }

    fun saveOwnWorkoutProgram(
        title: String?,
        overview: String?,
        coverFile: File?,
        workoutBlock: String?,
        experienceLevel: String?,
        equipmentNeeded: String?,
        notes: String?,
        createOwnProgramCallback: ApiRequestCallback
    ) = api.createEditOwnProgram(
        ownProgramParams(DraneliaApiPath.CREATE_WORKOUT_PLAN, null, title, overview, coverFile, workoutBlock, experienceLevel, equipmentNeeded, notes)
    ).send(createOwnProgramCallback)

    fun editOwnWorkoutProgram(
        workoutPlanId: Int?,
        title: String?,
        overview: String?,
        coverFile: File?,
        workoutBlock: String?,
        experienceLevel: String?,
        equipmentNeeded: String?,
        notes: String?,
        editOwnProgramCallback: ApiRequestCallback
    ) = api.createEditOwnProgram(
        ownProgramParams(DraneliaApiPath.ADD_WORKOUT_IN_WEEK, workoutPlanId?.toString(), title, overview, coverFile, workoutBlock, experienceLevel, equipmentNeeded, notes)
    ).send(editOwnProgramCallback)

    private fun ownProgramParams(
        action: String,
        workoutPlanId: String?,
        title: String?,
        overview: String?,
        coverFile: File?,
        workoutBlock: String?,
        experienceLevel: String?,
        equipmentNeeded: String?,
        notes: String?,
    ): HashMap<String?, RequestBody?> {
        val params = HashMap<String?, RequestBody?>()
        params["action"] = part(action)
        params["device"] = part(DEVICE)
        workoutPlanId?.let { params["workout_plan_id"] = part(it) }
        params["title"] = part(title)
        params["overview"] = part(overview)
        params["workout_block"] = part(workoutBlock)
        params["experience_level"] = part(experienceLevel)
        params["equipment_needed"] = part(equipmentNeeded)
        params["notes"] = part(notes)
        params.putFile("cover", coverFile)
        return params
    }
    // endregion
}
