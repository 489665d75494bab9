/*
 * Stores a WorkoutToRestore as JSON text for an androidx DataStore. It decodes the JSON when
 * reading and encodes it when writing, retrying writes before giving up.
 */
package com.dranelia.method.domain.model.workout.logWorkout

import androidx.datastore.core.Serializer
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.WorkoutToRestore
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json

class RestoreWorkoutSerializer : Serializer<WorkoutToRestore> {
    override val defaultValue: WorkoutToRestore
        get() = WorkoutToRestore()

    /**
     * Reads the whole stream into a string and decodes it. Any exception, such as from empty or
     * malformed JSON, is logged and yields a fresh default WorkoutToRestore, so a read never
     * fails.
     */
    override suspend fun readFrom(input: InputStream): WorkoutToRestore {
        return try {
            Json.decodeFromString<WorkoutToRestore>(
                input.readBytes().decodeToString()
            )
        } catch (e : Exception){
            e.printDebugStackTrace()
            WorkoutToRestore()
        }
    }

    override suspend fun writeTo(t: WorkoutToRestore, output: OutputStream) {
        // Up to 3 attempts, 1000 ms apart
        var written = false
        withRetry(3, 1000L) {
            writeData(output,t).also { written = it }
        }
        // The outcome depends only on the flag set by the last writeData call. If no attempt
        // succeeded, the IOException makes the DataStore write fail instead of passing silently.
        if (!written) throw IOException("Unable to write workout to restore")
    }
    /**
     * Returns true once the encoded bytes are written. use closes the stream whether or not the
     * write succeeds. Any exception is logged and turned into false.
     */
    private fun writeData(output: OutputStream, t: WorkoutToRestore) : Boolean = try {
        output.use { outputStream ->
            outputStream.write(
                Json.encodeToString(t).encodeToByteArray()
            )
        }
        true
    }catch (e: Exception){
        e.printDebugStackTrace()
        false
    }
}
