/*
 * Gson-mapped current goal whose type arrives as a string; isShowNeck is true only for exactly
 * "-30".
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CurrentGoal(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("goal_type")
    val goal_type: String,
) {
    fun isShowNeck(): Boolean {
        return goal_type == "-30"
    }
}
