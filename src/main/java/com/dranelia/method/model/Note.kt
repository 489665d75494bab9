/*
 * Holds a timestamped note, readable by Gson and kotlinx serialization, with equality over both
 * fields and a conversion from UserNotes.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Note(
    @SerializedName("timestamp")
    val timestamp: Long?,
    @SerializedName("note")
    val note: String?
) {
    companion object {
        /**
         * A missing or non-numeric timeStamp becomes 0 and a missing note becomes an empty string,
         * so the result has no null fields.
         */
        fun fromNotesHistory(other: UserNotes): Note {
            return Note(
                timestamp = other.timeStamp?.toLongOrNull() ?: 0,
                note = other.note ?: ""
            )
        }
    }

    override fun hashCode(): Int {
        // Equal notes share timestamp and text, so they always get equal hashes. The Long is
        // simply truncated to Int.
        var result = (timestamp ?: 0L).toInt()
        result += note?.hashCode() ?: 0
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Note) return false
        return (this.timestamp == other.timestamp && this.note == other.note)
    }

    override fun toString(): String {
        return "timestamp: $timestamp - note: $note"
    }
}
