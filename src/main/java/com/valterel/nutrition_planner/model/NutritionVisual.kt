/*
 * Holds four optional nutrient amounts read from JSON and gives two derived views of each. The
 * *Value getters turn a null field into 0f. The *RoundValue getters build on those, so callers
 * never handle null.
 */
package com.valterel.nutrition_planner.model

import com.dranelia.method.common.dataHelper.extensions.primitiveData.isDecimalSmallerThanTen
import com.dranelia.method.common.dataHelper.extensions.primitiveData.round
import com.google.gson.annotations.SerializedName

data class NutritionVisual(
    @SerializedName("protein")
    var protein: Float? = null,
    @SerializedName("carbs")
    var carbs: Float? = null,
    @SerializedName("fat")
    var fat: Float? = null,
    @SerializedName("vegetables")
    var vegetables: Float? = null,

    ) : java.io.Serializable {
    /**
     * Computed on every read, so a later change to the var field shows at once; for example,
     * protein = null reads as 0f.
     */
    val proteinValue: Float
        get() = protein ?: 0f

    val carbsValue: Float
        get() = carbs ?: 0f

    val fatValue: Float
        get() = fat ?: 0f

    val vegetablesValue: Float
        get() = vegetables ?: 0f

    /**
     * All four rounded getters work alike: round() runs only when isDecimalSmallerThanTen holds
     * for the value; otherwise the value is returned unchanged.
     */
    val proteinRoundValue:Float
    get(){
        if (proteinValue.isDecimalSmallerThanTen)
            return proteinValue.round()
        return proteinValue
    }

    val carbsRoundValue:Float
        get(){
            if (carbsValue.isDecimalSmallerThanTen)
                return carbsValue.round()
            return carbsValue
        }

    val fatRoundValue:Float
        get(){
            if (fatValue.isDecimalSmallerThanTen)
                return fatValue.round()
            return fatValue
        }

    val vegetablesRoundValue:Float
        get(){
            if (vegetablesValue.isDecimalSmallerThanTen)
                return vegetablesValue.round()
            return vegetablesValue
        }
}
