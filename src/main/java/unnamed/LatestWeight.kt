package unnamed

import com.google.gson.annotations.SerializedName

/**
 * All three values stay as text. A weight of "72.5" reads as 72.5f, whatever the unit.
 */
data class LatestWeight(
    @SerializedName("date") val date: String,
    @SerializedName("unit") val unit: String,
    @SerializedName("weight") val weight: String
) {
    // Parsed weight, or 0 when the stored text is not a number
    val validWeight: Float get() = weight.toFloatOrNull() ?: 0f
}
