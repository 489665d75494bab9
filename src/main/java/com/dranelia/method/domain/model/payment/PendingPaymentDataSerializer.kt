/*
 * Persists at most one pending single-program purchase as JSON text for an AndroidX DataStore.
 * Reads decode the whole stream and fall back to null on any exception, so an empty or corrupt
 * file reads as no pending data. Writes are wrapped in withRetry, and writeData reports success or
 * failure to it as a boolean instead of throwing.
 */
package com.dranelia.method.domain.model.payment

import androidx.datastore.core.Serializer
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PendingSingleProgramData
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

class PendingPaymentDataSerializer : Serializer<PendingSingleProgramData?> {

    override val defaultValue: PendingSingleProgramData? = null

    override suspend fun readFrom(input: InputStream): PendingSingleProgramData? = try {
        input.readBytes().decodeToString().let {
            Json.decodeFromString<PendingSingleProgramData>(
                string = it
            )
        }
    } catch (e: Exception) {
        printDebugStackTrace(e)
        // A null value is written as an empty file, which fails to decode and returns null here.
        null
    }

    override suspend fun writeTo(t: PendingSingleProgramData?, output: OutputStream) {
        withRetry {
            writeData(output, t)
        }
    }

    private fun writeData(output: OutputStream, t: PendingSingleProgramData?) = try {
        // Encode before opening the stream scope so an encoding failure leaves the stream open
        val bytes = when {
            // Null is stored as zero bytes, not as the JSON literal null.
            t != null -> {
                Json.encodeToString(
                    value = t
                ).encodeToByteArray()
            }

            else -> {
                "".encodeToByteArray()
            }
        }
        // use closes the output after writing, even when write throws.
        output.use {
            it.write(bytes)
        }
        true
    } catch (e: Exception) {
        printDebugStackTrace(e)
        false
    }
}
