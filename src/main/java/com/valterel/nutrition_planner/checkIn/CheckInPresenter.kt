/*
 * Binds the check-in screen's views from the fragment's layout, builds the active and completed
 * goal lists, and presets the measurement unit buttons. Construction runs three steps in a fixed
 * order. View lookup comes first, because the goal and unit steps write into the views it finds.
 * Goals are then split from DietManager's actionable and completed lists into two adapters. The
 * unit buttons are set last, from the stored "measurementsUnit" value. Each goal adapter calls
 * back into goal setup when its data changes, which rebuilds both lists, and setBlackoutLogic
 * shows one colour overlay per food group.
 */
package com.valterel.nutrition_planner.checkIn

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.google.android.material.slider.Slider

import unnamed.ActionableGoal

/**
 * Every lookup goes through controller.view. If the fragment has no view yet, each field stays
 * null and the null-safe calls below do nothing. The blackout lists still receive three null
 * entries each, so the status indexing keeps working.
 */
class CheckInPresenter(private val controller: CheckInFragment) {
    /**
     * Each blackout list is filled by initUI with three overlays in the order green, orange, red.
     * Status values 0, 1 and 2 in setBlackoutLogic therefore map to those colours. An entry is
     * null when its id is missing from the layout.
     */
    private val blackoutArrayProtein = ArrayList<RelativeLayout?>()
    private val blackoutArrayVegetables = ArrayList<RelativeLayout?>()
    private val blackoutArrayCarbs = ArrayList<RelativeLayout?>()
    private val blackoutArrayFats = ArrayList<RelativeLayout?>()
    /**
     * Public view fields hold whatever findViewById returned, so each is null when the layout has
     * no view with that id.
     */
    var backButton: ImageView? = null
    var infoSleepQty: ImageView? = null
    var infoMood: ImageView? = null
    var infoAppetite: ImageView? = null
    var newWeight: TextView? = null
    var newWeightTitle: TextView? = null
    var previousWeight: TextView? = null
    var previousDate: TextView? = null
    var weightDifference: TextView? = null
    var workoutWeek: TextView? = null
    var mealWeek: TextView? = null
    var progressPhoto: RecyclerView? = null
    var linearPhoto: LinearLayout? = null
    var checkInButton: Button? = null
    var inchRadioButton: RadioButton? = null
    /**
     * Only setDefaultUnit writes to this button after lookup, which is why it is kept private.
     */
    private var cmRadioButton: RadioButton? = null
    var sleepSlider: Slider? = null
    var moodSlider: Slider? = null
    var appetiteSlider: Slider? = null

    var weightEditText: EditText? = null
    var armEditText: EditText? = null
    var thighEditText: EditText? = null
    var waistEditText: EditText? = null
    var hipEditText: EditText? = null
    var neckEditText: EditText? = null
    var linearNeck: LinearLayout? = null
    var chestEditText: EditText? = null
    var describeGoalEditText: EditText? = null
    var actionableGoalInfoButton: ImageView? = null
    /**
     * This recycler's adapter is replaced on every setupGoals call.
     */
    private var actionableGoalsRecycler: RecyclerView? = null
    var completedGoalsRecycler: RecyclerView? = null
    private var completedGoalsView: LinearLayout? = null
    var completedGoalsTitle: LinearLayout? = null

    var previewImageProteinTarget: ImageView? = null
    var previewImageVegetablesTarget: ImageView? = null
    var previewImageCarbsTarget: ImageView? = null
    var previewImageFatsTarget: ImageView? = null

    var titleOfProteinTarget: TextView? = null
    var titleOfVegetablesTarget: TextView? = null
    var titleOfCarbsTarget: TextView? = null
    var titleOfFatsTarget: TextView? = null

    var previewImageProteinActual: ImageView? = null
    var previewImageVegetablesActual: ImageView? = null
    var previewImageCarbsActual: ImageView? = null
    var previewImageFatsActual: ImageView? = null

    var titleOfProteinActual: TextView? = null
    var titleOfVegetablesActual: TextView? = null
    var titleOfCarbsActual: TextView? = null
    var titleOfFatsActual: TextView? = null
    var editActual: ImageView? = null
    var visualView: LinearLayout? = null

    /**
     * A new adapter is assigned on each setupGoals call, so a reference taken earlier points to a
     * list that is no longer attached.
     */
    var actionableGoalsAdapter: GoalsAdapter? = null
    private var completedGoalsAdapter: GoalsAdapter? = null

    /**
     * The order matters because setupGoals and setDefaultUnit assign into recyclers and radio
     * buttons that initUI must already have found.
     */
    init {
        initUI()
        setupGoals()
        setDefaultUnit()
    }

