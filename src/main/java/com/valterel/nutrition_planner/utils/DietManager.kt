/*
 * Keeps one day of a diet plan in memory, loads it from one of two remote backends and writes
 * every change back as a full-day upload. loadData fetches the plan for a date, copies its parts
 * into the mutable fields and, for beginner plans, builds one VisualPortions entry per meal. The
 * food, meal and visual-portion editors change those fields and then call the backend. Whether
 * visualPortionList is empty decides if a day is uploaded as foods or as visual portions. A local
 * JSON cache keeps the goal, weight and today's data, and a date/meal picker drives copying meals
 * between days.
 */
package com.valterel.nutrition_planner.utils

import android.content.Context
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.common.twoStepDialog.OnStepDataRequestedListener
import com.valterel.nutrition_planner.common.twoStepDialog.OnStepPickListener
import com.valterel.nutrition_planner.common.twoStepDialog.TwoStepPickerDialog
import com.valterel.nutrition_planner.model.FoodData
import com.valterel.nutrition_planner.model.NutritionVisual
import com.valterel.nutrition_planner.model.NutritionVisualDetails
import com.valterel.nutrition_planner.model.ViewDetails
import com.valterel.nutrition_planner.model.VisualPortions
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import unnamed.ActionGoalsContainer
import unnamed.ActionableGoal
import unnamed.CurrentGoal
import unnamed.DietPlanData
import unnamed.LatestWeight
import unnamed.Macros
import unnamed.MealDataX
import unnamed.NutritionInfo

/**
 * All state lives in public mutable fields that loadData overwrites and the editing methods change
 * in place, so callers share whatever the last load or edit left behind.
 */
class DietManager {
    /**
     * Meals are found by position mealNumber - 1, so a meal numbered n must sit at index n - 1 for
     * editFood, addFoods, deleteMeal and copyMealFrom to reach the right one.
     */
    var meals: ArrayList<MealDataX> = arrayListOf()
    /**
     * Starts at 3 and is only replaced when a loaded plan carries a non-null total_meal.
     */
    var totalMeals: Int = 3
    var currentGoal: CurrentGoal? = null
    var lastSuggestionMade: Int? = null
    var checkInPreferences: ArrayList<Int>? = null
    var latestWeight: LatestWeight? = null
    var nutritionInfo: NutritionInfo? = null
    var consumedMacro: Macros? = null
    /**
     * Holds ADVANCED_MEAL_PLAN_TYPE (0) or BEGINNER_MEAL_PLAN_TYPE (1). Only the beginner value
     * makes loadData build visualPortionList.
     */
    var mealPlanPreference: Int = 0
    var visualPortions: VisualPortions? = null
    var actionGoals: ActionGoalsContainer? = null
    /**
     * Set to the number of loaded meals, raised by addMealVisual and reset to the list size by
     * deleteVisualPortionsMeal.
     */
    var totalMealsFromUser = 0
    /**
     * Entry i belongs to meal number i + 1. When the list is not empty, saveDietDay uploads these
     * entries instead of the food lists.
     */
    var visualPortionList: ArrayList<VisualPortions> = arrayListOf()
    /**
     * Every save, visual-portion call and cache check targets this date. loadData sets it before
     * fetching.
     */
    var selectedDate: Date = Date()

    /**
     * The picker offers this many days on each side of today, plus today and one extra row, as
     * getDate works out.
     */
    private val datePickerRange = 30

    companion object {
        const val ADVANCED_MEAL_PLAN_TYPE = 0
        const val BEGINNER_MEAL_PLAN_TYPE = 1
        const val CALORIES_MACRONUTRIENTS_ADVANCED_MEAL_PLAN_TAG = "calories_macronutrients"
        const val VISUAL_PORTIONS_BEGINNER_MEAL_PLAN_TAG = "visual_portions"

        /**
         * A lazily created shared instance, so every caller that uses it sees the same day state.
         */
        val instance: DietManager by lazy { DietManager() }
    }

