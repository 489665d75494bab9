/*
 * Holds the diet setup answers being edited in one mutable object, reached through a lazily
 * created shared instance, and turns them into a nested string-keyed map. Callers set fields
 * freely, and setting gender posts "kReloadSetupGender" through NotificationCenter. setupInfo
 * reads the current fields on every access and adds the aggressive fat-loss, visual portion,
 * calculation and custom macro sections only when their sources are present. resetData writes
 * defaults into the shared instance rather than the receiver, and it skips the gender
 * notification.
 */
package com.valterel.nutrition_planner.editDiet

import com.valterel.nutrition_planner.model.DietWorkoutPlan
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.model.VisualPortions
import com.valterel.nutrition_planner.model.WorkoutGoal
import com.valterel.nutrition_planner.utils.NotificationCenter
import java.text.DecimalFormat
import java.util.HashMap
import unnamed.GoalType
import unnamed.NutritionGoalType
import unnamed.ProteinPref

class DietDataStorage {
    // Backing value, written directly by resetData so no notification is posted there
    private var _gender: Gender = Gender.Male
    /**
     * The setter posts the notification on every assignment, even when the new value equals the
     * old one.
     */
    var gender: Gender
        get() = _gender
        set(value) {
            _gender = value
            NotificationCenter.defaultCenter()?.postNotification("kReloadSetupGender")

        }
    /**
     * Defaults to "0", and resetData restores the same value; setupInfo sends an empty string only
     * if this is set to null.
     */
    var goalType: String? = "0"
    var name: String? = null
    var email: String? = null
    var age: String? = null
    var height = UnitValue(HeightUnit.Inches.value)
    var weight = UnitValue(WeightUnit.Lbs.value)
    var waist: String? = null
    var hip: String? = null
    var neck: String? = null
    var selectedGoal: WorkoutGoal? = null
    var selectedPlan: DietWorkoutPlan? = null
    var bodyfatPercentage: String? = null
    /**
     * Sent as a string by setupInfo, so the default 2 becomes "2".
     */
    var activityLevel: Int = 2
    var nutritionGoalType: NutritionGoalType? = null
    var nutritionGoal: GoalType? = null
    var proteinPreference: ProteinPref? = null
    /**
     * Seven entries, each 1 by default; setupInfo puts this same list object into the map, so
     * later changes to the list show through an already built map.
     */
    var checkInsInWeek: ArrayList<Int> = arrayListOf(1, 1, 1, 1, 1, 1, 1)
    var dietPreferences: Int = 1
    var typeViewPreferences: Int = 0
    var numberOfMeals: Int = 3


    var calculation: SetupCalculation? = null
    var visual_portions: VisualPortions? = null
    var newNutritionCalculation: NutritionCalculation? = null

    var editMacrosOnly = false

