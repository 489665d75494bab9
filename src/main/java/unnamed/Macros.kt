/*
 * Holds nutrient amounts that Gson reads from JSON keys of the same names, and multiply returns a
 * scaled copy, such as turning per-unit amounts into amounts for a given quantity.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Macros (
    @SerializedName("calories")
    val calories: Double?=0.0,

    @SerializedName("protein")
    val protein: Double?=0.0,

    @SerializedName("carbs")
    val carbs: Double?=0.0,

    @SerializedName("fat")
    val fat: Double?=0.0,

    @SerializedName("cocoa")
    val cocoa: Double?=0.0,

    @SerializedName("fiber")
    val fiber: Double?=0.0,

    @SerializedName("novaGroup")
    val novaGroup: Double?=0.0,

    @SerializedName("salt")
    val salt: Double?=0.0,

    @SerializedName("saturatedFat")
    val saturatedFat: Double?=0.0,

    @SerializedName("sodium")
    val sodium: Double?=0.0,

    @SerializedName("sugars")
    val sugars: Double?=0.0,
) {
    /**
     * Builds a new instance and leaves this one unchanged; each field is multiplied by value,
     * widened to Double, and a null field stays null, so 0.5f turns protein 20.0 into 10.0.
     */
    fun multiply(value: Float): Macros {
        return Macros(
            calories = calories?.times(value),
            protein = protein?.times(value),
            carbs = carbs?.times(value),
            fat = fat?.times(value),
            cocoa = cocoa?.times(value),
            fiber = fiber?.times(value),
            novaGroup = novaGroup?.times(value),
            salt = salt?.times(value),
            saturatedFat = saturatedFat?.times(value),
            sodium = sodium?.times(value),
            sugars = sugars?.times(value)
        )
    }
}
