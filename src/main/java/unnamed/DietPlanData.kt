/*
 * Carries a diet plan record that Gson reads or writes, with each property bound to its snake_case
 * JSON key through SerializedName. Every property except latest_weight is nullable, so a missing
 * key becomes null.
 */
package unnamed

import com.valterel.nutrition_planner.model.VisualPortions
import com.google.gson.annotations.SerializedName

data class DietPlanData(
    @SerializedName("meal_plan_preference") val meal_plan_preference: Int?,
    @SerializedName("visual_portions") val visual_portions: VisualPortions?,
    @SerializedName("consumed_macro") val consumed_macro: Macros?,
    @SerializedName("current_goal") val current_goal: CurrentGoal?,
    @SerializedName("last_suggestion_made") val last_suggestion_made: Int?,
    @SerializedName("check_in_preferences") val check_in_preferences: ArrayList<Int>?,
    @SerializedName("latest_weight") val latest_weight: LatestWeight,
    @SerializedName("last_updated_diet") val last_updated_diet: Long?,
    @SerializedName("meal_data") val meal_data: ArrayList<MealDataX>?,
    @SerializedName("nutrition_info") val nutrition_info: NutritionInfo?,
    @SerializedName("total_meal") val total_meal: Int?,
    @SerializedName("action_goals") var action_goals: ActionGoalsContainer?
)