    /**
     * Builds a new map on each access, so the result reflects the fields at the moment of the call
     * and is not cached.
     */
    val setupInfo: HashMap<String, Any> get() {
        val dict = HashMap<String, Any>()

        // Name and email are left out entirely when null or empty, whereas age is always sent,
        // falling back to an empty string.
        if (!name.isNullOrEmpty()) {
            dict["name"] = this.name ?: ""
        }
        if (!email.isNullOrEmpty()) {
            dict["email"] = this.email ?: ""
        }
        dict["gender"] = this.gender.value
        dict["age"] = this.age ?: ""
        dict["height"] = mapOf(
            "unit" to this.height.unit,
            "value" to this.height.value
        )
        dict["weight"] = mapOf(
            "unit" to this.weight.unit,
            "value" to this.weight.value
        )
        dict["activity_level"] = "" + this.activityLevel
        dict["goal_id"] = this.selectedGoal?.id ?: ""
        dict["nutrition_goal_id"] = this.nutritionGoal?.id ?: ""
        dict["goal_type"] = this.goalType ?: ""

        // When nutritionGoalType is null, toString yields "null", so the aggressive section is
        // skipped; inside the branch, body fat is written both at the top level and in the nested
        // map.
        if (this.nutritionGoalType?.value.toString() == "Aggressive") {
            val aggressiveFatLoss = HashMap<String, Any>()
            dict["bodyfat_percentage"] = this.bodyfatPercentage ?: ""
            aggressiveFatLoss["bodyfat_percentage"] = this.bodyfatPercentage ?: ""

            // All three measurements must be non-empty; with waist "80", hip "" and neck "38", no
            // measurements_cm key is added at either level.
            if (!this.waist.isNullOrEmpty() && !this.hip.isNullOrEmpty() && !this.neck.isNullOrEmpty()) {
                val measurements = mapOf(
                    "waist" to this.waist,
                    "hip" to this.hip,
                    "neck" to this.neck
                )
                dict["measurements_cm"] = measurements
                aggressiveFatLoss["measurements_cm"] = measurements
            }
            dict["aggresivefatloss"] = aggressiveFatLoss
        }

        dict["protein_preferences"] = this.proteinPreference?.id ?: ""
        dict["carbs_preferences"] = this.dietPreferences
        dict["meal_plan_preference"] = this.typeViewPreferences
        dict["check_in_preferences"] = this.checkInsInWeek
        dict["no_of_meals"] = this.numberOfMeals
        dict["advance_diet"] = ""

        // Present only when both calculation and its visualPortions are non-null; any missing
        // portion value is sent as 0f. The visual_portions field is not read here.
        this.calculation?.visualPortions?.let { visualPortions ->
            val visualPortionsDict = HashMap<String, Any>()

            val total = mapOf(
                "protein" to (this.calculation?.visualPortions?.total?.protein ?: 0f),
                "carbs" to (this.calculation?.visualPortions?.total?.carbs ?: 0f),
                "fat" to (this.calculation?.visualPortions?.total?.fat ?: 0f),
                "vegetables" to (this.calculation?.visualPortions?.total?.vegetables ?: 0f)
            )
            visualPortionsDict["total"] = total

            val meal = mapOf(
                "protein" to (this.calculation?.visualPortions?.meal?.protein ?: 0f),
                "carbs" to (this.calculation?.visualPortions?.meal?.carbs ?: 0f),
                "fat" to (this.calculation?.visualPortions?.meal?.fat ?: 0f),
                "vegetables" to (this.calculation?.visualPortions?.meal?.vegetables ?: 0f)
            )
            visualPortionsDict["meal"] = meal
            dict["visual_portions"] = visualPortionsDict
        }

        // Unlike the portions above, missing totals, per-meal values and percentages stay as null
        // entries in the inner maps rather than being defaulted.
        this.calculation?.let { calculation ->
            val nutritionCalculationDict = HashMap<String, Any>()

            val total = mapOf(
                "calories" to this.calculation?.nutritionCalculation?.total?.calories?.toInt(),
                "protein" to this.calculation?.nutritionCalculation?.total?.protein?.toInt(),
                "carbs" to this.calculation?.nutritionCalculation?.total?.carbs?.toInt(),
                "fat" to this.calculation?.nutritionCalculation?.total?.fat?.toInt()
            )
            nutritionCalculationDict["total"] = total

            val meal = mapOf(
                "calories" to this.calculation?.nutritionCalculation?.meal?.calories?.toInt(),
                "protein" to this.calculation?.nutritionCalculation?.meal?.protein?.toInt(),
                "carbs" to this.calculation?.nutritionCalculation?.meal?.carbs?.toInt(),
                "fat" to this.calculation?.nutritionCalculation?.meal?.fat?.toInt()
            )
            nutritionCalculationDict["meal"] = meal

            val percentage = mapOf(
                "protein" to this.calculation?.nutritionCalculation?.percentage?.protein?.toInt(),
                "carbs" to this.calculation?.nutritionCalculation?.percentage?.carbs?.toInt(),
                "fat" to this.calculation?.nutritionCalculation?.percentage?.fat?.toInt()
            )
            nutritionCalculationDict["percentage"] = percentage

            // min_calories and max_calories keys are added only when the value exists, so
            // consumers must treat them as optional.
            this.calculation?.nutritionCalculation?.minCalories?.let {
                nutritionCalculationDict["min_calories"] = it.toInt()
            }

            this.calculation?.nutritionCalculation?.maxCalories?.let {
                nutritionCalculationDict["max_calories"] = it.toInt()
            }

            dict["nutrition_calculation"] = nutritionCalculationDict
        }

        // Has the same total, meal and percentage shape as nutrition_calculation but never carries
        // min or max calories.
        this.newNutritionCalculation?.let {
            val customMacros = HashMap<String, Any>()

            val total = mapOf(
                "calories" to this.newNutritionCalculation?.total?.calories?.toInt(),
                "protein" to this.newNutritionCalculation?.total?.protein?.toInt(),
                "carbs" to this.newNutritionCalculation?.total?.carbs?.toInt(),
                "fat" to this.newNutritionCalculation?.total?.fat?.toInt()
            )
            customMacros["total"] = total

            val meal = mapOf(
                "calories" to this.newNutritionCalculation?.meal?.calories?.toInt(),
                "protein" to this.newNutritionCalculation?.meal?.protein?.toInt(),
                "carbs" to this.newNutritionCalculation?.meal?.carbs?.toInt(),
                "fat" to this.newNutritionCalculation?.meal?.fat?.toInt()
            )
            customMacros["meal"] = meal

            val percentage = mapOf(
                "protein" to this.newNutritionCalculation?.percentage?.protein?.toInt(),
                "carbs" to this.newNutritionCalculation?.percentage?.carbs?.toInt(),
                "fat" to this.newNutritionCalculation?.percentage?.fat?.toInt()
            )
            customMacros["percentage"] = percentage

            dict["custom_macro"] = customMacros
        }

        return dict
    }

    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode is synchronized, so concurrent first
         * reads still yield one instance.
         */
        val instance : DietDataStorage by lazy {
            DietDataStorage()
        }
        /**
         * Keeps at most one decimal place, so 72.46 is formatted as "72.5" and 70.0 as "70".
         */
        val decimalFormatter = DecimalFormat("#0.#")
    }

    // Resets the shared instance to its defaults
    fun resetData() {
        // Resets the shared instance regardless of which instance the method is called on.
        val instance = DietDataStorage.instance
        // Writes the backing field directly, so no reload notification is posted during the reset.
        instance._gender = Gender.Male
        instance.name = null
        instance.email = null
        instance.age = null
        // A new UnitValue is built instead of clearing the old one, so any reference still held
        // elsewhere keeps its previous value.
        instance.height = UnitValue(HeightUnit.Inches.value)
        instance.weight = UnitValue(WeightUnit.Lbs.value)
        instance.activityLevel = 2
        instance.waist = null
        instance.hip = null
        instance.neck = null
        instance.selectedGoal = null
        instance.selectedPlan = null
        instance.nutritionGoal = null
        instance.nutritionGoalType = null
        instance.proteinPreference = null
        instance.goalType = "0"
        instance.bodyfatPercentage = null
        instance.checkInsInWeek = arrayListOf(1, 1, 1, 1, 1, 1, 1)
        instance.dietPreferences = 1
        instance.typeViewPreferences = 0
        instance.numberOfMeals = 3

        // Clearing these removes the visual_portions, nutrition_calculation and custom_macro
        // sections from the next setupInfo map.
        instance.calculation = null
        instance.visual_portions = null
        instance.newNutritionCalculation = null
        instance.editMacrosOnly = false
    }

}
