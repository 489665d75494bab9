/*
 * Connects the diet setup screen's views to DietDataStorage and sends the resulting setup to a
 * backend. The init block builds the presenter first, which looks up every view, and only then
 * attaches handlers. Spinner and click handlers write the goal, sub-goal, protein, diet and
 * plan-type choices into the storage singleton. Next validates the input, copies check-ins and
 * meals into storage, and calls generateDietPlan, which serializes setupInfo to JSON and hands a
 * .NET path and a PHP path to ApiSwitcher. On success the returned SetupCalculation is stored, and
 * the plan type decides whether the pager advances or updateSetupInfo saves the setup and then
 * leaves the screen.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.editDiet.EditDietPresenter.Companion.viewPager
import com.valterel.nutrition_planner.faqs.FAQsContent
import com.valterel.nutrition_planner.faqs.FAQsFragment
import com.valterel.nutrition_planner.model.SetupCalculation
import com.valterel.nutrition_planner.utils.ApiResponse
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.Extension
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson

import kotlin.math.roundToInt

import unnamed.GoalType
import unnamed.NutritionGoalType
import unnamed.ProteinPref

/**
 * These are string codes stored in DietDataStorage.goalType. The sub-goal listener writes matching
 * literals ("-10", "-20", "-30", "10", "15") and the presenter compares against "10" and "15"
 * literally, so changing a constant here means changing those literals too.
 */
const val MAINTENANCE_GOAL_TYPE: String = "0"
const val MUSCLE_BUILDING_MODERATE_GOAL_TYPE: String = "10"
const val MUSCLE_BUILDING_AGGRESSIVE_GOAL_TYPE: String = "15"
const val FAT_LOSS_MILD_GOAL_TYPE: String = "-10"
const val FAT_LOSS_MODERATE_GOAL_TYPE: String = "-20"
const val FAT_LOSS_AGGRESSIVE_GOAL_TYPE: String = "-30"

