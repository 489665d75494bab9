/*
 * Loads the user's current diet setup from the backend and copies it into the shared
 * DietDataStorage singleton before the edit pager is built. Construction creates the presenter,
 * shows a non-cancelable loading dialog and lets ApiSwitcher choose between the .NET and PHP
 * loaders. Both callbacks parse the same response shape and run the same store helpers, then call
 * initPager on the UI thread and dismiss the dialog. Because the adapter is attached only after
 * the storage is filled, the pages read the loaded values. On failure or a null body the dialog is
 * dismissed and the pager gets no adapter.
 */
package com.valterel.nutrition_planner.editDiet

import android.widget.Toast

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.model.AggressiveFatLoss
import com.valterel.nutrition_planner.model.DietData
import com.valterel.nutrition_planner.model.DietDataX
import com.valterel.nutrition_planner.model.DietNutritionCalculation
import com.valterel.nutrition_planner.model.GoalInfo
import com.valterel.nutrition_planner.model.PersonalInfo
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.model.WorkoutGoal
import com.valterel.nutrition_planner.model.WorkoutPlan
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson

import unnamed.GoalType
import unnamed.ProteinPref

class EditDietProvider(var controller: EditDietActivity) {
    private var presenter: EditDietPresenter? = null
    init {
        // The presenter is created before the request, so the pager view is already looked up when
        // a callback calls initPager.
        presenter = EditDietPresenter(controller)
        getDiet()
    }

    private fun getDiet(){
        // The dialog stays up until one of the callback paths dismisses it.
        CircleLoadingDialog.showNotCancelable(controller)
        // The .NET loader is passed first and the PHP loader second; selectApi decides which one
        // runs.
        ApiSwitcher.selectApi({
            this.getCurrentDietSetupDotNet()
        },{
            this.getCurrentDietSetupPhp()
        })
    }

