/*
 * Holds calorie and macronutrient amounts in nullable fields. minus gives a field-by-field
 * difference, and extraPercentage reads the three macros as shares of 100.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Nutrition(
    @SerializedName("calories")
    var calories: Float? = null,
    @SerializedName("protein")
    var protein: Float? = null,
    @SerializedName("carbs")
    var carbs: Float? = null,
    @SerializedName("fat")
    var fat: Float? = null

) : Serializable {
    operator fun minus(other: Nutrition?): Nutrition {
        val result = Nutrition()
        // Null on either side counts as zero, so no result field is null, and a null other
        // subtracts nothing.
        result.calories = (calories ?: 0f) - (other?.calories ?: 0f)
        result.protein = (protein ?: 0f) - (other?.protein ?: 0f)
        result.carbs = (carbs ?: 0f) - (other?.carbs ?: 0f)
        result.fat = (fat ?: 0f) - (other?.fat ?: 0f)
        return result
    }

    /**
     * For example, protein 30, carbs 40 and fat 20 leave 10; a sum above 100 gives a negative
     * result.
     */
    val extraPercentage: Float get() {
        return 100f - ((protein ?: 0f) + (carbs ?: 0f) + (fat ?: 0f))
    }
}
