/*
 * Keeps a working copy of the user's nutrition plan in the shared DietDataStorage singleton and
 * turns the user's setup and chart values into one JSON string. The working copy lives in
 * newNutritionCalculation and falls back to calculation.nutritionCalculation.
 * getOrCreateWorkingNutrition fills it from the base on first use, and resetWorkingNutrition
 * overwrites it with a new copy of the base. getSetUpInfo takes the "Weekly Summary" entry and
 * divides it by 7 days and by the meal count. It then writes those figures, the per-day values and
 * profile fields taken from DietDataStorage into the JSON.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase

import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.DayNutritionData
import com.valterel.nutrition_planner.model.Nutrition
import com.valterel.nutrition_planner.model.NutritionCalculation
import com.valterel.nutrition_planner.model.WorkoutGoal
import com.valterel.nutrition_planner.utils.DietDataManager
import com.dranelia.method.common.dataHelper.extensions.toFloatOrZero
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject

/**
 * The constructor takes no dependencies. Every method reads or writes the global DietDataStorage
 * and DietDataManager instances, so their results change with edits made anywhere else in the app.
 */
class VerticalChartsDataUseCaseImpl @Inject constructor() : VerticalChartsDataUseCase {

    /**
     * One Gson instance is created on first use and reused to convert check-ins and the plan id,
     * to parse the stored program and to serialize the final JSON.
     */
    private val gson: Gson by lazy { Gson() }

    private companion object {
        /**
         * The key under which DietDataManager holds the workout program JSON that loadProgram
         * parses.
         */
        const val KEY_CALENDAR_PROGRAM = "calendar_program"
        /**
         * The weekDayMap entry holding weekly totals. Per-day entries use the capitalized day
         * labels listed in buildAdvancedDietJson.
         */
        const val KEY_WEEKLY_SUMMARY = "Weekly Summary"
    }

    /**
     * baseNutrition and currentNutrition follow the same fallback chain, so they resolve to the
     * same object. baseCalories always comes from the original calculation, never from the working
     * copy. For example, if the working copy is edited to 2500 calories and the original holds
     * 2000, baseCalories is 2000. A missing link anywhere in that chain gives 0.
     */
    override fun loadInitialData(): VerticalChartsInitialData {
        val dietData = DietDataStorage.instance
        val workingNutrition =
            dietData.newNutritionCalculation ?: dietData.calculation?.nutritionCalculation

        val baseCalories = dietData.calculation?.nutritionCalculation?.total?.calories.orZero()

        return VerticalChartsInitialData(
            baseNutrition = workingNutrition,
            baseCalories = baseCalories,
            currentNutrition = getCurrentNutrition()
        )
    }

    /**
     * Reads the working copy without creating one, and returns null only when neither the working
     * nor the base calculation exists.
     */
    override fun getCurrentNutrition(): NutritionCalculation? {
        return DietDataStorage.instance.newNutritionCalculation
            ?: DietDataStorage.instance.calculation?.nutritionCalculation
    }

    /**
     * On the first call a copy of the base is stored as the working copy, so later edits land on
     * that copy instead of the base. Later calls return the stored copy. When the base is null,
     * nothing is stored and null is returned.
     */
    override fun getOrCreateWorkingNutrition(): NutritionCalculation? {
        val dietData = DietDataStorage.instance
        return dietData.newNutritionCalculation
            ?: dietData.calculation?.nutritionCalculation?.copy()?.also { newValue ->
                dietData.newNutritionCalculation = newValue
            }
    }

    override fun updateWorkingNutrition(nutrition: NutritionCalculation) {
        DietDataStorage.instance.newNutritionCalculation = nutrition
    }

    /**
     * Drops any edits. When no base calculation exists, this clears the working copy to null.
     */
    override fun resetWorkingNutrition(): NutritionCalculation? {
        val resetValue = DietDataStorage.instance.calculation?.nutritionCalculation?.copy()
        DietDataStorage.instance.newNutritionCalculation = resetValue
        return resetValue
    }

