package unnamed

import com.google.gson.annotations.SerializedName

/** one line of the member's points history (get_user_points): what earned them and how many */
data class Point(
    @SerializedName("title") val title: String? = null,
    @SerializedName("points") val points: Int? = null
)
