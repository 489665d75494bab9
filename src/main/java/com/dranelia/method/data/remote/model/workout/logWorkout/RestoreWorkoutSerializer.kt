/*
 * Converts a WorkoutToRestore to and from UTF-8 JSON bytes for an androidx DataStore. Reading
 * never throws: any decode or stream error is logged and replaced by an empty WorkoutToRestore.
 * Writing runs writeData through withRetry and throws IOException when the last attempt failed.
 */
package com.dranelia.method.data.remote.model.workout.logWorkout

import androidx.datastore.core.Serializer
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.WorkoutToRestore
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json

class RestoreWorkoutSerializer: Serializer<WorkoutToRestore> {
    override val defaultValue: WorkoutToRestore
        get() = WorkoutToRestore()

    /**
     * Reads the whole stream into one string before decoding, so a partial or malformed file falls
     * to the catch.
     */
    override suspend fun readFrom(input: InputStream): WorkoutToRestore {
        return try {
            Json.decodeFromString(
                deserializer = WorkoutToRestore.serializer(),
                string = input.readBytes().decodeToString()
            )
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            WorkoutToRestore()
        }
    }

    // Retries the write up to 3 times, 1000 ms apart
    override suspend fun writeTo(t: WorkoutToRestore, output: OutputStream) {
        var written = false
        withRetry(3, 1000L) {
            // Each attempt overwrites written, so it holds the result of the latest writeData
            // call.
            writeData(output, t).also { written = it }
        }
        if (!written) throw IOException("Unable to write workout to restore")
    }

    /**
     * Returns false instead of throwing so withRetry and the check in writeTo decide the outcome.
     */
    private fun writeData(output: OutputStream, t: WorkoutToRestore): Boolean {
        return try {
            output.use { outputStream ->
                outputStream.write(
                    Json.encodeToString(WorkoutToRestore.serializer(), t).encodeToByteArray()
                )
            }
            true
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
            false
        }
    }
}