    private fun initUI() {
        backButton = controller.view?.findViewById(R.id.backArrow)
        infoSleepQty = controller.view?.findViewById(R.id.iv_info_sleepQty)
        infoMood = controller.view?.findViewById(R.id.iv_info_mood)
        infoAppetite = controller.view?.findViewById(R.id.iv_info_appetite)
        newWeight = controller.view?.findViewById(R.id.new_weight)
        newWeightTitle = controller.view?.findViewById(R.id.weight_title)
        previousWeight = controller.view?.findViewById(R.id.previous_weight)
        previousDate = controller.view?.findViewById(R.id.previous_date)
        weightDifference = controller.view?.findViewById(R.id.weight_differance)
        workoutWeek = controller.view?.findViewById(R.id.workout_week)
        mealWeek = controller.view?.findViewById(R.id.meal_week)
        progressPhoto = controller.view?.findViewById(R.id.photos_recycler)
        linearPhoto = controller.view?.findViewById(R.id.linear_photo)
        checkInButton = controller.view?.findViewById(R.id.checkIn_Button)
        inchRadioButton = controller.view?.findViewById(R.id.inch_button)
        cmRadioButton = controller.view?.findViewById(R.id.cm_button)
        sleepSlider = controller.view?.findViewById(R.id.sleep_slider)
        moodSlider = controller.view?.findViewById(R.id.mood_slider)
        appetiteSlider = controller.view?.findViewById(R.id.appetite_slider)

        weightEditText = controller.view?.findViewById(R.id.weight_edit_text)
        armEditText = controller.view?.findViewById(R.id.arm_edit_text)
        thighEditText = controller.view?.findViewById(R.id.thigh_edit_text)
        waistEditText = controller.view?.findViewById(R.id.waist_edit_text)
        hipEditText = controller.view?.findViewById(R.id.hip_edit_text)
        neckEditText = controller.view?.findViewById(R.id.neck_edit_text)
        linearNeck = controller.view?.findViewById(R.id.linear_neck)
        chestEditText = controller.view?.findViewById(R.id.chest_edit_text)
        describeGoalEditText = controller.view?.findViewById(R.id.describeGoal_edit_text)
        actionableGoalInfoButton = controller.view?.findViewById(R.id.iv_info_actionable_goals)
        actionableGoalsRecycler = controller.view?.findViewById(R.id.action_goals_recycler)
        completedGoalsView = controller.view?.findViewById(R.id.completed_goals_view)
        completedGoalsRecycler = controller.view?.findViewById(R.id.completed_goals_recycler)
        completedGoalsTitle = controller.view?.findViewById(R.id.completed_goals_title)

        previewImageProteinTarget = controller.view?.findViewById(R.id.preview_image_protein_target)
        previewImageVegetablesTarget =
            controller.view?.findViewById(R.id.preview_image_vegetables_target)
        previewImageCarbsTarget = controller.view?.findViewById(R.id.preview_image_carbs_target)
        previewImageFatsTarget = controller.view?.findViewById(R.id.preview_image_fats_target)

        titleOfProteinTarget = controller.view?.findViewById(R.id.title_of_protein_target)
        titleOfVegetablesTarget = controller.view?.findViewById(R.id.title_of_vegetables_target)
        titleOfCarbsTarget = controller.view?.findViewById(R.id.title_of_carbs_target)
        titleOfFatsTarget = controller.view?.findViewById(R.id.title_of_fats_target)

        previewImageProteinActual = controller.view?.findViewById(R.id.preview_image_protein_actual)
        previewImageVegetablesActual =
            controller.view?.findViewById(R.id.preview_image_vegetables_actual)
        previewImageCarbsActual = controller.view?.findViewById(R.id.preview_image_carbs_actual)
        previewImageFatsActual = controller.view?.findViewById(R.id.preview_image_fats_actual)

        titleOfProteinActual = controller.view?.findViewById(R.id.title_of_protein_actual)
        titleOfVegetablesActual = controller.view?.findViewById(R.id.title_of_vegetables_actual)
        titleOfCarbsActual = controller.view?.findViewById(R.id.title_of_carbs_actual)
        titleOfFatsActual = controller.view?.findViewById(R.id.title_of_fats_actual)

        // The add order fixes the index mapping: 0 is green, 1 is orange and 2 is red.
        blackoutArrayProtein.add(controller.view?.findViewById(R.id.protein_blackout_green))
        blackoutArrayProtein.add(controller.view?.findViewById(R.id.protein_blackout_orenge))
        blackoutArrayProtein.add(controller.view?.findViewById(R.id.protein_blackout_red))

        blackoutArrayVegetables.add(controller.view?.findViewById(R.id.vegetables_blackout_green))
        blackoutArrayVegetables.add(controller.view?.findViewById(R.id.vegetables_blackout_orenge))
        blackoutArrayVegetables.add(controller.view?.findViewById(R.id.vegetables_blackout_red))

        blackoutArrayCarbs.add(controller.view?.findViewById(R.id.carbs_blackout_green))
        blackoutArrayCarbs.add(controller.view?.findViewById(R.id.carbs_blackout_orenge))
        blackoutArrayCarbs.add(controller.view?.findViewById(R.id.carbs_blackout_red))

        blackoutArrayFats.add(controller.view?.findViewById(R.id.fats_blackout_green))
        blackoutArrayFats.add(controller.view?.findViewById(R.id.fats_blackout_orenge))
        blackoutArrayFats.add(controller.view?.findViewById(R.id.fats_blackout_red))

        editActual = controller.view?.findViewById(R.id.edit_actual)
        visualView = controller.view?.findViewById(R.id.visual_view)
    }

