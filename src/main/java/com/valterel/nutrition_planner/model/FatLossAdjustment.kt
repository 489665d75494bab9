/*
 * Gson reads the aggresive_fatloss_adjustment JSON key into this nullable Int.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class FatLossAdjustment(
    @SerializedName("aggresive_fatloss_adjustment")
    val aggressiveFatLossAdjustment: Int?
)