    /**
     * On success every field is replaced from the fetched plan and the completion gets null. When
     * the fetch yields no plan, it gets the backend's or the parser's message. selectedDate is set
     * first, so the saveData call made inside the fetch caches against the new date.
     */
    fun loadData(date: Date, completion: (String?) -> Unit) {
        selectedDate = date

        fetchData(date) { dietPlanData, errorMessage ->
            dietPlanData?.let {
                // A plan without meal_plan_preference keeps the previous preference, so switching
                // days does not fall back to advanced mode.
                mealPlanPreference = it.meal_plan_preference ?: mealPlanPreference
                visualPortions = it.visual_portions
                currentGoal = it.current_goal
                lastSuggestionMade = it.last_suggestion_made
                checkInPreferences = it.check_in_preferences
                latestWeight = it.latest_weight
                nutritionInfo = it.nutrition_info
                consumedMacro = it.consumed_macro
                meals = it.meal_data ?: arrayListOf()
                totalMeals = it.total_meal ?: totalMeals

                val actionGoalList = arrayListOf<ActionableGoal>()

                // Goals with a null id are dropped, so deleteGoal and completeGoal, which match by
                // id, only ever see goals that have one.
                it.action_goals?.actionableGoals?.forEach { ag ->
                    if (ag.id != null) actionGoalList.add(ag)
                }

                actionGoals = it.action_goals?.copy(actionableGoals = actionGoalList)

                totalMealsFromUser = it.meal_data?.size ?: 0
                // Cleared on every successful load, so an advanced plan leaves the list empty and
                // later saves go out as food lists.
                visualPortionList.clear()

                if (mealPlanPreference == BEGINNER_MEAL_PLAN_TYPE) {
                    it.meal_data?.forEach { meal ->
                        val total = NutritionVisual(
                            it.visual_portions?.total?.protein,
                            it.visual_portions?.total?.carbs,
                            it.visual_portions?.total?.fat,
                            it.visual_portions?.total?.vegetables
                        )
                        // Each nutrient takes the meal's own consumed amount if present, otherwise
                        // the plan-wide per-meal default. A meal with only protein recorded gets
                        // its own protein and the default carbs, fat and vegetables.
                        val consume = NutritionVisual(
                            meal.visualPortions?.consumedMeal?.protein
                                ?: it.visual_portions?.meal?.protein,
                            meal.visualPortions?.consumedMeal?.carbs
                                ?: it.visual_portions?.meal?.carbs,
                            meal.visualPortions?.consumedMeal?.fat
                                ?: it.visual_portions?.meal?.fat,
                            meal.visualPortions?.consumedMeal?.vegetables
                                ?: it.visual_portions?.meal?.vegetables
                        )
                        val viewDetails = NutritionVisualDetails(
                            ViewDetails(
                                it.visual_portions?.meta?.proteinDetails?.description,
                                it.visual_portions?.meta?.proteinDetails?.image
                            ),
                            ViewDetails(
                                it.visual_portions?.meta?.carbsDetails?.description,
                                it.visual_portions?.meta?.carbsDetails?.image
                            ),
                            ViewDetails(
                                it.visual_portions?.meta?.fatDetails?.description,
                                it.visual_portions?.meta?.fatDetails?.image
                            ),
                            ViewDetails(
                                it.visual_portions?.meta?.vegetablesDetails?.description,
                                it.visual_portions?.meta?.vegetablesDetails?.image
                            ),
                            ViewDetails(
                                it.visual_portions?.meta?.fruitsDetails?.description,
                                it.visual_portions?.meta?.fruitsDetails?.image
                            )
                        )

                        // The last argument is true only when isSystem is exactly true, so a null
                        // isSystem counts as false.
                        val visualPortion = VisualPortions(
                            total,
                            consume,
                            viewDetails,
                            meal.visualPortions?.edited,
                            meal.visualPortions?.notes ?: "",
                            meal.isSystem == true
                        )
                        visualPortionList.add(visualPortion)
                    }
                }

                // Reached only with a non-null plan. Because let returns the completion's non-null
                // Unit result, the elvis branch runs only when dietPlanData is null.
                completion(null)
            } ?: completion(errorMessage)
        }
    }

    /**
     * ApiSwitcher runs one of the two lambdas, and both report through the same (plan, error)
     * completion.
     */
    private fun fetchData(date: Date, completion: (DietPlanData?, String?) -> Unit) {
        ApiSwitcher.selectApi({
            callFetchMealsDotNet(date, completion)
        }, {
            callFetchMealsPhp(date, completion)
        })
    }