    /**
     * At init showCompleted is false, so the completed recycler starts hidden. Later the adapters
     * pass a Boolean through onDataChanged that becomes showCompleted, so each rebuild applies the
     * visibility the adapter asks for.
     */
    private fun setupGoals(showCompleted: Boolean = false) {
        val actionableGoals = DietManager.instance.actionGoals?.actionableGoals
        val activeGoals = ArrayList<ActionableGoal>()
        val completedGoalItems = ArrayList<ActionableGoal>()
        // Completed goals are kept unless archived equals "1", so a null or any other archived
        // value counts as not archived.
        DietManager.instance.actionGoals?.completedGoals
            ?.filter { it.archived != "1" }?.forEach {
                completedGoalItems.add(it)
            }
        // Actionable goals that report completion move to the completed list, but an archived one
        // is dropped entirely. Incomplete goals stay active whatever their archived value.
        actionableGoals?.forEach {
            if (it.isCompleted()) {
                if (it.archived != "1")
                    completedGoalItems.add(it)
            } else {
                activeGoals.add(it)
            }
        }
        // Fill up to three goals with template suggestions
        for (num in 0..2) {
            // This pads the list to three goals. With one real active goal, num 0 is skipped and
            // num 1 and num 2 add "Walk 10,000 steps a day" and "Read a book". With no goals all
            // three suggestions are added, and with three or more none are.
            if (activeGoals.count() <= num) {
                var description = "Your Goal"
                when (num) {
                    0 -> description = "Hit my macros"
                    1 -> description = "Walk 10,000 steps a day"
                    2 -> description = "Read a book"
                }
                activeGoals.add(
                    ActionableGoal(
                        null,
                        null,
                        null,
                        null,
                        description,
                        template = true
                    )
                )
            }
        }
        // When padding added nothing (three or more real goals), a blank "Your Goal" template is
        // appended. The active list therefore always holds at least one template entry, for
        // example four items for three real goals.
        val hasTemplate = activeGoals.any { it.template }
        if (!hasTemplate)
            activeGoals.add(
                ActionableGoal(
                    null,
                    null,
                    null,
                    null,
                    "Your Goal",
                    template = true
                )
            )
        // The callback re-reads DietManager from scratch and replaces both adapters. Any in-memory
        // edits to these lists survive a rebuild only if they were written back to DietManager
        // first.
        actionableGoalsAdapter =
            GoalsAdapter(activeGoals, onDataChanged = { setupGoals(it) })
        actionableGoalsRecycler?.adapter = actionableGoalsAdapter

        completedGoalsAdapter =
            GoalsAdapter(completedGoalItems, onDataChanged = { setupGoals(it) })
        completedGoalsRecycler?.adapter = completedGoalsAdapter
        // The recycler's visibility follows showCompleted. The surrounding section is hidden
        // whenever there are no completed items, whatever showCompleted says.
        completedGoalsRecycler?.visibility = if (showCompleted) View.VISIBLE else View.GONE
        if (completedGoalItems.isEmpty()) {
            completedGoalsView?.visibility = View.GONE
        } else {
            completedGoalsView?.visibility = View.VISIBLE
        }
    }

    /**
     * A null stored value leaves both buttons as the layout set them. Any other value sets both
     * isChecked flags, so "cm" checks only the cm button. An unrecognised value unchecks both
     * buttons.
     */
    private fun setDefaultUnit() {
        val unit = DietDataManager.instance.getJson("measurementsUnit")
        if (unit != null) {
            inchRadioButton?.isChecked = unit == "inches"
            cmRadioButton?.isChecked = unit == "cm"
        }
    }

    /**
     * Each status must be 0, 1 or 2, because every blackout list holds exactly three entries. Any
     * other value throws IndexOutOfBoundsException after the overlays have already been hidden.
     * For example, proteinStatus 1 shows only the orange protein overlay.
     */
    fun setBlackoutLogic(
        proteinStatus: Int,
        vegetablesStatus: Int,
        carbsStatus: Int,
        fatsStatus: Int
    ) {
        // Every overlay is hidden first, so at most one overlay per group is visible after the
        // calls below. A null entry at the chosen index leaves that group with no overlay.
        for (layout in blackoutArrayProtein) {
            layout?.visibility = View.GONE
        }
        for (layout in blackoutArrayVegetables) {
            layout?.visibility = View.GONE
        }
        for (layout in blackoutArrayCarbs) {
            layout?.visibility = View.GONE
        }
        for (layout in blackoutArrayFats) {
            layout?.visibility = View.GONE
        }
        blackoutArrayProtein[proteinStatus]?.visibility = View.VISIBLE
        blackoutArrayVegetables[vegetablesStatus]?.visibility = View.VISIBLE
        blackoutArrayCarbs[carbsStatus]?.visibility = View.VISIBLE
        blackoutArrayFats[fatsStatus]?.visibility = View.VISIBLE
    }
}
