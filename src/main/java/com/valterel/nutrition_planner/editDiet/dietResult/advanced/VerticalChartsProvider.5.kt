package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import androidx.lifecycle.MutableLiveData
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.model.WorkoutGoal
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import java.text.DecimalFormat
import org.json.JSONObject

class VerticalChartsProvider {
    /**
     * When null, every value read from it falls back: meals to 2, IDs and numeric preferences to
     * 0, and unit and text fields to null.
     */
    private var instance: DietDataStorage? = null

    /**
     * When null, all nutrition figures are null except the totals, which become 0 because they use
     * orZero before multiplying.
     */
    private var nutrition: NutritionCalculation? = null

    // Builds the JSON request body from the stored diet data, nutrition figures and weekly summaries,
    // then sends it through the API selected by ApiSwitcher.
    private fun saveRequest() {
        // Shown before the body is built, and only when a context is available. It cannot be
        // cancelled by the user.
        getContext()?.run { CircleLoadingDialog.showNotCancelable(this) }
        // When instance or its numberOfMeals is null this falls back to 2 meals. Because the value
        // is a Float, it appears in the JSON as "3.0" rather than "3". It also divides every
        // per-meal figure below. Float division by 0 gives Infinity or NaN instead of throwing.
        val numberOfMeals = (instance?.numberOfMeals ?: 2).toFloat()
        // Writes at most two decimals and drops trailing zeros. For example, 175.0 becomes "175"
        // and 70.456 becomes "70.46". The result is placed unquoted in the JSON as a number.
        val decimalFormat = DecimalFormat("0.##")

        // IDs are stored as strings. A null or non-numeric value becomes 0 instead of failing the
        // request.
        val proteinPreference = instance?.proteinPreference?.id?.toIntOrNull().orZero()
        val height = instance?.height?.value?.toFloatOrZero()
        val heightRequired = decimalFormat.format(height)
        val heightUnitValue = instance?.height?.unit
        val gender = instance?.calculation?.personalInfo?.gender.orEmpty()
        val weight = instance?.weight?.value?.toFloatOrZero()
        val weightRequired = decimalFormat.format(weight)
        val weightUnitValue = instance?.weight?.unit
        val goalsId = instance?.selectedGoal?.id?.toIntOrNull().orZero()
        // No default is applied here. A null value is written as the JSON literal null.
        val checkInPreferences = instance?.checkInsInWeek
        // Escaped so the value cannot break out of its JSON string
        val email = instance?.email?.let { JSONObject.quote(it).removeSurrounding("\"") }
        // These stay null when nutrition or its meal is missing. They are then written unquoted,
        // so they become the JSON literal null.
        val mealCalories = nutrition?.meal?.calories?.roundToIntOrZero()
        val mealCarbs = nutrition?.meal?.carbs?.roundToIntOrZero()
        val mealFat = nutrition?.meal?.fat?.roundToIntOrZero()
        val mealProteins = nutrition?.meal?.protein?.roundToIntOrZero()
        val percentageProtein = nutrition?.percentage?.protein?.roundToIntOrZero()
        val percentageCarbs = nutrition?.percentage?.carbs?.roundToIntOrZero()
        val percentageFat = nutrition?.percentage?.fat?.roundToIntOrZero()
        val minCalories = nutrition?.minCalories?.roundToIntOrZero()
        val fat = nutrition?.meal?.fat
        // Day totals are rebuilt from the per-meal figure. For example, 40 fat × 3 meals gives
        // 120. A missing meal figure gives 0 rather than null.
        val totalFat = (fat.orZero() * numberOfMeals).roundToIntOrZero()
        val carbs = nutrition?.meal?.carbs
        val totalCarbs = (carbs.orZero() * numberOfMeals).roundToIntOrZero()
        val calories = nutrition?.meal?.calories
        val totalCalories = (calories.orZero() * numberOfMeals).roundToIntOrZero()
        val protein = nutrition?.meal?.protein
        val totalProtein = (protein.orZero() * numberOfMeals).roundToIntOrZero()
        val maxCalories = nutrition?.maxCalories?.roundToIntOrZero()
        val listOfActualWeek = mapWeakDays["Weekly Summary"]

        // The weekly summary holds week totals, so dividing by 7 gives a daily average. For
        // example, 1050 protein gives 150. A missing summary or key counts as 0.
        val totalMealProteins = (listOfActualWeek?.get("protein").toFloatOrZero() / 7).roundToIntOrZero()
        val totalMealCarbs = (listOfActualWeek?.get("carbs").toFloatOrZero() / 7).roundToIntOrZero()
        val totalMealCalories = (listOfActualWeek?.get("calories").toFloatOrZero() / 7).roundToIntOrZero()
        val totalMealFat = (listOfActualWeek?.get("fat").toFloatOrZero() / 7).roundToIntOrZero()
        // Percent entries are already percentages, so they are only rounded, never divided by 7.
        val carbsPercentage = listOfActualWeek?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val proteinPercentage = listOfActualWeek?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val fatPercentage = listOfActualWeek?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        // Weekly total split across meals and days. For example, 1400 carbs with 4 meals gives
        // 1400 / 4 / 7 = 50. It is a per-meal average, not a percentage.
        val mealCarbsPercentage = (listOfActualWeek?.get("carbs").toFloatOrZero() / numberOfMeals / 7).roundToIntOrZero()
        val mealCaloriesPercentage = (listOfActualWeek?.get("calories").toFloatOrZero() / numberOfMeals / 7).roundToIntOrZero()
        val mealProteinPercentage = (listOfActualWeek?.get("protein").toFloatOrZero() / numberOfMeals / 7).roundToIntOrZero()
        val mealFatPercentage = (listOfActualWeek?.get("fat").toFloatOrZero() /
                numberOfMeals / 7).roundToIntOrZero()
        // A missing or non-numeric age becomes 0, which is then sent as "0".
        val age = instance?.calculation?.personalInfo?.age?.toIntOrNull().orZero()
        // Escaped so the value cannot break out of its JSON string
        val name = instance?.name?.let { JSONObject.quote(it).removeSurrounding("\"") }
        // Reads calculation.userGoal.goalType. Any null along that chain gives 0.
        val goalType = instance?.let { instance ->
            instance.let {
                it.calculation?.userGoal?.goalType
            }
        }.orZero()
        // The id is inserted unquoted as plan_id, so it has to read as a JSON number. "0" is used
        // when no program value is set.
        val workoutPlan = program.value?.id ?: "0"

        // A missing or non-numeric carbs preference is sent as 0.
        val carbsPreferences = instance
            ?.calculation
            ?.nutritionCalculation
            ?.carbsPreferences
            ?.toIntOrNull()
            .orZero()

        // Day entries are single-day totals, so they are rounded as they are. Per-meal values
        // divide by numberOfMeals, so 2400 calories over 3 meals gives 800. A missing day yields
        // zeros throughout. Thu to Sun follow the same pattern.
        val wedListHolder = mapWeakDays["Wed"]
        val listOfWedTotalProteins = wedListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfWedTotalCarbs = wedListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfWedTotalCalories = wedListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfWedTotalFat = wedListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfWedCarbsPercentage = wedListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfWedProteinPercentage = wedListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfWedFatPercentage = wedListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfWedMealCarbs = (wedListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfWedMealCalories = (wedListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfWedMealProteins = (wedListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfWedMealFat = (wedListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val thuListHolder = mapWeakDays["Thu"]
        val listOfThuTotalProteins = thuListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfThuTotalCarbs = thuListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfThuTotalCalories = thuListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfThuTotalFat = thuListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfThuCarbsPercentage = thuListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfThuProteinPercentage = thuListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfThuFatPercentage = thuListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfThuMealCarbs = (thuListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfThuMealCalories = (thuListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfThuMealProteins = (thuListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfThuMealFat = (thuListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val friListHolder = mapWeakDays["Fri"]
        val listOfFriTotalProteins = friListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfFriTotalCarbs = friListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfFriTotalCalories = friListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfFriTotalFat = friListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfFriCarbsPercentage = friListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfFriProteinPercentage = friListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfFriFatPercentage = friListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfFriMealCarbs = (friListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfFriMealCalories = (friListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfFriMealProteins = (friListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfFriMealFat = (friListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val satListHolder = mapWeakDays["Sat"]
        val listOfSatTotalProteins = satListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfSatTotalCarbs = satListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfSatTotalCalories = satListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfSatTotalFat = satListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfSatCarbsPercentage = satListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSatProteinPercentage = satListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSatFatPercentage = satListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSatMealCarbs = (satListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSatMealCalories = (satListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSatMealProteins = (satListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSatMealFat = (satListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val monListHolder = mapWeakDays["Mon"]
        val listOfMonTotalProteins = monListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfMonTotalCarbs = monListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfMonTotalCalories = monListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfMonTotalFat = monListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfMonCarbsPercentage = monListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfMonProteinPercentage = monListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfMonFatPercentage = monListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfMonMealCarbs = (monListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfMonMealCalories = (monListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfMonMealProteins = (monListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfMonMealFat = (monListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val tueListHolder = mapWeakDays["Tue"]
        val listOfTueTotalProteins = tueListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfTueTotalCarbs = tueListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfTueTotalCalories = tueListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfTueTotalFat = tueListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfTueCarbsPercentage = tueListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfTueProteinPercentage = tueListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfTueFatPercentage = tueListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfTueMealCarbs = (tueListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfTueMealCalories = (tueListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfTueMealProteins = (tueListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfTueMealFat = (tueListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val sunListHolder = mapWeakDays["Sun"]
        val listOfSunTotalProteins = sunListHolder?.get("protein").toFloatOrZero().roundToIntOrZero()
        val listOfSunTotalCarbs = sunListHolder?.get("carbs").toFloatOrZero().roundToIntOrZero()
        val listOfSunTotalCalories = sunListHolder?.get("calories").toFloatOrZero().roundToIntOrZero()
        val listOfSunTotalFat = sunListHolder?.get("fat").toFloatOrZero().roundToIntOrZero()
        val listOfSunCarbsPercentage = sunListHolder?.get("carbsPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSunProteinPercentage = sunListHolder?.get("proteinPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSunFatPercentage = sunListHolder?.get("fatPercent").toFloatOrZero().roundToIntOrZero()
        val listOfSunMealCarbs = (sunListHolder?.get("carbs").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSunMealCalories = (sunListHolder?.get("calories").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSunMealProteins = (sunListHolder?.get("protein").toFloatOrZero() / numberOfMeals).roundToIntOrZero()
        val listOfSunMealFat = (sunListHolder?.get("fat").toFloatOrZero() / numberOfMeals).roundToIntOrZero()

        val nutritionGoalId = instance?.nutritionGoal?.id?.toIntOrNull().orZero()
        // A null activity level is sent as 0.
        val activityLevel = instance?.activityLevel.orZero()

        // The JSON is assembled by string templates. Only email and name are escaped above, so any
        // other text value is inserted as it is. Unquoted fields must remain numbers or null to
        // keep the document valid. Age is sent as a quoted string. Key order within objects has no
        // meaning in JSON.
        val requestBody = "{\"no_of_meals\":$numberOfMeals,\"protein_preferences\":$proteinPreference," +
                "\"height\":{\"value\":$heightRequired,\"unit\":\"$heightUnitValue\"},\"gender\":\"$gender\",\"weight\":{\"value\":$weightRequired,\"unit\":\"$weightUnitValue\"},\"goal_id\":$goalsId,\"check_in_preferences\":$checkInPreferences," +
                "\"email\":\"$email\",\"nutrition_calculation\":{\"meal\":{\"calories\":$mealCalories," +
                "\"carbs\":$mealCarbs,\"fat\":$mealFat,\"protein\":$mealProteins}," +
                "\"percentage\":{\"protein\":$percentageProtein,\"carbs\":$percentageCarbs,\"fat\":$percentageFat},\"min_calories\":$minCalories," +
                "\"total\":{\"fat\":" +
                "$totalFat,\"carbs\":$totalCarbs,\"calories\":$totalCalories,\"protein\":$totalProtein},\"max_calories\":$maxCalories},\"custom_macro\":{\"total\":{\"protein\":$totalMealProteins,\"carbs\":$totalMealCarbs,\"calories\":$totalMealCalories,\"fat\":$totalMealFat},\"percentage\":{\"carbs\":$carbsPercentage,\"protein\":$proteinPercentage,\"fat\":$fatPercentage}," +
                "\"meal\":{\"carbs\":$mealCarbsPercentage,\"calories\":$mealCaloriesPercentage,\"protein\":$mealProteinPercentage,\"fat\":$mealFatPercentage}},\"age\":\"$age\",\"name\":\"$name\"," +
                "\"goal_type\":$goalType,\"workout_plan\":{\"plan_id\":$workoutPlan},\"carbs_preferences\":$carbsPreferences,\"advance_diet\":{\"wed\":{\"total\":{\"protein\":$listOfWedTotalProteins,\"carbs\":$listOfWedTotalCarbs,\"calories\":$listOfWedTotalCalories,\"fat\":$listOfWedTotalFat},\"percentage\":{\"carbs\":$listOfWedCarbsPercentage,\"protein\":$listOfWedProteinPercentage,\"fat\":$listOfWedFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfWedMealCarbs,\"calories\":$listOfWedMealCalories,\"protein\":$listOfWedMealProteins,\"fat\":$listOfWedMealFat}},\"thu\":{\"total\":{\"protein\":$listOfThuTotalProteins,\"carbs\":$listOfThuTotalCarbs,\"calories\":$listOfThuTotalCalories,\"fat\":$listOfThuTotalFat},\"percentage\":{\"carbs\":$listOfThuCarbsPercentage,\"protein\":$listOfThuProteinPercentage,\"fat\":$listOfThuFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfThuMealCarbs,\"calories\":$listOfThuMealCalories,\"protein\":$listOfThuMealProteins,\"fat\":$listOfThuMealFat}},\"fri\":{\"total\":{\"protein\":$listOfFriTotalProteins,\"carbs\":$listOfFriTotalCarbs,\"calories\":$listOfFriTotalCalories,\"fat\":$listOfFriTotalFat},\"percentage\":{\"carbs\":$listOfFriCarbsPercentage,\"protein\":$listOfFriProteinPercentage,\"fat\":$listOfFriFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfFriMealCarbs,\"calories\":$listOfFriMealCalories,\"protein\":$listOfFriMealProteins,\"fat\":$listOfFriMealFat}},\"sat\":{\"total\":{\"protein\":$listOfSatTotalProteins,\"carbs\":$listOfSatTotalCarbs,\"calories\":$listOfSatTotalCalories,\"fat\":$listOfSatTotalFat},\"percentage\":{\"carbs\":$listOfSatCarbsPercentage,\"protein\":$listOfSatProteinPercentage,\"fat\":$listOfSatFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfSatMealCarbs,\"calories\":$listOfSatMealCalories,\"protein\":$listOfSatMealProteins,\"fat\":$listOfSatMealFat}},\"mon\":{\"total\":{\"protein\":$listOfMonTotalProteins,\"carbs\":$listOfMonTotalCarbs,\"calories\":$listOfMonTotalCalories,\"fat\":$listOfMonTotalFat},\"percentage\":{\"carbs\":$listOfMonCarbsPercentage,\"protein\":$listOfMonProteinPercentage,\"fat\":$listOfMonFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfMonMealCarbs,\"calories\":$listOfMonMealCalories,\"protein\":$listOfMonMealProteins,\"fat\":$listOfMonMealFat}},\"tue\":{\"total\":{\"protein\":$listOfTueTotalProteins,\"carbs\":$listOfTueTotalCarbs,\"calories\":$listOfTueTotalCalories,\"fat\":$listOfTueTotalFat},\"percentage\":{\"carbs\":$listOfTueCarbsPercentage,\"protein\":$listOfTueProteinPercentage,\"fat\":$listOfTueFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfTueMealCarbs,\"calories\":$listOfTueMealCalories,\"protein\":$listOfTueMealProteins,\"fat\":$listOfTueMealFat}},\"sun\":{\"total\":{\"protein\":$listOfSunTotalProteins,\"carbs\":$listOfSunTotalCarbs,\"calories\":$listOfSunTotalCalories,\"fat\":$listOfSunTotalFat},\"percentage\":{\"carbs\":$listOfSunCarbsPercentage,\"protein\":$listOfSunProteinPercentage,\"fat\":$listOfSunFatPercentage}," +
                "\"meal\":{\"carbs\":$listOfSunMealCarbs,\"calories\":$listOfSunMealCalories,\"protein\":$listOfSunMealProteins,\"fat\":$listOfSunMealFat}}},\"nutrition_goal_id\":$nutritionGoalId,\"activity_level\":$activityLevel}"

        // The body is built once and captured by both callbacks, so success and failure handling
        // see the identical payload.
        ApiSwitcher.selectApi(
            { this.saveRequestSuccess(requestBody) },
            { this.saveRequestFailure(requestBody) },
        )
    }
    /**
     * Must be assigned before saveRequest runs. Reading program.value on an uninitialized lateinit
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var program: MutableLiveData<WorkoutGoal>
    /**
     * Outer keys read here are "Weekly Summary" and "Mon" through "Sun". Inner keys are protein,
     * carbs, calories, fat, carbsPercent, proteinPercent and fatPercent. This must be assigned
     * before saveRequest runs, or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var mapWeakDays: HashMap<String, HashMap<String, Any>>
}
