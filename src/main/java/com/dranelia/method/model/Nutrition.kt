/*
 * Holds calorie and macronutrient amounts as nullable floats with Gson JSON key mappings, and
 * supports subtracting one set from another field by field.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Nutrition(
    @SerializedName("calories")
    var calories: Float? = null,

    @SerializedName("protein")
    var protein: Float? = null,

    @SerializedName("carbs")
    var carbs: Float? = null,

    @SerializedName("fat")
    var fat: Float? = null
) {

     /**
      * A null field on either side, or a null other, counts as zero, so protein 30 minus null
      * gives 30 and every result field is non-null.
      */
     operator fun minus(other: Nutrition?): Nutrition {
        val nutrition=Nutrition()
        nutrition.calories=(calories?:0f)-(other?.calories?:0f)
        nutrition.protein=(protein?:0f)-(other?.protein?:0f)
        nutrition.carbs=(carbs?:0f)-(other?.carbs?:0f)
        nutrition.fat=(fat?:0f)-(other?.fat?:0f)
        return nutrition
    }

}
