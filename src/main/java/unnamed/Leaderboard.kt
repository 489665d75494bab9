package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A row of the older leaderboards (points from get_badges_and_leaderboard, steps from
 * get_steps_leaderboard): the server fills points or total_steps, and rank or user_rank.
 */
data class Leaderboard(
    @SerializedName("name") val name: String? = null,
    @SerializedName("points") val points: String? = null,
    @SerializedName("total_steps") val total_steps: String? = null,
    @SerializedName("rank") val rank: String? = null,
    @SerializedName("user_rank") val user_rank: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("avatar_url") val avatar_url: String? = null,
    @SerializedName("badge") val badge: String? = null,
    @SerializedName("is_current_user") var isCurrentUser: Boolean? = null
)
