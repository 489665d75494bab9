/*
 * Turns a thrown error into a user-facing message. getApiException asks convertToErrorMessage for
 * text chosen by exception type. When isDebug is set, it then appends the API tag.
 */
package com.dranelia.method.domain.network

import android.content.Context
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.network.base.ApiErrorConverter
import com.google.gson.JsonSyntaxException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.internal.http2.ConnectionShutdownException

class ApiErrorConverterImpl(
    @param:ApplicationContext
    private val appContext: Context,
    private val isDebug: Boolean,
) : ApiErrorConverter {
    override fun getApiException(
        throwable: Throwable,
        apiTag: String?,
    ): String {
        val errorMsg = convertToErrorMessage(throwable)
        // When isDebug is true, a null tag shows as "unknown". For example, a timeout with tag
        // "login" gives "Please check your internet connection - api: login".
        return if (isDebug) {
            "$errorMsg - api: ${apiTag ?: "unknown"}"
        } else {
            errorMsg
        }
    }

    private fun convertToErrorMessage(throwable: Throwable): String {
        return when (throwable) {
            is SocketTimeoutException, is UnknownHostException, is ConnectionShutdownException ->
                "Please check your internet connection"

            is JsonSyntaxException -> "Parse Data Error"
            else -> throwable.message.ifNullOrBlank {
                // Any other exception shows its own message, with this string resource as the
                // fallback when that message is null or blank.
                appContext.getString(R.string.something_went_wrong)
            }
        }
    }
}
