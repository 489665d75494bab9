/*
 * Builds OverlayItemUiModel entries that attach a description to a given view for the nutrition,
 * meal, diet-setting and program screens. Each public factory reads one string resource through
 * the target view's context and passes the view, that text and an id to generateOverlayItem.
 * Factories with no id parameter use a private constant, and those that take an id pass the
 * caller's string through unchanged. No factory here sets nextItem or timeDelayShowNextOverlay, so
 * every item comes out with both left null.
 */
package com.valterel.nutrition_planner.utils

import android.view.View
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.uimodel.OverlayItemUiModel

object NpXmlViewOverlayGenerator {

    /**
     * The id is fixed to NUTRITION_CALORIES_VIEW_ID, so every calories overlay carries the same id
     * no matter which view it targets.
     */
    fun createNutritionCaloriesOverlay(targetView: View): OverlayItemUiModel {
        // getString resolves through targetView's context, so the text follows that context's
        // resources and configuration.
        val overlayDescription = targetView.context.getString(
            R.string.overlay_nutrition_calories
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = NUTRITION_CALORIES_VIEW_ID,
        )
    }

    /**
     * The id comes from the caller unchanged, and nothing here checks it for null-like or
     * duplicate values.
     */
    fun createNutritionWeightOverlay(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_nutrition_weight
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    /**
     * Same shape as the weight overlay; only the string resource differs.
     */
    fun createNutritionGoalOverlay(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_nutrition_goal
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id,
        )
    }

    /**
     * The id is fixed to NUTRITION_SELECT_MEAL_ID.
     */
    fun createNutritionSelectMealOverlay(targetView: View): OverlayItemUiModel {

        val overlayDescription = targetView.context.getString(
            R.string.overlay_nutrition_select_view
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = NUTRITION_SELECT_MEAL_ID
        )
    }

    /**
     * The three meal visual tour factories differ only in their string resource and fixed id, both
     * numbered 1 to 3 in step.
     */
    fun createMealVisualTourOverlay1(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_meal_visual_tour_1
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = MEAL_VISUAL_TOUR_1_ID,
        )
    }

    /**
     * Second of the meal visual tour set; it pairs resource 2 with MEAL_VISUAL_TOUR_2_ID.
     */
    fun createMealVisualTourOverlay2(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_meal_visual_tour_2
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = MEAL_VISUAL_TOUR_2_ID,
        )
    }

    /**
     * Third of the meal visual tour set; it pairs resource 3 with MEAL_VISUAL_TOUR_3_ID.
     */
    fun createMealVisualTourOverlay3(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_meal_visual_tour_3
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = MEAL_VISUAL_TOUR_3_ID,
        )
    }


    /**
     * The six advanced diet setting factories share this shape: resource
     * overlay_advanced_diet_setting_overlay_N paired with a caller-supplied id. Nothing here
     * checks that the six ids differ.
     */
    fun createAdvancedDietSettingOverlay1(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_advanced_diet_setting_overlay_1
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    fun createAdvancedDietSettingOverlay2(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_advanced_diet_setting_overlay_2
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    fun createAdvancedDietSettingOverlay3(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_advanced_diet_setting_overlay_3
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    fun createAdvancedDietSettingOverlay4(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_advanced_diet_setting_overlay_4
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    fun createAdvancedDietSettingOverlay5(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_advanced_diet_setting_overlay_5
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    /**
     * Last of the advanced diet setting set. As with the others, the id is whatever the caller
     * passes.
     */
    fun createAdvancedDietSettingOverlay6(targetView: View, id: String): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_advanced_diet_setting_overlay_6
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = id
        )
    }

    /**
     * The meal food factories 1 to 3 take no id and use MEAL_FOOD_1_ID to MEAL_FOOD_3_ID, matched
     * by number to their string resources.
     */
    fun createMealFoodOverlay1(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_meal_food_1
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = MEAL_FOOD_1_ID
        )
    }

    fun createMealFoodOverlay2(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_meal_food_2
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = MEAL_FOOD_2_ID
        )
    }

    fun createMealFoodOverlay3(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_meal_food_3
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = MEAL_FOOD_3_ID
        )
    }

    /**
     * The id is fixed to CREATE_PROGRAM_STEP2_OVERLAY_1_ID and the text comes from
     * overlay_create_program_step2_1.
     */
    fun createProgramStep2Overlay1(targetView: View): OverlayItemUiModel {
        val overlayDescription = targetView.context.getString(
            R.string.overlay_create_program_step2_1
        )
        return generateOverlayItem(
            targetView = targetView,
            description = overlayDescription,
            actionId = CREATE_PROGRAM_STEP2_OVERLAY_1_ID,
        )
    }


    /**
     * This is the only place an OverlayItemUiModel is built here. actionId is stored as id, and
     * nextItem and timeDelayShowNextOverlay default to null. No caller in this object overrides
     * those two defaults, so chaining one overlay to the next would need a factory that passes
     * them.
     */
    private fun generateOverlayItem(
        targetView: View,
        description: String,
        actionId: String? = null,
        nextItem: OverlayItemUiModel? = null,
        timeDelayShowNextOverlay: Long? = null,
    ) = OverlayItemUiModel(
        targetView = targetView,
        description = description,
        id = actionId,
        nextItem = nextItem,
        timeDelayShowNextOverlay = timeDelayShowNextOverlay,
    )

    /**
     * Fixed ids for the factories that take no id parameter. Each constant is used by exactly one
     * factory, so changing a value changes the id of only that overlay.
     */
    private const val NUTRITION_CALORIES_VIEW_ID = "calories_view"
    private const val MEAL_VISUAL_TOUR_1_ID = "MEAL_VISUAL_TOUR_1_ID"
    private const val MEAL_VISUAL_TOUR_2_ID = "MEAL_VISUAL_TOUR_2_ID"
    private const val MEAL_VISUAL_TOUR_3_ID = "MEAL_VISUAL_TOUR_3_ID"
    private const val NUTRITION_SELECT_MEAL_ID = "select_meal"
    private const val MEAL_FOOD_1_ID = "controller.stats_view"
    private const val MEAL_FOOD_2_ID = "controller.relative_barcode"
    private const val MEAL_FOOD_3_ID = "controller.iv_plus"
    private const val CREATE_PROGRAM_STEP2_OVERLAY_1_ID = "showAddWorkoutTour"

}
