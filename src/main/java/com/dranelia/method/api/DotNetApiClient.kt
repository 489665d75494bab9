package com.dranelia.method.api

import android.os.Handler
import android.os.Looper
import com.dranelia.method.BuildConfig
import com.dranelia.method.api.ApiClient.ApiRequestCallback
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.payment.MemberShipActivateSubscriptionRequest
import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.network.impl.VersionInterceptor
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import java.io.File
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

/**
 * The callback client for the .NET API (DraneliaDotNetApi), the default backend. It reports like
 * [ApiClient]: onResponse on the main thread when the body's success is 1, onFailure otherwise.
 * ApiSwitcher picks these calls while the .NET API is switched on.
 */
object DotNetApiClient {

    private const val DEVICE = ApiConstants.DEVICE

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val api: DraneliaDotNetApi by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(ApiConstants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(ApiConstants.OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(ApiConstants.OKHTTP_UPLOAD_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(MigrationAppInterceptor())
            .addInterceptor(VersionInterceptor())
            .build()
        Retrofit.Builder()
            .baseUrl(System.getProperty("dranelia.api.dotnet", BuildConfig.DOT_NET_BASE_API_URL))
            .client(client)
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setStrictness(Strictness.LENIENT).create()))
            .build()
            .create(DraneliaDotNetApi::class.java)
    }

