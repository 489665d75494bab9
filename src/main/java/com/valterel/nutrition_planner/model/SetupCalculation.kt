/*
 * Gson-mapped, Serializable setup result holding personal info, goal, baseline calorie calculation
 * and portion data. getWeightChange estimates weight change for another calculation's calories
 * from the stored baseline, body weight and goal.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import unnamed.GoalType
import java.io.Serializable

data class SetupCalculation (
    @SerializedName ("personal_info")
    var personalInfo: PersonalInfo? = null,
    @SerializedName ("user_goal")
    var userGoal: GoalInfo? = null,
    @SerializedName ("nutrition_calculation")
    var nutritionCalculation: NutritionCalculation? = null,
    @SerializedName ("aggresivefatloss")
    var aggressiveFatLoss: AggressiveFatLoss? = null,
    @SerializedName ("visual_portions")
    var visualPortions: VisualPortions? = null,
    @SerializedName ("weekly_sample")
    val weeklySample: List<Nutrition>? = null
): Serializable {

    fun getWeightChange(nutrition: NutritionCalculation?): Pair<Float, Float> {
        val baselineCal = nutritionCalculation?.total?.calories ?: 1.0f
        // Falls back to 1 when the baseline is missing or not positive, so the ratio below never
        // divides by zero.
        val baseline = if (baselineCal > 0) baselineCal else 1.0f
        val C = nutrition?.total?.calories ?: 0.0f
        val W = personalInfo?.weight?.getWeight() ?: 0.0f

        // The goal sets the direction: fat loss gives -1, muscle building +1, and any other or
        // absent goal 0.
        val phaseMultiplier = when (userGoal?.goalId) {
            GoalType.FAT_LOSS.id -> -1.0f
            GoalType.MUSCLE_BUILDING.id ->  1.0f
            else -> 0.0f
        }

        val kRefeed     = 10.0f
        val refeedFactor = 0.5f

        val deltaFactor = (C / baseline) - 1.0f
        val refeedTerm = refeedFactor * (kRefeed * deltaFactor)
        val bwPctBase = refeedTerm
        val bwPctWithPhase =
            bwPctBase + phaseMultiplier * 2.0f

        // Example: baseline 2000, C 2200, W 80 with fat loss gives delta 0.1 and refeed term 0.5,
        // so the first value is -0.4 and the second -1.2.
        val fromRefeed = (W / 100.0f) * (phaseMultiplier + bwPctBase)
        val totalEstimate = (W / 100.0f) * bwPctWithPhase

        return Pair(fromRefeed, totalEstimate)
    }
}
