/*
 * Maps a meal's visual consumption record, optional notes and a nullable Int edited field from
 * JSON.
 */
package unnamed

import com.valterel.nutrition_planner.model.NutritionVisual
import com.google.gson.annotations.SerializedName

data class VisualPortionsConsumed (
    @SerializedName("consumed_meal")
    val consumedMeal: NutritionVisual?,

    @SerializedName("notes")
    val notes: String?,

    @SerializedName("edited")
    val edited: Int?
)