class EditDietProvider(
    var controller: EditDietFragment,
) {


    /**
     * Nullable, but assigned in init before any handler is attached; every handler reaches the
     * views through ?. on it.
     */
    private var presenter: EditDietPresenter?

    init {
        presenter = EditDietPresenter(controller)
        initTargets()
    }

    private fun initTargets() {
        presenter?.faqsButton?.setOnClickListener {
            FAQsFragment.show(FAQsContent.dietSetupFAQ, controller.parentFragmentManager)
        }

        presenter?.back?.setOnClickListener {
            // Back moves the shared pager to page 1 with animation instead of popping the
            // fragment.
            viewPager?.setCurrentItem(1, true)
        }

        presenter?.goalSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is used as an index into GoalType.entries, and setSubGoal then
                // rebuilds the sub-goal row for that goal; the FAT_LOSS fallback only satisfies
                // the nullable type.
                DietDataStorage.instance.nutritionGoal = GoalType.entries[position]
                presenter?.setSubGoal(DietDataStorage.instance.nutritionGoal ?: GoalType.FAT_LOSS)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        presenter?.proteinPreferenceSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is used directly as an index into ProteinPref.entries, so the
                // presenter's four protein labels must stay in the same order as that enum.
                DietDataStorage.instance.setProteinPreference(ProteinPref.entries[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        presenter?.subGoalSpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For fat loss the position indexes NutritionGoalType.entries with no offset; a
                // position past the end gives null and lands in the "-30" branch.
                if (DietDataStorage.instance.nutritionGoal?.value == GoalType.FAT_LOSS.value) {
                    DietDataStorage.instance.nutritionGoalType = NutritionGoalType.entries.getOrNull(position)
                    if (DietDataStorage.instance.nutritionGoalType?.id == NutritionGoalType.MILD.id) {
                        // Mild and moderate clear the stored body fat, waist, hip and neck values,
                        // so measurements entered for the aggressive option are not kept for these
                        // sub-goals.
                        DietDataStorage.instance.setGoalType("-10")
                        DietDataStorage.instance.setBodyfatPercentage("")
                        DietDataStorage.instance.setWaist("")
                        DietDataStorage.instance.setHip("")
                        DietDataStorage.instance.setNeck("")
                    } else if (DietDataStorage.instance.nutritionGoalType?.id == NutritionGoalType.MODERATE.id) {
                        DietDataStorage.instance.setGoalType("-20")
                        DietDataStorage.instance.setBodyfatPercentage("")
                        DietDataStorage.instance.setWaist("")
                        DietDataStorage.instance.setHip("")
                        DietDataStorage.instance.setNeck("")

                    } else {
                        // Any other type, including null, stores "-30" and keeps the measurements.
                        DietDataStorage.instance.setGoalType("-30")
                    }

                    // Only the aggressive option reveals the body fat row and shows the warning;
                    // the Next handler then requires that field to be filled.
                    if (DietDataStorage.instance.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value) {
                        presenter?.bodyFatLayout?.visibility = View.VISIBLE

                        controller.context?.let {
                            showGoalAlert(message = it.getString(R.string.diet_fat_loss_alert_message))
                        }

                    } else {
                        presenter?.bodyFatLayout?.visibility = View.GONE
                    }
                } else if (DietDataStorage.instance.nutritionGoal?.value == GoalType.MUSCLE_BUILDING.value) {
                    // For muscle building the +1 offset means position 0 reads entries[1] and
                    // position 1 reads entries[2]; a MODERATE result stores "10", and anything
                    // else, including null, stores "15".
                    DietDataStorage.instance.nutritionGoalType = NutritionGoalType.entries.getOrNull(position + 1)
                    if (DietDataStorage.instance.nutritionGoalType?.id == NutritionGoalType.MODERATE.id) {
                        DietDataStorage.instance.setGoalType("10")
                    } else {
                        DietDataStorage.instance.setGoalType("15")
                    }
                    // Show alert for muscle building
                    if (DietDataStorage.instance.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value) {
                        // The body fat row stays hidden for muscle building in both branches; only
                        // the alert differs.
                        presenter?.bodyFatLayout?.visibility = View.GONE
                        controller.context?.let {
                            showGoalAlert(message = it.getString(R.string.diet_muscle_building_message))
                        }
                    } else {
                        presenter?.bodyFatLayout?.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        presenter?.preferencesViews?.apply {
            // Each view's index i is captured in its own listener and becomes the stored
            // dietPreferences value; getOrNull and ?. skip views that were not found.
            for (i in 0 until this.size) {
                this.getOrNull(i)?.setOnClickListener {
                    dietPreferencesSelected(i)
                }
            }
        }

        presenter?.planTypePreference?.apply {
            // The same scheme applies to plan type: the tapped index, 0 or 1, becomes
            // typeViewPreferences.
            for (i in 0 until this.size) {
                this.getOrNull(i)?.setOnClickListener {
                    typeViewPreferencesSelected(i)
                }
            }
        }

        presenter?.nextButton?.setOnClickListener {
            // Only aggressive fat loss needs a body fat value: an empty field gets an inline error
            // and nothing is sent. Otherwise updateData runs before generateDietPlan, so the
            // check-ins and meal count are in storage when setupInfo is serialized.
            if (DietDataStorage.instance.nutritionGoal?.value == GoalType.FAT_LOSS.value && DietDataStorage.instance.nutritionGoalType?.value == NutritionGoalType.AGGRESSIVE.value) {
                if (presenter?.bodyFatEditText?.text.isNullOrEmpty()) {
                    presenter?.bodyFatEditText?.error = controller.getString(R.string.field_is_required)
                } else {
                    updateData()
                    generateDietPlan()
                }
            } else {
                updateData()
                generateDietPlan()
            }
        }

        presenter?.bodyFatEditText?.setOnClickListener {
            // The presenter refreshes this field from storage whenever setFatData is posted.
            EditFatCalculatorFragment.show(controller.parentFragmentManager)
        }

        presenter?.checkInsInfoButton?.setOnClickListener {
            // The info buttons show fixed text through Extension.showInfoMessage on the host
            // activity; nothing is shown while the fragment has no activity.
            controller.activity?.let {
                with(Extension) {
                    it.showInfoMessage(
                        message = "Weight, girth measurements and performance metrics will fluctuate on a daily basis for a variety of reasons, so it’s better to use long term averages to make more informed decisions as opposed to using just 1 measurement each week to compare to the last.The more frequently you check in, the more accurately you can gauge how your progress is going, AND the more accurately we can advise you on whether or not to make adjustments to your nutrition.<p>I recommend doing a Check In every single day if possible, at a similar time (ideally, first thing in the morning). Photos won’t fluctuate as much, and weekly or bi-weekly uploads here will be plenty."
                    )
                }
            }
        }

        presenter?.planTypePreferenceButton?.setOnClickListener {
            controller.activity?.let {
                with(Extension) {
                    it.showInfoMessage(
                        message = "The Visual Portions Meal Planner is a visual guide designed to simplify nutrition. Instead of weighing your food and worrying about doing the math, we’ve made it easier than ever to follow a personalised diet based on your goals and where you’re currently at.<p>Instead of Macro targets, you’ll be provided with portions relative to your Hand size that will provide you the perfect balance of simplicity, long term consistency, flexibility and freedom to eat how you like towards your goals.<p>You’ll be able to log your meals, keep accountable to your goals and get personalised adjustments based on your results.<p><p>The Macro Calculator is a focused calculator that will give you our personalised recommendations for Protein, Carbohydrate & Fat intake. You’ll be able to use our custom diet tracker to log your meals and get personalised adjustments based on your results.<p>You’ll also be able to use our advanced features to create custom adjustments for training/non training days to create a schedule that suits your life."
                    )
                }
            }
        }

        presenter?.preferencesInfoButton?.setOnClickListener {
            controller.activity?.let {
                with(Extension) {
                    it.showInfoMessage(
                        message = "As long as you are meeting minimum requirements for Protein & Fats for general health & muscle preservation, and sufficent carbohydrates to fuel your performance and recovery in the gym, the actual ratio and amount of carbohydrate to fat makes little difference to overall results.<p>Feel free to toggle this up and down based on your own personal preference."
                    )
                }
            }
        }

        presenter?.mealsInfoButton?.setOnClickListener {
            controller.activity?.let {
                with(Extension) {
                    it.showInfoMessage(
                        message = "Meal timing and frequency plays a small role in muscle building/fat loss goals. Most important is adherence and consistency - so choose this based on your own personal preference to what you can stick with"
                    )
                }
            }
        }

    }

    /**
     * Shows the dialog only while the activity is neither finishing nor destroyed, and builds it
     * on the main thread through runOnUiThread; the Ok button only dismisses, and the dialog can
     * also be cancelled.
     */
    private fun showGoalAlert(message: String) {
        controller.activity?.let { activity ->
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.runOnUiThread {
                    val builder = AlertDialog.Builder(activity)
                    builder.setMessage(message)
                    builder.setPositiveButton("Ok") { _, _ -> }
                    builder.setCancelable(true)
                    builder.create().show()
                }
            }
        }
    }

    /**
     * updateData runs first because setData re-renders the check-in and meal views from storage
     * and would otherwise reset unsaved changes.
     */
    private fun dietPreferencesSelected(value: Int) {
        DietDataStorage.instance.setDietPreferences(value)
        updateData()
        presenter?.setData()
    }

    /**
     * Stores 0 or 1 and re-renders, which moves the plan-type highlight and switches the Next
     * button text.
     */
    private fun typeViewPreferencesSelected(value: Int) {
        DietDataStorage.instance.typeViewPreferences = value
        presenter?.setData()
    }

    /**
     * Copies the two views that have no listener of their own into storage, falling back to an
     * empty check-in list and 3 meals when a view is missing; for example, a slider value of 4.6
     * rounds to 5 meals.
     */
    private fun updateData() {
        DietDataStorage.instance.setCheckInsInWeek(
            presenter?.checkInsInWeekView?.selection ?: arrayListOf()
        )
        DietDataStorage.instance.setNumberOfMeals(presenter?.mealsSlider?.value?.roundToInt() ?: 3)
    }

    /**
     * Runs after a plan of a type other than 0 is generated and sends the whole setupInfo to be
     * saved; showLoading(true) is needed again because the generation callback has already cleared
     * it.
     */
    private fun updateSetupInfo() {
        val setupInfo = DietDataStorage.instance.setupInfo

        val gson = Gson()
        val setupString = gson.toJson(setupInfo).toString()

        presenter?.showLoading(true)

        // ApiSwitcher receives both paths, the .NET client first and the PHP client second.
        ApiSwitcher.selectApi(
            {
                updateDietPlanDotNet(setupString)
            },
            {
                updateDietPlanPhp(setupString)
            }
        )
    }

    private fun updateDietPlanDotNet(setupInfo: String) {
        NPDotNetApiClient.updateUserDietPlanSetup(setupInfo, DietDataManager.authKey,
            object : NPDotNetApiClient.ApiRequestCallback {
                // Success hides the inline bar and the CircleLoadingDialog, posts
                // ReloadNutritionPlan to its observers, then leaves the screen through back
                // dispatch.
                override fun onResponse(response: ApiResponse?) {
                    presenter?.showLoading(false)
                    CircleLoadingDialog.hide()
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    controller.activity?.onBackPressedDispatcher?.onBackPressed()
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    // A failed save hides both loaders and shows a generic error
                    // message.
                    presenter?.showLoading(false)
                    CircleLoadingDialog.hide()
                    controller.context?.let {
                        Toast.makeText(it, it.getString(R.string.diet_error_message), Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    private fun updateDietPlanPhp(setupInfo: String) {
        NPApiClient.updateUserSetup(
            setupInfo,
            object : NPApiClient.ApiRequestCallback {

                // Follows the same success path as the .NET save.
                override fun onResponse(response: ApiResponse?) {
                    presenter?.showLoading(false)
                    CircleLoadingDialog.hide()
                    NotificationCenter.defaultCenter()?.postNotification("ReloadNutritionPlan")
                    controller.activity?.onBackPressedDispatcher?.onBackPressed()
                }

                // Mirrors the .NET failure handling, including the generic error toast.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    presenter?.showLoading(false)
                    CircleLoadingDialog.hide()
                    controller.context?.let {
                        Toast.makeText(it, it.getString(R.string.diet_error_message), Toast.LENGTH_LONG).show()
                    }
                }

            })
    }

    private fun callUpdateDietPlanPhp(setupString: String) {
        NPApiClient.generateDietPlan(
            setupString,
            object : NPApiClient.ApiRequestCallback {

                // The loading bar is hidden before parsing, so it clears even if parsing throws.
                override fun onResponse(response: ApiResponse?) {
                    presenter?.showLoading(false)
                    try {
                        val gson = Gson()
                        // Missing data yields a null calculation, while data that is not a JSON
                        // object throws into the catch, which only logs and leaves the calculation
                        // cleared by generateDietPlan.
                        val setupCalculation = gson.fromJson(response?.data?.asJsonObject, SetupCalculation::class.java)
                        DietDataStorage.instance.setCalculation(setupCalculation)

                        // Plan type 0 stays in this flow and moves the pager to page 3; any other
                        // type saves the setup through updateSetupInfo and also sets
                        // isShowFirstOpenAlert to 1.
                        if (DietDataStorage.instance.typeViewPreferences == 0) {
                            viewPager?.setCurrentItem(3, true)
                            controller.context?.getSharedPreferences("SHARED_MEAL_VIEW_PREFERENCE", Context.MODE_PRIVATE)?.edit()?.apply {
                                // "meal_plan_preference" records which plan type was generated: 0
                                // or 1, the same value as typeViewPreferences.
                                putInt("meal_plan_preference", 0)
                                apply()
                            }
                        } else {
                            // updateSetupInfo only starts an asynchronous request, so the
                            // preference writes below happen before that save completes.
                            updateSetupInfo()
                            controller.context?.getSharedPreferences("SHARED_NutritionHomeProvider", Context.MODE_PRIVATE)?.edit()?.apply {
                                putInt("isShowFirstOpenAlert", 1)
                                apply()
                            }

                            controller.context?.getSharedPreferences("SHARED_MEAL_VIEW_PREFERENCE", Context.MODE_PRIVATE)?.edit()?.apply {
                                putInt("meal_plan_preference", 1)
                                apply()
                            }
                        }

                    } catch (
                        ex: Exception
                    ) {
                        printDebugStackTrace(ex)
                    }
                }

                // The PHP failure toast shows the server's message, which may be null, and does
                // not check whether the fragment is still added.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    presenter?.showLoading(false)
                    controller.activity?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }

            })
    }

    private fun callUpdateDietPlanDotNet(setupString: String) {
        NPDotNetApiClient.updateDietPlan(setupString, object : NPDotNetApiClient.ApiRequestCallback {

            // Same parse-and-branch logic as the PHP generation callback.
            override fun onResponse(response: ApiResponse?) {
                presenter?.showLoading(false)
                try {
                    val gson = Gson()
                    val setupCalculation = gson.fromJson(response?.data?.asJsonObject, SetupCalculation::class.java)
                    DietDataStorage.instance.setCalculation(setupCalculation)

                    if (DietDataStorage.instance.typeViewPreferences == 0) {
                        viewPager?.setCurrentItem(3, true)
                        controller.context?.getSharedPreferences("SHARED_MEAL_VIEW_PREFERENCE", Context.MODE_PRIVATE)?.edit()?.apply {
                            putInt("meal_plan_preference", 0)
                            apply()
                        }
                    } else {
                        updateSetupInfo()
                        controller.context?.getSharedPreferences("SHARED_NutritionHomeProvider", Context.MODE_PRIVATE)?.edit()?.apply {
                            putInt("isShowFirstOpenAlert", 1)
                            apply()
                        }

                        controller.context?.getSharedPreferences("SHARED_MEAL_VIEW_PREFERENCE", Context.MODE_PRIVATE)?.edit()?.apply {
                            putInt("meal_plan_preference", 1)
                            apply()
                        }
                    }

                } catch (ex: Exception) {
                    printDebugStackTrace(ex)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                // Unlike the PHP path, the failure UI runs only while the fragment is still added
                // to its activity.
                if (controller.isAdded) {
                    presenter?.showLoading(false)
                    controller.context?.let {
                        Toast.makeText(it, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

    /**
     * Both stored calculations are cleared first, so a failed or unparsable response leaves no
     * earlier result in storage.
     */
    private fun generateDietPlan() {
        val gson = Gson()
        presenter?.showLoading(true)
        DietDataStorage.instance.setNewNutritionCalculation(null)
        DietDataStorage.instance.setCalculation(null)
        val setupInfo = DietDataStorage.instance.setupInfo
        // Re-renders the views from storage before the request goes out; an out-of-range
        // dietPreferences is reset to 0 here.
        presenter?.setData()
        val setupString = gson.toJson(setupInfo).toString()
        // Uses the same switch as updateSetupInfo, but each path calls the plan generation
        // endpoint instead of the save endpoint.
        ApiSwitcher.selectApi(
            {
                callUpdateDietPlanDotNet(setupString)
            },
            {
                callUpdateDietPlanPhp(setupString)
            }
        )
    }
}
