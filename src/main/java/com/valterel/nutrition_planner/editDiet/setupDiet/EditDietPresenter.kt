/*
 * Binds the diet setup screen's views from the fragment's view and renders DietDataStorage into
 * them. It attaches no click or selection listeners; it exposes its views so the provider can
 * attach handlers to them. Construction runs initUI and then setData, so the fragment's view must
 * already exist, or every lookup yields null and the later ?. calls do nothing. setData can be
 * rerun at any time to re-render selections, button text, check-ins and meals from storage.
 * setSubGoal rebuilds the sub-goal row whenever the main goal changes, and showLoading toggles the
 * busy state during network calls.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.editDiet.DietDataStorage
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.valterel.nutrition_planner.utils.WeekdaySelector
import com.dranelia.method.androidHelper.slider.setValueSafe
import com.dranelia.method.log.printDebugStackTrace
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider

import java.util.Collections

import unnamed.GoalType
import unnamed.NutritionGoalType
import unnamed.ProteinPref

class EditDietPresenter(controller: EditDietFragment) {
    var controller: EditDietFragment = controller
    /**
     * Filled in initUI in the order low, balance, high, so each position equals a dietPreferences
     * value; for example, a stored 1 highlights balance_view.
     */
    var preferencesViews: ArrayList<TextView?> = ArrayList()
    var planTypePreference: ArrayList<TextView?> = ArrayList()

    var goalSpinner: Spinner? = null
    var subGoalSpinner: Spinner? = null
    var proteinPreferenceSpinner: Spinner? = null

    var back: ImageButton? = null
    var faqsButton: ImageButton? = null
    var checkInsInWeekView: WeekdaySelector? = null
    var planTypePreferenceButton: ImageButton? = null
    var nextButton: MaterialButton? = null
    var progressBar: ProgressBar? = null
    var mealsSlider: Slider? = null
    var checkInsInfoButton: ImageButton? = null
    var preferencesInfoButton: ImageButton? = null
    var mealsInfoButton: ImageButton? = null

    private var subGoalLayout: LinearLayout? = null
    var bodyFatLayout: LinearLayout? = null

    private var subGoalTextView: TextView? = null

    /**
     * Declared before the init block, so it is already initialized when initUI builds the protein
     * adapter; the provider maps each chosen position back to ProteinPref.entries by index.
     */
    private val proteinPreference: List<String> = Collections.unmodifiableList(
        listOf("Moderate",
            "Lower",
            "High",
            "Very High")
    )
    var bodyFatEditText: EditText? = null

    init {
        initUI()
        setData()
    }

    private fun initUI() {
        faqsButton = controller.view?.findViewById(R.id.faqs_button)
        back = controller.view?.findViewById(R.id.backArrow)
        goalSpinner = controller.view?.findViewById(R.id.goal_spinner)
        subGoalSpinner = controller.view?.findViewById(R.id.sub_goal_spinner)
        proteinPreferenceSpinner = controller.view?.findViewById(R.id.protein_preference_spinner)
        subGoalLayout = controller.view?.findViewById(R.id.sub_goal_linear)
        bodyFatLayout = controller.view?.findViewById(R.id.body_fat_linear)
        subGoalTextView = controller.view?.findViewById(R.id.sub_goal_textview)
        bodyFatEditText = controller.view?.findViewById(R.id.body_fat_edit_text)

        // Spinner labels are every GoalType except RECOMMENDED_START, in enum order, so a spinner
        // position counts only the entries that are kept.
        val goals = mutableListOf<String>()
        for (goal in GoalType.entries) {
            if (goal == GoalType.RECOMMENDED_START) continue
            goals.add(goal.value)
        }

        // Refreshes the body fat field when new data is posted
        val notificationCenter: NotificationCenter? = NotificationCenter.defaultCenter()
        // One observer is registered per presenter instance; an exception while setting the text
        // is logged and swallowed rather than thrown back to whoever posted setFatData.
        notificationCenter?.addFunctionForNotification("setFatData") {
            try {
                bodyFatEditText?.setText(DietDataStorage.instance.bodyfatPercentage)
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
        // The adapter is built only while the fragment has a context; otherwise the spinner gets a
        // null adapter and shows nothing.
        goalSpinner?.adapter = controller.context?.let {
            ArrayAdapter(
                it,
                R.layout.item_spinner, goals
            )
        }
        proteinPreferenceSpinner?.adapter = controller.context?.let {
            ArrayAdapter(
                it,
                R.layout.item_spinner, proteinPreference
            )
        }

        checkInsInWeekView = controller.view?.findViewById(R.id.check_ins_in_week_selector)

        preferencesViews.add(controller.view?.findViewById(R.id.low_view))
        preferencesViews.add(controller.view?.findViewById(R.id.balance_view))
        preferencesViews.add(controller.view?.findViewById(R.id.high_view))

        mealsSlider = controller.view?.findViewById(R.id.meals_seek_bar)
        nextButton = controller.view?.findViewById(R.id.next_button)
        progressBar = controller.view?.findViewById(R.id.progress_view)
        checkInsInfoButton = controller.view?.findViewById(R.id.check_in_info_button)
        preferencesInfoButton = controller.view?.findViewById(R.id.diet_type_info_button)
        mealsInfoButton = controller.view?.findViewById(R.id.meals_info_button)
        planTypePreferenceButton = controller.view?.findViewById(R.id.view_tape_info_button)

        // Order is the typeViewPreferences index: 0 advanced, 1 beginner.
        planTypePreference.add(controller.view?.findViewById(R.id.advanced_view))
        planTypePreference.add(controller.view?.findViewById(R.id.beginner_view))
    }


    /**
     * Can be called repeatedly: it clears every highlight before marking the stored indices, and
     * it overwrites the check-in and meal views with the stored values.
     */
    fun setData() {
        val dietStorage = DietDataStorage.instance
        // A stored nutritionGoal wins. RECOMMENDED_START is not in the spinner list, so it is
        // shown as MAINTENANCE: its selection is MAINTENANCE's index in the filtered list.
        if (dietStorage.nutritionGoal != null) {
            goalSpinner?.setSelection(
                GoalType.entries.filter { it != GoalType.RECOMMENDED_START }.indexOf(
                    if (dietStorage.nutritionGoal == GoalType.RECOMMENDED_START) GoalType.MAINTENANCE
                    else dietStorage.nutritionGoal
                )
            )
        } else if (dietStorage.selectedGoal?.id == GoalType.FAT_LOSS.id) {
            // With no stored nutritionGoal, selectedGoal's id picks a fixed position, and
            // RECOMMENDED_START shares position 1 with MAINTENANCE; no match leaves the current
            // selection unchanged.
            goalSpinner?.setSelection(0)
        } else if (dietStorage.selectedGoal?.id == GoalType.MAINTENANCE.id) {
            goalSpinner?.setSelection(1)
        } else if (dietStorage.selectedGoal?.id == GoalType.RECOMMENDED_START.id) {
            goalSpinner?.setSelection(1)
        } else if (dietStorage.selectedGoal?.id == GoalType.MUSCLE_BUILDING.id) {
            goalSpinner?.setSelection(2)
        }

        // Both groups are cleared first so only the stored indices stay highlighted after this
        // call.
        preferencesViews.forEach {
            it?.isSelected = false
        }
        planTypePreference.forEach {
            it?.isSelected = false
        }
        // Plan type 0 shows diet_next because the provider then moves on to another pager page;
        // any other value shows the save wording because the provider saves the setup and leaves.
        controller.context?.let { context ->
            nextButton?.text =
                if (dietStorage.typeViewPreferences == 0)
                    context.getString(R.string.diet_next) else
                    context.getString(R.string.diet_save_start_your_plan)
        }
        // typeViewPreferences must be 0 or 1; anything else throws here.
        planTypePreference[dietStorage.typeViewPreferences]?.isSelected = true

        // An out-of-range dietPreferences (for example 5 against three views) throws, is logged,
        // is reset to 0 in storage itself, and low_view is highlighted instead.
        try {
            preferencesViews[dietStorage.dietPreferences]?.isSelected = true
        } catch (e: Exception) {
            e.printDebugStackTrace()
            dietStorage.dietPreferences = 0
            preferencesViews[dietStorage.dietPreferences]?.isSelected = true
        }
        // Restoring these from storage discards unsaved edits in the two views, which is why the
        // provider's dietPreferencesSelected copies them into storage before calling this.
        checkInsInWeekView?.selection = dietStorage.checkInsInWeek
        mealsSlider.setValueSafe(dietStorage.numberOfMeals.toFloat())
    }

    /**
     * Shows or hides the sub-goal and body fat rows for the chosen goal and fills the sub-goal
     * spinner; RECOMMENDED_START hits the empty else branch and leaves everything as it was. It
     * reads fatLossSubGoals, which is initialized only after the init block, so it must not run
     * during construction.
     */
    fun setSubGoal(goalName: GoalType) {
        when (goalName) {
            GoalType.MAINTENANCE -> {
                // Maintenance has no sub-goal, so goalType is set directly to "0", the same value
                // as MAINTENANCE_GOAL_TYPE in the provider.
                DietDataStorage.instance.goalType = "0"
                subGoalLayout?.visibility = View.GONE
                bodyFatLayout?.visibility = View.GONE
            }

            GoalType.MUSCLE_BUILDING -> {
                subGoalLayout?.visibility = View.VISIBLE
                bodyFatLayout?.visibility = View.GONE
                subGoalTextView?.text = controller.context?.getString(R.string.diet_surplus) ?: "Surplus"

                // The labels are NutritionGoalType values; the provider maps a chosen position
                // back with a +1 offset into NutritionGoalType.entries.
                val goals = Collections.unmodifiableList(
                    listOf(
                        NutritionGoalType.MODERATE.value,
                        NutritionGoalType.AGGRESSIVE.value
                    )
                )

                subGoalSpinner?.adapter = controller.context?.let {
                    ArrayAdapter(
                        it,
                        R.layout.item_spinner, goals
                    )
                }

                // Restores the stored choice: "10" selects position 0 and "15" selects position 1,
                // because indexOf of entries[0] and entries[1] resolves to 0 and 1. Any other
                // goalType makes no explicit selection.
                val typeGoal = DietDataStorage.instance.goalType
                if (typeGoal == "10") {
                    subGoalSpinner?.setSelection(NutritionGoalType.entries.indexOf(NutritionGoalType.entries[0]))
                } else if (typeGoal == "15") {
                    subGoalSpinner?.setSelection(NutritionGoalType.entries.indexOf(NutritionGoalType.entries[1]))
                }
            }

            GoalType.FAT_LOSS -> {
                subGoalLayout?.visibility = View.VISIBLE
                // The body fat row starts hidden here; the provider's sub-goal listener reveals it
                // only for the aggressive option.
                bodyFatLayout?.visibility = View.GONE
                subGoalTextView?.text = controller.context?.getString(R.string.diet_deficit) ?: "Deficit"

                // Prefilled from storage so a previously calculated body fat value is already in
                // place when the row appears.
                bodyFatEditText?.setText(DietDataStorage.instance.bodyfatPercentage)

                subGoalSpinner?.adapter = controller.context?.let {
                    ArrayAdapter(
                        it,
                        R.layout.item_spinner, fatLossSubGoals
                    )
                }

                // "-10" selects position 0 and "-20" selects position 1; anything else, including
                // "-30" or the "0" left by maintenance, falls back to position 0.
                val typeGoal = DietDataStorage.instance.goalType
                if (typeGoal == FAT_LOSS_MILD_GOAL_TYPE) {
                    subGoalSpinner?.setSelection(
                        NutritionGoalType.entries.indexOf(
                            NutritionGoalType.entries[0]
                        )
                    )
                } else if (typeGoal == FAT_LOSS_MODERATE_GOAL_TYPE) {
                    subGoalSpinner?.setSelection(
                        NutritionGoalType.entries.indexOf(
                            NutritionGoalType.entries[1]
                        )
                    )
                } else {
                    subGoalSpinner?.setSelection(
                        NutritionGoalType.entries.indexOf(
                            NutritionGoalType.entries[0]
                        )
                    )
                }

                // Protein is restored only in this branch, by its index in ProteinPref.entries; a
                // null preference leaves the spinner untouched.
                if (DietDataStorage.instance.proteinPreference != null) {
                    proteinPreferenceSpinner?.setSelection(
                        ProteinPref.entries.indexOf(
                            DietDataStorage.instance.proteinPreference
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Declared after the init block, so it is still unset while initUI and setData run during
     * construction; only setSubGoal reads it.
     */
    private val fatLossSubGoals: List<String> = Collections.unmodifiableList(
        listOf("Mild", "Moderate")
    )


    /**
     * Next is disabled for as long as the progress bar shows, so taps during a request do not
     * start a second one.
     */
    fun showLoading(show: Boolean) {
        nextButton?.isEnabled = !show
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
