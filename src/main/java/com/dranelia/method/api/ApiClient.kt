package com.dranelia.method.api

import android.os.Handler
import android.os.Looper
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.dranelia.method.BuildConfig
import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.network.impl.VersionInterceptor
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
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
    // endregion
}
