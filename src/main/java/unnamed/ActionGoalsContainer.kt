/*
 * Gson-mapped goal summary holding a total and separate actionable and completed goal lists,
 * either of which may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ActionGoalsContainer(
    @SerializedName("total")
    var total: Int? = 0,
    @SerializedName("actionable_goals")
    var actionableGoals: ArrayList<ActionableGoal>? = null,
    @SerializedName("completed_goals")
    var completedGoals: ArrayList<ActionableGoal>? = null,
)