    private fun callFetchMealsDotNet(date: Date, completion: (DietPlanData?, String?) -> Unit) {
        NPDotNetApiClient.fetchMealData(
            date,
            DietDataManager.authKey,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    try {
                        // Any parse failure is caught and reported as a null plan with the
                        // exception's message.
                        val dietPlanData: DietPlanData = Gson().fromJson(response?.data, DietPlanData::class.java)
                        completion(dietPlanData, null)
                        // saveData runs after the completion, so it caches the fields that
                        // loadData's callback has just assigned rather than the parsed object
                        // itself.
                        saveData()
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        completion(null, e.localizedMessage)
                    }
                }

                // A message containing "information not found", in any case, ends the request
                // with an empty plan and no error. Callers then see an empty day.
                override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                    // A day without stored data is not passed on as an error
                    if (errorMessage?.contains("information not found", true) == true) return completion(Gson().fromJson("{}", DietPlanData::class.java), null)

                    completion(null, errorMessage)
                }
            })
    }


    /**
     * Mirrors callFetchMealsDotNet, including the cache write after the completion and the
     * handling of "information not found", but uses the other client and passes no auth key.
     */
    private fun callFetchMealsPhp(date: Date, completion: (DietPlanData?, String?) -> Unit) {
        NPApiClient.fetchMeals(date, object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                try {
                    val dietPlanData: DietPlanData = Gson().fromJson(response?.data, DietPlanData::class.java)
                    completion(dietPlanData, null)
                    saveData()
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                    completion(null, e.localizedMessage)
                }
            }

            override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                // A day without stored data is not passed on as an error
                if (errorMessage?.contains("information not found", true) == true) return completion(Gson().fromJson("{}", DietPlanData::class.java), null)

                completion(null, errorMessage)
            }
        })
    }

    /**
     * The goal and the latest weight are always cached. The macros, nutrition info and meals are
     * cached only for today, under keys that end in today's dd-MM-yyyy date.
     */
    fun saveData() {
        val gson = Gson()

        DietDataManager.instance.saveJson(gson.toJson(currentGoal), "currentGoal")
        DietDataManager.instance.saveJson(gson.toJson(latestWeight), "latestWeight")

        val currentDate = DateTime().toString("dd-MM-yyyy")
        val sdf = SimpleDateFormat("dd-MM-yyyy")

        // A past or future selectedDate never overwrites today's cached day data.
        if (sdf.format(selectedDate) == currentDate) {
            DietDataManager.instance.saveJson(gson.toJson(consumedMacro), "consumedMacro$currentDate")
            DietDataManager.instance.saveJson(gson.toJson(nutritionInfo), "nutritionInfo$currentDate")
            DietDataManager.instance.saveJson(gson.toJson(meals), "meals$currentDate")
        }
    }

    /**
     * Fills empty fields from the local cache instead of the network. The goal and weight load
     * only while currentGoal is null, and the day data loads only while nutritionInfo is null and
     * selectedDate is today.
     */
    fun fetchData() {
        val gson = Gson()
        // latestWeight is checked under the same condition, so it is not reloaded when only it is
        // missing.
        if (currentGoal == null) {
            DietDataManager.instance.getJson("currentGoal")?.let {
                currentGoal = gson.fromJsonOrNull<CurrentGoal?>(it)
            }

            DietDataManager.instance.getJson("latestWeight")?.let {
                latestWeight = gson.fromJsonOrNull<LatestWeight?>(it)
            }
        }

        val currentDate = DateTime().toString("dd-MM-yyyy")

        // The cache holds today's data only, so other dates are never filled from it.
        if (nutritionInfo == null && SimpleDateFormat("dd-MM-yyyy").format(selectedDate) == currentDate) {
            DietDataManager.instance.getJson("nutritionInfo$currentDate")?.let {
                nutritionInfo = gson.fromJsonOrNull<NutritionInfo?>(it)
            }

            DietDataManager.instance.getJson("consumedMacro$currentDate")?.let {
                consumedMacro = gson.fromJsonOrNull<Macros?>(it)
            }

            DietDataManager.instance.getJson("meals$currentDate")?.let {
                // If the cached text does not parse, meals becomes an empty list instead of
                // keeping its old value.
                meals = ArrayList(gson.fromJsonOrNull<Array<MealDataX>?>(it)?.asList().orEmpty())
            }
        }
    }

    fun deleteFood(completion: (String?) -> Unit) {
        dataDidChange(completion = completion)
    }

    /**
     * Replaces the food at index, or appends it when index is outside the list, for example -1 for
     * a new entry. The whole day is then uploaded.
     */
    fun editFood(index: Int, food: FoodData, meal: MealDataX, completion: (String?) -> Unit) {
        val mealsIndex = meal.mealNumber.orZero() - 1

        // A missing or zero mealNumber gives -1, which is out of range and produces the error
        // message without a save.
        if (mealsIndex !in meals.indices) {
            completion("Something went wrong")
            return
        }

        meals.getOrNull(mealsIndex)?.foodList?.let {
            // If the meal's foodList is null nothing changes, but the day is still uploaded.
            if (index in it.indices) {
                it[index] = food
            } else {
                it.add(food)
            }
        }

        dataDidChange(completion = completion)
    }

    fun addFood(food: FoodData, meal: MealDataX, completion: (String?) -> Unit) {
        addFoods(arrayListOf(food), meal, completion)
    }

    /**
     * An out-of-range meal or a null foodList adds nothing, and any exception is only logged. In
     * either case the day is still uploaded, and only the upload result reaches the completion.
     */
    fun addFoods(foods: ArrayList<FoodData>, meal: MealDataX, completion: (String?) -> Unit) {
        try {
            val mealsIndex = meal.mealNumber.orZero() - 1

            if (mealsIndex in meals.indices) {
                meals[mealsIndex].foodList?.addAll(foods)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        dataDidChange(completion = completion)
    }

    /**
     * Adds an empty meal locally, numbered after the last one (three meals give number 4), and
     * uploads nothing. The next dataDidChange sends it.
     */
    fun addMeal() {
        meals.add(
            MealDataX(
                arrayListOf(),
                meals.size + 1,
                Macros(0.0, 0.0, 0.0, 0.0),
                null,
                false
            )
        )
    }

    /**
     * The new beginner meal copies the plan totals and metadata, starts with zero consumption,
     * edited 0 and empty notes, and is numbered visualPortionList.size + 1.
     */
    fun addMealVisual(
        onSuccess: () -> Unit,
        onFailed: (String?) -> Unit,
        onCompletion: () -> Unit,
    ) {
        val total = NutritionVisual(
            visualPortions?.total?.protein,
            visualPortions?.total?.carbs,
            visualPortions?.total?.fat,
            visualPortions?.total?.vegetables
        )
        val customConsumeMeal = NutritionVisual(0f, 0f, 0f, 0f)
        val meta = NutritionVisualDetails(
            ViewDetails(
                visualPortions?.meta?.proteinDetails?.description,
                visualPortions?.meta?.proteinDetails?.image
            ),
            ViewDetails(
                visualPortions?.meta?.carbsDetails?.description,
                visualPortions?.meta?.carbsDetails?.image
            ),
            ViewDetails(
                visualPortions?.meta?.fatDetails?.description,
                visualPortions?.meta?.fatDetails?.image
            ),
            ViewDetails(
                visualPortions?.meta?.vegetablesDetails?.description,
                visualPortions?.meta?.vegetablesDetails?.image
            ),
            ViewDetails(
                visualPortions?.meta?.fruitsDetails?.description,
                visualPortions?.meta?.fruitsDetails?.image
            )
        )
        val visualPortions = VisualPortions(total, customConsumeMeal, meta, 0, "", false)

        // Local state changes only after the server accepts the meal. On either outcome
        // onCompletion runs before the success or failure callback.
        addVisualPortionsMeal(visualPortions, selectedDate, visualPortionList.size + 1, {
            onCompletion()
            visualPortionList.add(visualPortions)
            totalMealsFromUser++
            onSuccess()
        }, { message ->
            onCompletion()
            onFailed(message)
        })
    }

    /**
     * A null or zero mealNumber gives index -1, so nothing is removed, but the day is still
     * uploaded.
     */
    fun deleteMeal(meal: MealDataX, completion: (String?) -> Unit) {
        val mealIndex = meal.mealNumber.orZero() - 1
        // Meals are located by position mealNumber - 1, so the list order has to match the
        // numbering: the meals after the deleted one move down a place and take its number.
        if (mealIndex in meals.indices) {
            meals.removeAt(mealIndex)
            for (i in mealIndex until meals.size) meals[i] = meals[i].copy(mealNumber = i + 1)
        }
        dataDidChange(completion = completion)
    }

    /**
     * Uploads selectedDate with the current meals and visual portions. saveDietDay picks the
     * payload shape.
     */
    fun dataDidChange(completion: (String?) -> Unit) {
        saveDietDay(selectedDate, meals, completion, visualPortionList)
    }

    /**
     * Serialises the whole day to a JSON array string and sends it to the selected backend. The
     * date is sent as dd-MM-yyyy, and the backend's error message or null goes to the completion.
     */
    private fun saveDietDay(
        forDate: Date,
        mealsList: ArrayList<MealDataX>,
        completion: (String?) -> Unit,
        visualPortions: ArrayList<VisualPortions>
    ) {
        val mealDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(forDate)
        val mealsArray = JSONArray()
        // A non-empty list means a beginner day: each entry becomes a meal numbered by its
        // position plus one, and mealsList is ignored.
        if (visualPortions.isNotEmpty()) {
            visualPortions.forEachIndexed { index, visualPortion ->
                val mealObj = JSONObject()
                val visualPortionObj = JSONObject()
                val consumed_mealObj = JSONObject()
                try {
                    consumed_mealObj.put("fat", visualPortion.meal?.fat)
                    consumed_mealObj.put("carbs", visualPortion.meal?.carbs)
                    consumed_mealObj.put("protein", visualPortion.meal?.protein)
                    consumed_mealObj.put("vegetables", visualPortion.meal?.vegetables)
                } catch (e: JSONException) {
                    e.printDebugStackTrace()
                }
                visualPortionObj.put("consumed_meal",consumed_mealObj)
                visualPortionObj.put("notes",visualPortion.notes)
                visualPortionObj.put("edited",visualPortion.edited)

                mealObj.put("meal_number", index + 1)
                // org.json removes a name whose value is null, so food_list, like any null
                // nutrient above, is left out of the object.
                mealObj.put("food_list", null)
                mealObj.put("visual_portions", visualPortionObj)
                mealsArray.put(mealObj)
            }
        }
        else{
            mealsList.forEach { meal ->
                val mealObj = JSONObject()
                val foodListArray = JSONArray()

                meal.foodList?.forEach { food ->
                    val foodObj = JSONObject()
                    // Text that does not parse, or parses to NaN or infinity, becomes 1.0. "2.5"
                    // is sent as "2.5", "3" as "3.0", and "abc" or "Infinity" as "1.0".
                    val quantity = food.quantity?.toDoubleOrNull()?.takeIf { it.absoluteValue <= Double.MAX_VALUE } ?: 1.0

                    try {
                        foodObj.put("id", food.id)
                        foodObj.put("quantity", quantity.toString())
                        // Falls back to the default serving size when none was chosen. If both are
                        // null the key is left out.
                        foodObj.put("selected_serving_size", food.selectedServingSize ?: food.defaultServingSize)
                    } catch (e: JSONException) {
                        e.printDebugStackTrace()
                    }

                    foodListArray.put(foodObj)
                }

                mealObj.put("meal_number", meal.mealNumber)
                mealObj.put("food_list", foodListArray)
                mealsArray.put(mealObj)
            }
        }

        val stringResult = mealsArray.toString()

        // Only the food or visual-portion payload is sent. Goals go separately through
        // sendActionableGoals.
        ApiSwitcher.selectApi({
            callSaveDietDayDotNet(mealDate, stringResult, completion)
        }, {
            callSaveDietDayPhp(mealDate, stringResult, completion)
        })
    }

    /**
     * Always uses the .NET client, with the body built by getVisualPortionsRequest and the date
     * formatted as dd-MM-yyyy.
     */
    private fun addVisualPortionsMeal(
        visualPortions: VisualPortions,
        mealDate: Date,
        mealNumber: Int,
        onSuccess: () -> Unit,
        onFailed: (String?) -> Unit
    ) {
        val mealDateFormatted = SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(mealDate)
        val strResult = getVisualPortionsRequest(visualPortions)
        NPDotNetApiClient.addVisualPortionsMeal(
            strResult,
            mealDateFormatted,
            mealNumber,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    onSuccess()
                }

                override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                    onFailed(errorMessage)
                }
            }
        )
    }

    /**
     * On success the entry at mealNumber - 1 is removed locally and the remaining list goes to
     * onSuccess. The second failure argument is a string resource id on date errors and 0 on
     * backend errors.
     */
    fun deleteVisualPortionsMeal(
        forDate: Date = selectedDate,
        mealNumber: Int,
        onSuccess: ((List<VisualPortions>) -> Unit),
        onFailed: ((String?,Int?) -> Unit)
    ) {
        val mealDate: String
        try{
            mealDate = SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(forDate)
        }
        catch (e:Exception){
            e.printDebugStackTrace()
            // A formatting failure makes no request and passes an empty message with a resource id
            // for the caller to show.
            onFailed("", R.string.the_date_cant_be_specified)
            return
        }

        NPDotNetApiClient.deleteVisualPortionsMeal(
            mealDate,
            mealNumber,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    val list = ArrayList<VisualPortions>()

                    // With mealNumber 2 and three entries, positions 0 and 2 are kept, and the
                    // later entry moves to meal number 2 by position.
                    visualPortionList.forEachIndexed { pos, elementAt ->
                        if (pos != mealNumber - 1) list.add(elementAt)
                    }

                    visualPortionList = ArrayList(list)
                    totalMealsFromUser = visualPortionList.size
                    onSuccess(list)
                }

                override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                    onFailed(errorMessage, 0)
                }
            }
        )
    }

    /**
     * Sends one meal's consumed portions, notes and edited flag for selectedDate. Nothing local
     * changes here, so the caller must already have updated its VisualPortions.
     */
    fun completeVisualPortionsMeal(
        mealNumber: Int,
        visualPortions: VisualPortions,
        onSuccess: () -> Unit,
        onFailed: (String?) -> Unit,
    ) {
        val mealDate = SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(selectedDate)
        val strResult = getVisualPortionsRequest(visualPortions)
        NPDotNetApiClient.completeVisualPortionsMeal(strResult, mealDate, mealNumber,
            object : NPDotNetApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    onSuccess()
                }

                override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                    // A null backend message is passed on as an empty string.
                    onFailed(errorMessage ?: "")
                }
            }
        )
    }

    /**
     * Produces the same consumed_meal, notes and edited object that saveDietDay nests under
     * visual_portions, but on its own, for single-meal calls.
     */
    private fun getVisualPortionsRequest(visualPortions: VisualPortions): String {
        val visualPortionObj = JSONObject()
        val consumed_mealObj = JSONObject()
        try {
            consumed_mealObj.put("fat", visualPortions.meal?.fat)
            consumed_mealObj.put("carbs", visualPortions.meal?.carbs)
            consumed_mealObj.put("protein", visualPortions.meal?.protein)
            consumed_mealObj.put("vegetables", visualPortions.meal?.vegetables)
        } catch (e: JSONException) {
            e.printDebugStackTrace()
        }
        visualPortionObj.put("consumed_meal",consumed_mealObj)
        visualPortionObj.put("notes",visualPortions.notes)
        visualPortionObj.put("edited",visualPortions.edited)
        return visualPortionObj.toString()
    }

    /**
     * Success gives a null message and failure passes the backend message, the form every
     * completion in this class expects.
     */
    private fun callSaveDietDayPhp(
        mealDate: String,
        foodDetails: String,
        completion: (String?) -> Unit) {
        NPApiClient.saveDietDay(mealDate,foodDetails,object : NPApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                completion(null)
            }

            override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                completion(errorMessage)
            }

        })
    }

    /**
     * Same contract as callSaveDietDayPhp, sent through addFoodToMeal on the .NET client.
     */
    private fun callSaveDietDayDotNet(
        mealDate: String,
        foodDetails: String,
        completion: (String?) -> Unit) {
        NPDotNetApiClient.addFoodToMeal(mealDate,foodDetails,object : NPDotNetApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {
                completion(null)
            }

            override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                completion(errorMessage)
            }

        })
    }

    /**
     * The user picks a date and a meal. That day's plan is fetched, the picked meal's foods are
     * appended to this meal in the current day, and selectedDate is uploaded.
     */
    fun copyMealFrom(
        meal: MealDataX, context: Context,
        completion: (String?) -> Unit,
    ) = showMealPicker(meal.mealNumber.orZero(), context) { forDate, mealIndex ->
        fetchData(forDate) { mealPlan: DietPlanData?, message: String? ->
            if (mealPlan != null) {
                val foodListToCopy = mealPlan.meal_data?.getOrNull(mealIndex)?.foodList

                val mealIdx = meal.mealNumber.orZero() - 1
                // Only -1 is excluded here, so the meal number must still point inside meals.
                if (mealIdx != -1) {
                    meals[mealIdx].foodList?.addAll(foodListToCopy ?: arrayListOf())
                }

                // The fetch also ran saveData, but the upload here covers only the selected day
                // with the appended foods.
                saveDietDay(selectedDate, meals, completion,visualPortionList)
            } else completion(message)
        }
    }

    /**
     * Appends this meal's foods to the picked meal of the fetched day and uploads that day. If the
     * picked meal does not exist there, the day is uploaded unchanged.
     */
    fun copyMealTo(
        meal: MealDataX, context: Context, completion: (String?) -> Unit,
    ) = showMealPicker(meal.mealNumber.orZero(), context) { forDate, mealIndex ->
        fetchData(forDate) { mealPlan, message ->
            if (mealPlan != null) {
                val foodsToCopy = meal.foodList ?: arrayListOf()

                mealPlan.meal_data?.getOrNull(mealIndex)?.foodList?.addAll(foodsToCopy)

                // An empty visual list forces the food-list payload for the target day, whatever
                // this day's mode is.
                saveDietDay(forDate, mealPlan.meal_data ?: arrayListOf(),
                    completion, arrayListOf())
            } else completion(message)
        }
    }

    /**
     * Builds datePickerRange * 2 + 2 rows, 62 with a range of 30, and reports the picked row's
     * date and the zero-based meal position.
     */
    private fun showMealPicker(mealNumber: Int, context: Context, completion: (Date, Int) -> Unit) {
        val baseData = arrayListOf<String?>().apply {
            // Rows 30, 31 and 32 are labelled Yesterday, Today and Tomorrow. Every other row shows
            // its date as month and day.
            for (i in 0..(datePickerRange * 2 + 1)) {
                when (i) {
                    datePickerRange -> add("Yesterday")
                    datePickerRange + 1 -> add("Today")
                    datePickerRange + 2 -> add("Tomorrow")
                    else -> add(getDate(i).toString("MMMM d"))
                }
            }
        }
        // The same six meal labels are offered for every date, whatever the plan's meal count.
        val stepData = arrayListOf("Meal 1", "Meal 2", "Meal 3", "Meal 4", "Meal 5", "Meal 6")

        TwoStepPickerDialog.Builder(context)
            .withBaseData(baseData)
            .withOnStepDataRequested(object : OnStepDataRequestedListener {
                override fun onStepDataRequest(baseDataPos: Int): MutableList<String?> {
                    return stepData as MutableList<String?>
                }
            })
            .withInitialBaseSelected(datePickerRange + 1)
            .withInitialStepSelected(mealNumber - 1)
            .withDialogListener(object : OnStepPickListener {
                // The first value is the date row and the second the meal position.
                override fun onStepPicked(week: Int, day: Int) {
                    val forDate = Date(getDate(week).millis)
                    completion.invoke(forDate, day)
                }

                override fun onDismissed() {}
            })
            .build()
            .show()
    }

    // Row datePickerRange + 1 is today; rows before and after are days in the past and future
    fun getDate(row: Int): DateTime {
        val datePosition = (row - (datePickerRange + 1))
        return DateTime().plusDays(datePosition)
    }

    /**
     * Adds a goal locally only. sendActionableGoals uploads it.
     */
    fun addGoal(text: String) {
        if (actionGoals == null) actionGoals = ActionGoalsContainer(0, arrayListOf(), arrayListOf())

        if (actionGoals?.actionableGoals == null) actionGoals?.actionableGoals = arrayListOf()

        // The id follows the container's total: with a total of 4 the new goal gets id 5 and the
        // total becomes 5. A null total gives id 1 and stays null.
        var actionId = (actionGoals?.total ?: 0) + 1
        val goalObj = ActionableGoal(
            actionId,
            (Date().time / 1000).toString(),
            "0",
            text,
            null,
            "0",
            "0",
            false
        )
        actionGoals?.actionableGoals?.add(goalObj)
        actionGoals?.apply {
            // Raising total keeps the next addGoal from reusing this id.
            total = total?.plus(1)
        }
    }

    /**
     * Archives the first goal with this id in each list, locally only. The change is sent later
     * with sendActionableGoals.
     */
    fun deleteGoal(goal: ActionableGoal) {
        actionGoals?.actionableGoals?.find { it.id == goal.id }?.archived = "1"
        actionGoals?.completedGoals?.find { it.id == goal.id }?.archived = "1"
    }

    fun deleteGoal(id: Int) {
        actionGoals?.actionableGoals?.find { it.id == id }?.archived = "1"
        actionGoals?.completedGoals?.find { it.id == id }?.archived = "1"
    }

    /**
     * Only goals still in the actionable list are marked, and nothing is sent to the backend here.
     */
    fun completeGoal(goal: ActionableGoal) {
        actionGoals?.actionableGoals?.find { it.id == goal.id }?.completed = "1"
    }

    fun completeGoal(id: Int) {
        actionGoals?.actionableGoals?.find { it.id == id }?.completed = "1"
    }

    /**
     * Sends every actionable goal plus only the archived completed goals. On success the server's
     * reply replaces actionGoals before onSuccess runs.
     */
    fun sendActionableGoals(
        onSuccess: () -> Unit,
    ) {
        val goalsArray = JSONArray()
        actionGoals?.actionableGoals?.forEach { goal ->
            goalsArray.put(goal.getJson())
        }
        // Completed goals that are not archived are left out of the request.
        actionGoals?.completedGoals?.forEach { goal ->
            if (goal.archived == "1") goalsArray.put(goal.getJson())
        }
        val goalsString = goalsArray.toString()

        ApiSwitcher.selectApi({sendActionableGoalsDotNet(goalsString, onSuccess)}, {sendActionableGoalsPhp(goalsString,onSuccess)})
    }

    private fun sendActionableGoalsPhp(goalsString: String, onSuccess: () -> Unit) {
        NPApiClient.sendActionableGoals(goalsString, object : NPApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                try {
                    // If the reply does not parse, actionGoals is set to the parser's null result
                    // and onSuccess still runs. A thrown exception is logged and skips onSuccess.
                    actionGoals = Gson().fromJsonOrNull(response?.data?.asJsonObject)
                    onSuccess()
                } catch (e : Exception){
                    e.printDebugStackTrace()
                }
            }

            // Failures are only logged, with the error code shown when the message is blank, and
            // the caller gets no callback.
            override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                Timber.tag("Diet").e("sendActionableGoals() - failure - message ${errorMessage.ifNullOrBlank { errorCode.toString() }}")
            }
        })
    }

    private fun sendActionableGoalsDotNet(goalsString: String, onSuccess: () -> Unit) {
        NPDotNetApiClient.sendActionableGoals(goalsString, DietDataManager.authKey, object : NPDotNetApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                try {
                    actionGoals = Gson().fromJsonOrNull(response?.data?.asJsonObject)
                    onSuccess()
                } catch (e : Exception){
                    e.printDebugStackTrace()
                }
            }

            override fun onFailure(statusCode: Int?, errorMessage: String?, errorCode: ApiResponse?) {
                Timber.tag("Diet").e("sendActionableGoals() - failure - message ${errorMessage.ifNullOrBlank { errorCode.toString() }}")
            }
        })
    }
}