    private fun Call<ApiResponse>.send(callback: ApiRequestCallback) {
        enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                val body = response.body() ?: response.errorBody()?.string()?.let {
                    runCatching { Gson().fromJson(it, ApiResponse::class.java) }.getOrNull()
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

    private fun part(value: String?): RequestBody = value.orEmpty().toRequestBody("text/plain".toMediaTypeOrNull())

    private fun filePart(name: String, file: File?): MultipartBody.Part? = file?.takeIf { it.exists() }?.let {
        MultipartBody.Part.createFormData(name, it.name, it.asRequestBody(ApiClient.getMimeType(it.extension).toMediaTypeOrNull()))
    }

    // region Account
    /** Sets a new password (RSA-encrypted, as the server expects). */
    fun updateNewPassword(newPassword: String, apiRequestCallback: ApiRequestCallback) =
        api.updateNewPassword(Extensions.encryptRSA(newPassword)).send(apiRequestCallback)

    fun deleteAndCancelAccount(callback: ApiRequestCallback) = api.deleteAndCancelAccount().send(callback)

    fun checkUserSubscriptionStatus(callback: ApiRequestCallback) = api.checkUserSubscriptionStatus().send(callback)

    /** Activates a Play purchase on the server; the server checks the purchase before granting anything. */
    fun activateSubscription(
        email: String,
        subscriptionId: String,
        transactionId: String,
        orderId: String,
        referralCode: String?,
        callback: ApiRequestCallback
    ) = api.activateSubscription(
        MemberShipActivateSubscriptionRequest(
            email = email,
            subscriptionId = subscriptionId,
            transactionId = transactionId,
            orderId = orderId,
            userDeviceKey = DataManager.fcmToken,
            refCode = referralCode?.takeIf { it.isNotBlank() }
        )
    ).send(callback)

    /** Saves the profile; the avatar at [sourceFilePath] rides along when given, a blank password is left out. */
    fun editUserProfile(
        fcmToken: String?,
        displayName: String?,
        userEmail: String?,
        userUrl: String?,
        description: String?,
        password: String?,
        sourceFilePath: String?,
        callback: ApiRequestCallback
    ) {
        val params = HashMap<String, RequestBody>()
        params["device"] = part(DEVICE)
        params["user_device_key"] = part(fcmToken)
        params["display_name"] = part(displayName)
        params["user_email"] = part(userEmail)
        params["user_url"] = part(userUrl)
        params["description"] = part(description)
        if (!password.isNullOrBlank()) {
            params["password"] = part(Extensions.encryptRSA(password))
            params["encryption"] = part("true")
        }
        val avatar = filePart("avatar", sourceFilePath?.let { File(it) })
        ApiClient.launchAsCallback(callback) { api.editUserProfileV2(params, avatar) }
    }
    // endregion

    // region Explore (learn videos)
    fun getVideoPostsByCategory(categoryId: String, sortBy: String, page: Int, callback: ApiRequestCallback) =
        api.getVideoPostsByCategory(categoryId, sortBy, page).send(callback)

    fun getPostById(postId: String, callback: ApiRequestCallback) = api.getPostById(postId).send(callback)

    fun getPostComments(postId: String, page: Any, callback: ApiRequestCallback) =
        api.getPostComments(postId, page).send(callback)

    /** [favourite] 1 adds the post to the favourites, 0 removes it. */
    fun addToFavouritePosts(postId: String, favourite: Int, callback: ApiRequestCallback) =
        api.addToFavouritePosts(postId, favourite).send(callback)

    fun searchVideoPosts(search: String, page: Int, callback: ApiRequestCallback) =
        api.searchVideoPost(search, page).send(callback)

    fun getWatchLater(page: Int, callback: ApiRequestCallback) = api.getWatchLater(page).send(callback)
    // endregion

    // region Forum
    fun userIsNotified(callback: ApiRequestCallback) = api.userIsNotified().send(callback)

    fun subscribeTag(tagId: String, subscribe: Int, callback: ApiRequestCallback) =
        api.subscribeTag(tagId, subscribe).send(callback)

    fun getTopicTags(callback: ApiRequestCallback) = api.getTopicTags().send(callback)

    fun getTopicById(tagId: String, page: Int, callback: ApiRequestCallback) =
        api.getTopicsByTag(tagId = tagId, page = page).send(callback)

    /** The "subscription" action toggles the subscription of a forum or topic; its message tells the new state. */
    fun subscribeForumAndTopic(subscriptionItem: String, callback: ApiRequestCallback) =
        api.subscribeForumAndTopic(subscriptionItem).send(callback)

    fun deleteCommentAndReply(postId: String, contentType: String, callback: ApiRequestCallback) =
        api.deleteCommentAndReply(postId, contentType).send(callback)
    // endregion

    // region Own workouts and programs
    fun createCustomWorkout(
        dotNetAuthToken: String?,
        customProgramName: String?,
        workoutCover: RequestBody?,
        programSchedule: String?,
        callback: ApiRequestCallback
    ) {
        val params = HashMap<String, RequestBody>()
        params["device"] = part(DEVICE)
        params["user_device_key"] = part(dotNetAuthToken)
        params["workout_name"] = part(customProgramName)
        params["program_schedule"] = part(programSchedule)
        val cover = workoutCover?.let { MultipartBody.Part.createFormData("workout_cover", "cover.jpg", it) }
        api.createCustomWorkout(params, cover).send(callback)
    }

    fun createCustomProgram(
        fcmToken: String?,
        title: String?,
        overview: String?,
        notes: String?,
        equipmentNeeded: String?,
        workoutBlock: String?,
        experienceLevel: String?,
        coverFile: File?,
        dotNetApiCallback: ApiRequestCallback
    ) = api.createCustomProgram(
        programParams(fcmToken, null, title, overview, workoutBlock, experienceLevel, equipmentNeeded, notes),
        filePart("workout_plan_cover", coverFile)
    ).send(dotNetApiCallback)

    fun editCustomProgram(
        fcmToken: String?,
        workoutPlanId: String?,
        title: String?,
        overview: String?,
        coverFile: File?,
        workoutBlock: String?,
        experienceLevel: String?,
        equipmentNeeded: String?,
        notes: String?,
        dotNetApiCallback: ApiRequestCallback
    ) = api.editCustomProgram(
        programParams(fcmToken, workoutPlanId, title, overview, workoutBlock, experienceLevel, equipmentNeeded, notes),
        filePart("workout_plan_cover", coverFile)
    ).send(dotNetApiCallback)

    private fun programParams(
        fcmToken: String?,
        workoutPlanId: String?,
        title: String?,
        overview: String?,
        workoutBlock: String?,
        experienceLevel: String?,
        equipmentNeeded: String?,
        notes: String?,
    ): HashMap<String, RequestBody> {
        val params = HashMap<String, RequestBody>()
        params["device"] = part(DEVICE)
        params["user_device_key"] = part(fcmToken)
        workoutPlanId?.let { params["workout_plan_id"] = part(it) }
        params["title"] = part(title)
        params["overview"] = part(overview)
        params["workout_block"] = part(workoutBlock)
        params["experience_level"] = part(experienceLevel)
        params["equipment_needed"] = part(equipmentNeeded)
        params["notes"] = part(notes)
        return params
    }
    // endregion
}
