/*
 * Describes one meal as Gson reads it: foods, meal number, consumed nutrient totals, visual
 * portions and a system flag, all nullable.
 */
package unnamed

import com.valterel.nutrition_planner.model.FoodData
import com.google.gson.annotations.SerializedName

data class MealDataX (
    @SerializedName("food_list")
    val foodList: ArrayList<FoodData>?,

    @SerializedName("meal_number")
    val mealNumber: Int?,

    @SerializedName("meal_consumed_macro")
    val mealConsumedMacro: Macros?,

    @SerializedName("visual_portions")
    val visualPortions: VisualPortionsConsumed?,

    @SerializedName("is_system")
    val isSystem: Boolean?
)
