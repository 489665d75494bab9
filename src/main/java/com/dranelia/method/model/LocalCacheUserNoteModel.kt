package com.dranelia.method.model

import kotlinx.serialization.Serializable

@Serializable
data class LocalCacheUserNoteModel(
    val exerciseId: Int? = null,
    val currentUserNote: Note? = null,
    val lastUserNote: Note? = null,
) {
    /**
     * Nulls count as 0 and fields fold with 31: id 2 with both notes null gives 1922.
     */
    override fun hashCode(): Int {
        var result = exerciseId ?: 0
        result = 31 * result + (currentUserNote?.hashCode() ?: 0)
        result = 31 * result
        return result
    }

    // Equal only when both have the same non-null exercise id and the same current note; lastUserNote is ignored.
    override fun equals(other: Any?): Boolean {
        return other != null && other is LocalCacheUserNoteModel && exerciseId != null && other.exerciseId != null && exerciseId == other.exerciseId && currentUserNote == other.currentUserNote
    }

    /**
     * Prints only the id and current note; lastUserNote is left out.
     */
    override fun toString(): String {
        return "exerciseId: $exerciseId - userNote: $currentUserNote"
    }
}