    private fun getCurrentDietSetupPhp() {
        NPApiClient.getCurrentDiet(object : NPApiClient.ApiRequestCallback {
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                // This return skips the Toast and dialog calls once the activity is going away.
                if (controller.isDestroyed || controller.isFinishing) {
                    return
                }

                CircleLoadingDialog.dismiss()
                // A blank or null server message, such as "  ", is replaced by the generic error
                // string.
                Toast.makeText(controller.applicationContext, message.takeUnless { it.isNullOrBlank() }
                    ?: controller.applicationContext.getString(R.string.error_common_something_went_wrong), Toast.LENGTH_LONG).show()
            }

            override fun onResponse(response: ApiResponse?) {
                if (controller.isDestroyed || controller.isFinishing) {
                    return
                }

                // A null body only dismisses the dialog; initPager is never called on this path.
                if (response?.data == null) {
                    CircleLoadingDialog.dismiss()
                    return
                }

                var obj: DietDataX? = null
                try {
                    // The payload is parsed as the DietData wrapper and its dietData is taken. A
                    // parse error is logged and leaves obj null, which leads to resetData.
                    obj = Gson().fromJson(response.data, DietData::class.java)?.dietData
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
                if (obj != null) {
                    DietDataStorage.instance.visual_portions = obj.visual_portions
                    DietDataStorage.instance.typeViewPreferences = obj.meal_plan_preference
                    // Personal information
                    storePersonalInfo(obj.personal_info)
                    // calculation settings
                    storeNutritionCalculations(obj.nutrition_calculation)
                    userGoal(obj.user_goal)
                    workoutPlan(obj.workout_plan)
                    // Only a runtime ArrayList is accepted. The cast to ArrayList<Int> is
                    // unchecked because of erasure, so element types are not verified here.
                    obj.check_in_preferences?.let { if (it is ArrayList<*>) checkInPreferences(it as ArrayList<Int>) }

                    // The flag is cleared first so an earlier value does not carry over. It
                    // becomes true only when the activity asks for macros only and the server sent
                    // custom macros. If custom_macro is null the flag stays false, yet the pager
                    // still shows one page.
                    DietDataStorage.instance.editMacrosOnly = false
                    if (controller.getMacrosOnly() && obj.custom_macro != null) {
                        DietDataStorage.instance.newNutritionCalculation = obj.custom_macro
                        DietDataStorage.instance.editMacrosOnly = true
                    }

                    // Without this block the previous body-fat, protein and measurement values
                    // stay in storage.
                    obj.aggresivefatloss?.let {
                        aggressiveFatLossData(it)
                    }
                }
                else {
                    // If dietData is missing or unparseable the storage is cleared, but the
                    // calculation parse below still runs.
                    DietDataStorage.instance.resetData()
                }

                try {
                    // The same dietData object is parsed a second time as SetupCalculation. A
                    // missing key makes Gson return null, which clears calculation. A non-object
                    // payload throws and leaves the old value.
                    val dietDataJson = response.data.asJsonObject.getAsJsonObject("dietData")
                    val dietCalculation = Gson().fromJson(
                        dietDataJson, SetupCalculation::class.java
                    )
                    DietDataStorage.instance.calculation = dietCalculation
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
                // The activity may have started finishing while the response was handled, so it is
                // checked again before touching UI.
                if (!controller.isFinishing && !controller.isDestroyed) {

                    // The adapter is attached and the dialog dismissed on the main thread,
                    // whatever thread delivered the callback.
                    controller.runOnUiThread {
                        presenter?.initPager()
                        CircleLoadingDialog.dismiss()
                    }
                }

            }
        })
    }

    private fun getCurrentDietSetupDotNet() {
        // The stored auth key is sent with the request; the response handling below mirrors the
        // PHP path step for step.
        NPDotNetApiClient.getCurrentDietPlan(DietDataManager.authKey, object : NPDotNetApiClient.ApiRequestCallback {
            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.dismiss()
                Toast.makeText(controller, message.takeUnless { it.isNullOrBlank() }
                    ?: controller.getString(R.string.error_common_something_went_wrong), Toast.LENGTH_LONG).show()
            }

            override fun onResponse(response: ApiResponse?) {
                if (response?.data == null) {
                    CircleLoadingDialog.dismiss()
                    return
                }

                var obj: DietDataX? = null
                try {
                    obj = Gson().fromJsonOrNull(response.data, DietData::class.java)?.dietData
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
                if (obj != null) {
                    DietDataStorage.instance.visual_portions = obj.visual_portions
                    DietDataStorage.instance.typeViewPreferences = obj.meal_plan_preference
                    // Personal information
                    storePersonalInfo(obj.personal_info)
                    // calculation settings
                    storeNutritionCalculations(obj.nutrition_calculation)
                    userGoal(obj.user_goal)
                    workoutPlan(obj.workout_plan)
                    obj.check_in_preferences?.let { if (it is ArrayList<*>) checkInPreferences(it as ArrayList<Int>) }

                    DietDataStorage.instance.editMacrosOnly = false
                    if (controller.getMacrosOnly() && obj.custom_macro != null) {
                        DietDataStorage.instance.newNutritionCalculation = obj.custom_macro
                        DietDataStorage.instance.editMacrosOnly = true
                    }

                    obj.aggresivefatloss?.let {
                        aggressiveFatLossData(it)
                    }
                }
                else {
                    DietDataStorage.instance.resetData()
                }

                try {
                    val dietDataJson = response.data.asJsonObject.getAsJsonObject("dietData")
                    val dietCalculation = Gson().fromJson(
                        dietDataJson, SetupCalculation::class.java
                    )
                    DietDataStorage.instance.calculation = dietCalculation
                } catch (ex: Exception) {
                    ex.printDebugStackTrace()
                }
                if (!controller.isFinishing && !controller.isDestroyed) {

                    controller.runOnUiThread {
                        presenter?.initPager()
                        CircleLoadingDialog.dismiss()
                    }
                }

            }
        })
    }

    private fun storePersonalInfo(personalInfo: PersonalInfo?) {
        // toString on a nullable value gives the text "null". A missing personalInfo or age
        // therefore stores "null" rather than null.
        DietDataStorage.instance.age = personalInfo?.age.toString()
        DietDataStorage.instance.weight.value = personalInfo?.weight?.value.toString()
        DietDataStorage.instance.weight.unit = personalInfo?.weight?.unit.toString()
        DietDataStorage.instance.height.unit = personalInfo?.height?.unit.toString()
        DietDataStorage.instance.height.value = personalInfo?.height?.value.toString()
        // Only an exact match on the trimmed Female value gives Female; null or any other text
        // maps to Male.
        DietDataStorage.instance.gender =
            if (personalInfo?.gender?.trim() == Gender.Female.value) Gender.Female else Gender.Male

    }

    private fun aggressiveFatLossData(aggressiveFatLoss: AggressiveFatLoss?){
        // Body fat turns a missing value into "null", while hip, neck and waist use ?.toString and
        // stay null.
        DietDataStorage.instance.bodyfatPercentage = aggressiveFatLoss?.bodyFatPercentage.toString()
        aggressiveFatLoss?.proteinPreferences?.let {
            // The number is used as an index into ProteinPref's declaration order; an index out of
            // range stores null.
            DietDataStorage.instance.proteinPreference = ProteinPref.values().getOrNull(it)
        }
        DietDataStorage.instance.hip = aggressiveFatLoss?.measurementsCm?.hip?.toString()
        DietDataStorage.instance.neck = aggressiveFatLoss?.measurementsCm?.neck?.toString()
        DietDataStorage.instance.waist = aggressiveFatLoss?.measurementsCm?.waist?.toString()
    }

    private fun userGoal(userGoal: GoalInfo?) {
        // userGoal is set only on an existing calculation object; if calculation is null nothing
        // happens.
        DietDataStorage.instance.calculation?.apply {
            this.userGoal = userGoal
        }

        // RECOMMENDED_START is stored as MAINTENANCE. A null or unknown id leaves nutritionGoal
        // unchanged.
        when (userGoal?.goalId) {
            GoalType.MUSCLE_BUILDING.id -> {
                DietDataStorage.instance.nutritionGoal = GoalType.MUSCLE_BUILDING
            }

            GoalType.FAT_LOSS.id -> {
                DietDataStorage.instance.nutritionGoal = GoalType.FAT_LOSS
            }

            GoalType.MAINTENANCE.id -> {
                DietDataStorage.instance.nutritionGoal = GoalType.MAINTENANCE
            }

            GoalType.RECOMMENDED_START.id -> {
                DietDataStorage.instance.nutritionGoal = GoalType.MAINTENANCE
            }
        }
        // A missing workoutGoal becomes a WorkoutGoal holding the text "null".
        DietDataStorage.instance.selectedGoal =
            WorkoutGoal(userGoal?.workoutGoal.toString())

        DietDataStorage.instance.goalType = userGoal?.goalType.toString()
    }

    private fun storeNutritionCalculations(nutritionCalculation: DietNutritionCalculation?) {
        // A null block leaves the stored activity level, carbs preference and meal count as they
        // were.
        nutritionCalculation?.apply {
            DietDataStorage.instance.activityLevel = this.activity_level
            DietDataStorage.instance.dietPreferences = this.carbs_preferences
            DietDataStorage.instance.numberOfMeals = this.no_of_meals
        }
    }

    private fun workoutPlan(workoutPlan: WorkoutPlan?) {
        // Only an existing selectedPlan is updated; a null workoutPlan sets its id to null.
        DietDataStorage.instance.selectedPlan?.apply {
            this.workout_plan_id = workoutPlan?.plan_id
        }
    }

    private fun checkInPreferences(checkInPreferences: ArrayList<Int>) {
        // The list itself is stored, not a copy.
        DietDataStorage.instance.checkInsInWeek = checkInPreferences
    }
}
