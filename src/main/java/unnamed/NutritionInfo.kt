/*
 * Pairs one meal's nutrient amounts with a total set, both non-null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NutritionInfo (
    @SerializedName("meal")
    val meal: Macros,

    @SerializedName("total")
    val total: Macros,
)