    override fun getSetUpInfo(
        weekDayMap: Map<String, DayNutritionData>,
        baseNutrition: NutritionCalculation?
    ): String {
        val dietData = DietDataStorage.instance
        // The meal count becomes the Float divisor for all per-meal values. With zero meals,
        // safeDivide returns the undivided amount.
        val numberMeals = dietData.numberOfMeals.toFloat()
        val currentNutrition = buildCurrentNutritionForSave(
            weekDayMap = weekDayMap,
            baseNutrition = baseNutrition,
            numberMeals = numberMeals
        )
        val formatter = DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT))
        val calendarProgram = loadProgram()
        // When this entry is absent, every custom_macro value becomes 0 through orZero.
        val weeklySummary = weekDayMap[KEY_WEEKLY_SUMMARY]

        val setupInfo = JsonObject().apply {
            addProperty("no_of_meals", numberMeals.toInt())
            // Ids are held as strings here. A missing or non-numeric id is written as 0.
            addProperty("protein_preferences", dietData.proteinPreference?.id?.toIntOrNull() ?: 0)

            val heightJson = JsonObject().apply {
                addProperty("value", formatter.format(dietData.height.value?.toFloatOrZero() ?: 0f).toDoubleOrNull() ?: 0.0)
                addProperty("unit", dietData.height.unit)
            }
            add("height", heightJson)

            addProperty("gender", dietData.calculation?.personalInfo?.gender.orEmpty())

            val weightJson = JsonObject().apply {
                addProperty("value", formatter.format(dietData.weight.value?.toFloatOrZero() ?: 0f).toDoubleOrNull() ?: 0.0)
                addProperty("unit", dietData.weight.unit)
            }
            add("weight", weightJson)

            addProperty("goal_id", dietData.selectedGoal?.id?.toIntOrNull() ?: 0)
            // The check-in preferences are written as whatever tree Gson produces from the object.
            add("check_in_preferences", gson.toJsonTree(dietData.checkInsInWeek))
            addProperty("email", dietData.email)

            // "total" is recomputed as the unrounded meal value times numberMeals and rounded only
            // afterwards, not copied from currentNutrition.total. With 2000 daily calories and 3
            // meals, meal is 666.67 and shows as 667, while total is 666.67 × 3 = 2000.
            add(
                "nutrition_calculation",
                JsonObject().apply {
                    add(
                        "meal",
                        JsonObject().apply {
                            addProperty("calories", currentNutrition.meal?.calories?.roundToIntOrZero() ?: 0)
                            addProperty("carbs", currentNutrition.meal?.carbs?.roundToIntOrZero() ?: 0)
                            addProperty("fat", currentNutrition.meal?.fat?.roundToIntOrZero() ?: 0)
                            addProperty("protein", currentNutrition.meal?.protein?.roundToIntOrZero() ?: 0)
                        }
                    )
                    add(
                        "percentage",
                        JsonObject().apply {
                            addProperty("protein", currentNutrition.percentage?.protein?.roundToIntOrZero() ?: 0)
                            addProperty("carbs", currentNutrition.percentage?.carbs?.roundToIntOrZero() ?: 0)
                            addProperty("fat", currentNutrition.percentage?.fat?.roundToIntOrZero() ?: 0)
                        }
                    )
                    // buildCurrentNutritionForSave does not set minCalories or maxCalories, so
                    // these come from the seed it copied, or 0 when unset.
                    currentNutrition.minCalories?.let {
                        addProperty("min_calories", it.roundToIntOrZero())
                    } ?: addProperty("min_calories", 0)
                    add(
                        "total",
                        JsonObject().apply {
                            addProperty("fat", (currentNutrition.meal?.fat.orZero() * numberMeals).roundToIntOrZero())
                            addProperty("carbs", (currentNutrition.meal?.carbs.orZero() * numberMeals).roundToIntOrZero())
                            addProperty("calories", (currentNutrition.meal?.calories.orZero() * numberMeals).roundToIntOrZero())
                            addProperty("protein", (currentNutrition.meal?.protein.orZero() * numberMeals).roundToIntOrZero())
                        }
                    )
                    currentNutrition.maxCalories?.let {
                        addProperty("max_calories", it.roundToIntOrZero())
                    } ?: addProperty("max_calories", 0)
                }
            )

            // These figures are derived straight from the weekly summary and repeat the daily
            // values of currentNutrition. "meal" divides by the meal count first and then by 7.
            // For example, 14000 weekly calories with 4 meals gives 3500, then 500.
            add(
                "custom_macro",
                JsonObject().apply {
                    add(
                        "total",
                        JsonObject().apply {
                            addProperty("protein", safeDivide(weeklySummary?.protein.orZero(), 7f).roundToIntOrZero())
                            addProperty("carbs", safeDivide(weeklySummary?.carbs.orZero(), 7f).roundToIntOrZero())
                            addProperty("calories", safeDivide(weeklySummary?.calories.orZero(), 7f).roundToIntOrZero())
                            addProperty("fat", safeDivide(weeklySummary?.fat.orZero(), 7f).roundToIntOrZero())
                        }
                    )
                    add(
                        "percentage",
                        JsonObject().apply {
                            addProperty("carbs", weeklySummary?.carbsPercent.orZero().roundToIntOrZero())
                            addProperty("protein", weeklySummary?.proteinPercent.orZero().roundToIntOrZero())
                            addProperty("fat", weeklySummary?.fatPercent.orZero().roundToIntOrZero())
                        }
                    )
                    add(
                        "meal",
                        JsonObject().apply {
                            addProperty("carbs", safeDivide(safeDivide(weeklySummary?.carbs.orZero(), numberMeals), 7f).roundToIntOrZero())
                            addProperty("calories", safeDivide(safeDivide(weeklySummary?.calories.orZero(), numberMeals), 7f).roundToIntOrZero())
                            addProperty("protein", safeDivide(safeDivide(weeklySummary?.protein.orZero(), numberMeals), 7f).roundToIntOrZero())
                            addProperty("fat", safeDivide(safeDivide(weeklySummary?.fat.orZero(), numberMeals), 7f).roundToIntOrZero())
                        }
                    )
                }
            )

            // Unlike the other numbers, age is written as a JSON string, and "0" is used when the
            // stored age is missing or not an integer.
            addProperty("age", dietData.calculation?.personalInfo?.age?.toIntOrNull()?.toString() ?: "0")
            addProperty("name", dietData.name)
            addProperty("goal_type", dietData.calculation?.userGoal?.goalType ?: 0)
            add(
                "workout_plan",
                JsonObject().apply {
                    // Falls back to "0" when loadProgram returns null.
                    add("plan_id", gson.toJsonTree(calendarProgram?.id ?: "0"))
                }
            )
            // The carbs preference is read from the original calculation, not from the working
            // copy.
            addProperty("carbs_preferences", dietData.calculation?.nutritionCalculation?.carbsPreferences?.toIntOrNull() ?: 0)
            add("advance_diet", buildAdvancedDietJson(weekDayMap, numberMeals))
            addProperty("nutrition_goal_id", dietData.nutritionGoal?.id?.toIntOrNull() ?: 0)
            // A null activity level is written as 0.
            addProperty("activity_level", dietData.activityLevel.orZero())
        }

        return gson.toJson(setupInfo)
    }

    /**
     * A null value is formatted as 0. Any exception from the shared formatter is logged, and an
     * empty string is returned in its place.
     */
    override fun formatCaloriesText(calories: Float?): String {
        return try {
            "${DietDataStorage.decimalFormatter.format(calories ?: 0f)} Calories"
        } catch (e: Exception) {
            printDebugStackTrace(e)
            ""
        }
    }

    /**
     * Builds the calculation that getSetUpInfo saves, from the weekly summary instead of the
     * working copy's own totals, and writes nothing back to storage. For example, 1050 g of weekly
     * protein gives 150 g per day, and with 3 meals 50 g per meal. Fields this method does not
     * assign stay as they were in the seed.
     */
    private fun buildCurrentNutritionForSave(
        weekDayMap: Map<String, DayNutritionData>,
        baseNutrition: NutritionCalculation?,
        numberMeals: Float
    ): NutritionCalculation {
        val weeklySummary = weekDayMap[KEY_WEEKLY_SUMMARY]
        val weeklyCalories = safeDivide(weeklySummary?.calories.orZero(), 7f)
        val weeklyProtein = safeDivide(weeklySummary?.protein.orZero(), 7f)
        val weeklyCarbs = safeDivide(weeklySummary?.carbs.orZero(), 7f)
        val weeklyFat = safeDivide(weeklySummary?.fat.orZero(), 7f)

        // The working copy takes priority, then the stored base, and the baseNutrition argument
        // only when storage holds neither.
        val seed = DietDataStorage.instance.newNutritionCalculation
            ?: DietDataStorage.instance.calculation?.nutritionCalculation
            ?: baseNutrition

        // The assignments go to the result of seed.copy(), or to a new NutritionCalculation, never
        // to the seed object held in storage.
        return (seed?.copy() ?: NutritionCalculation()).apply {
            total = Nutrition(
                calories = weeklyCalories,
                protein = weeklyProtein,
                carbs = weeklyCarbs,
                fat = weeklyFat
            )
            percentage = Nutrition(
                protein = weeklySummary?.proteinPercent.orZero(),
                carbs = weeklySummary?.carbsPercent.orZero(),
                fat = weeklySummary?.fatPercent.orZero()
            )
            meal = Nutrition(
                calories = safeDivide(weeklyCalories, numberMeals),
                protein = safeDivide(weeklyProtein, numberMeals),
                carbs = safeDivide(weeklyCarbs, numberMeals),
                fat = safeDivide(weeklyFat, numberMeals)
            )
        }
    }

    private fun buildAdvancedDietJson(
        weekDayMap: Map<String, DayNutritionData>,
        numberMeals: Float
    ): JsonObject {
        // Each pair maps a weekDayMap label to its JSON key. The keys are added in the listed
        // order, which starts at Wednesday.
        val days = listOf(
            "Wed" to "wed",
            "Thu" to "thu",
            "Fri" to "fri",
            "Sat" to "sat",
            "Mon" to "mon",
            "Tue" to "tue",
            "Sun" to "sun"
        )

        return JsonObject().apply {
            days.forEach { (weekDay, key) ->
                val dayData = weekDayMap[weekDay]
                add(
                    key,
                    JsonObject().apply {
                        add(
                            "total",
                            JsonObject().apply {
                                addProperty("protein", dayData?.protein.orZero().roundToIntOrZero())
                                addProperty("carbs", dayData?.carbs.orZero().roundToIntOrZero())
                                addProperty("calories", dayData?.calories.orZero().roundToIntOrZero())
                                addProperty("fat", dayData?.fat.orZero().roundToIntOrZero())
                            }
                        )
                        add(
                            "percentage",
                            JsonObject().apply {
                                addProperty("carbs", dayData?.carbsPercent.orZero().roundToIntOrZero())
                                addProperty("protein", dayData?.proteinPercent.orZero().roundToIntOrZero())
                                addProperty("fat", dayData?.fatPercent.orZero().roundToIntOrZero())
                            }
                        )
                        add(
                            "meal",
                            JsonObject().apply {
                                // Per-meal values divide the unrounded day amount by the meal
                                // count and round after that. With zero meals the whole-day amount
                                // is written.
                                addProperty("carbs", safeDivide(dayData?.carbs.orZero(), numberMeals).roundToIntOrZero())
                                addProperty("calories", safeDivide(dayData?.calories.orZero(), numberMeals).roundToIntOrZero())
                                addProperty("protein", safeDivide(dayData?.protein.orZero(), numberMeals).roundToIntOrZero())
                                addProperty("fat", safeDivide(dayData?.fat.orZero(), numberMeals).roundToIntOrZero())
                            }
                        )
                    }
                )
            }
        }
    }

    /**
     * Parses the stored program JSON into WorkoutGoal and gives null when nothing is stored under
     * the key.
     */
    private fun loadProgram(): WorkoutGoal? = DietDataManager.instance.getJson(KEY_CALENDAR_PROGRAM)
        ?.let { gson.fromJsonOrNull(it, WorkoutGoal::class.java) }

    // Dividing by zero leaves the numerator unchanged.
    private fun safeDivide(numerator: Float, denominator: Float): Float {
        // Only an exact 0f takes the fallback path, so a negative or very small denominator still
        // divides. For example, safeDivide(600f, 0f) gives 600 and safeDivide(600f, 4f) gives 150.
        return if (denominator == 0f) numerator else numerator / denominator
    }
}
