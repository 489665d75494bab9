/*
 * Converts a pending single-program payment record to and from JSON text for an androidx
 * DataStore. readFrom decodes all the bytes as UTF-8 JSON, and writeTo encodes the record through
 * writeData, whose Boolean success flag it hands to withRetry. A null record is written as zero
 * bytes, and reading those bytes back fails to decode and gives null.
 */
package com.dranelia.method.data.remote.model.payment

import androidx.datastore.core.Serializer
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PendingSingleProgramData
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json

class PendingPaymentDataSerializer : Serializer<PendingSingleProgramData?> {

    override suspend fun readFrom(input: InputStream): PendingSingleProgramData? {
        return try {
            Json.decodeFromString(
                PendingSingleProgramData.serializer(),
                input.readBytes().decodeToString()
            )
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // Any decode error, from malformed or empty input, becomes null, the same value as
            // defaultValue.
            null
        }
    }

    override suspend fun writeTo(t: PendingSingleProgramData?, output: OutputStream) {
        withRetry {
            writeData(output = output, t = t)
        }
    }

    private fun writeData(output: OutputStream, t: PendingSingleProgramData?): Boolean {
        var success = false
        try {
            val bytes = if (t != null) {
                Json.encodeToString(
                    PendingSingleProgramData.serializer(),
                    t
                ).encodeToByteArray()
            } else "".encodeToByteArray()
            // use closes output once the bytes are written.
            output.use { it.write(bytes) }
            success = true
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return success
    }


    override val defaultValue: PendingSingleProgramData?
        get() = null

}
