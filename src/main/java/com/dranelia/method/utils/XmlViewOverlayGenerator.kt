/*
 * Builds OverlayItemUiModel steps that point a guided overlay at given views, each with a
 * localized description and a string id, and some with a title. The main-tab and custom-program
 * builders chain their steps through nextItem so each step names the one after it. Those builders
 * also return every step in a flat list in display order. The single-step builders return items
 * with no successor. Strings are read from the passed context or from the target view's own
 * context.
 */
package com.dranelia.method.utils

import android.content.Context
import android.view.View
import com.valterel.nutrition_planner.uimodel.OverlayItemUiModel
import com.dranelia.method.R
import com.google.android.material.bottomnavigation.BottomNavigationView

object XmlViewOverlayGenerator {
    /**
     * These ids tag each overlay step; the private ones are attached only to items built in this
     * object.
     */
    private const val TAB_COMMUNITY_ID = "TAB_COMMUNITY_ID"
    private const val TAB_EXPLORE_ID = "TAB_EXPLORE_ID"
    private const val TAB_DIET_ID = "TAB_DIET_ID"
    private const val TAB_WORKOUT_ID = "TAB_WORKOUT_ID"

    /**
     * Public so other classes can compare an item's id against these values. The stored strings
     * are numbered and do not repeat the constant names.
     */
    const val LOG_WORKOUT_EXERCISE_MORE_BUTTON_ID = "LOG_WORKOUT_1_ID"
    const val LOG_WORKOUT_MORE_BUTTON_ID = "LOG_WORKOUT_2_ID"
    const val LOG_WORKOUT_INTENSITY_ID = "LOG_WORKOUT_3_ID"
    const val LOG_WORKOUT_RECYCLERVIEW_STRENGTH_ID = "LOG_WORKOUT_4_ID"

    private const val CREATE_PROGRAM_1_ID = "CREATE_PROGRAM_1_ID"
    private const val CREATE_PROGRAM_2_ID = "CREATE_PROGRAM_2_ID"
    private const val CREATE_PROGRAM_3_ID = "CREATE_PROGRAM_3_ID"
    private const val CREATE_PROGRAM_4_ID = "CREATE_PROGRAM_4_ID"
    private const val CREATE_WORKOUT_2_ID = "CREATE_WORKOUT_2_ID"
    private const val CREATE_WORKOUT_3_ID = "CREATE_WORKOUT_3_ID"
    private const val CREATE_WORKOUT_4_ID = "CREATE_WORKOUT_4_ID"
    private const val COMPLETED_WORKOUT_1_ID = "COMPLETED_WORKOUT_1_ID"

    /**
     * Passes arguments to OverlayItemUiModel by position, so their order must match its
     * constructor. Title and description default to empty strings, and id, next item and delay
     * default to null.
     */
    private fun generateOverlayItem(
        targetView: View,
        title: String = "",
        description: String = "",
        id: String? = null,
        nextItem: OverlayItemUiModel? = null,
        timeDelayShowNextOverlay: Long? = null
    ): OverlayItemUiModel {
        return OverlayItemUiModel(
            targetView,
            title,
            description,
            id,
            nextItem,
            timeDelayShowNextOverlay
        )
    }

    fun generateOverlayMainTabs(
        context: Context,
        bottomNavigationView: BottomNavigationView
    ): MutableList<OverlayItemUiModel>? {
        // If any of the four tab views is missing from the bottom navigation view, the whole tour
        // returns null rather than a partial chain.
        val toWorkoutTabView = bottomNavigationView.findViewById<View>(
            R.id.workoutsBottomNavigation
        ) ?: return null

        val toDietTabView = bottomNavigationView.findViewById<View>(
            R.id.dietBottomNavigation
        ) ?: return null

        val toExploreTabView = bottomNavigationView.findViewById<View>(
            R.id.exploreBottomNavigation
        ) ?: return null

        val toForumTabView = bottomNavigationView.findViewById<View>(
            R.id.forumBottomNavigation
        ) ?: return null

        // 4 -> 3 -> 2 -> 1
        // Tap on forum Tab
        val toForumTabItem = generateOverlayItem(
            targetView = toForumTabView,
            title = context.getString(R.string.overlay_tab_community_title),
            description = context.getString(R.string.overlay_tab_community_description),
            id = TAB_COMMUNITY_ID
        )

        // Tap on Explore Tab
        val toExploreTabItem = generateOverlayItem(
            targetView = toExploreTabView,
            title = context.getString(R.string.overlay_tab_explore_title),
            description = context.getString(R.string.overlay_tab_explore_description),
            id = TAB_EXPLORE_ID,
            nextItem = toForumTabItem
        )

        // Tap on Diet Tab
        val toDietTabItem = generateOverlayItem(
            targetView = toDietTabView,
            title = context.getString(R.string.overlay_tab_diet_title),
            description = context.getString(R.string.overlay_tab_diet_description),
            id = TAB_DIET_ID,
            nextItem = toExploreTabItem
        )

        // The list repeats the linked items in display order: workout, diet, explore, forum. The
        // forum item ends the chain with no nextItem.
        val overlayItemList = mutableListOf(
            // Workout tab
            generateOverlayItem(
                targetView = toWorkoutTabView,
                title = context.getString(R.string.overlay_tab_workout_title),
                description = context.getString(R.string.overlay_tab_workout_description),
                id = TAB_WORKOUT_ID,
                nextItem = toDietTabItem
            ),
            toDietTabItem,
            toExploreTabItem,
            toForumTabItem,
        )

        return overlayItemList
    }

    /**
     * A single step with no title and no next item.
     */
    fun createCustomWorkoutOverlay2(targetView: View): OverlayItemUiModel {
        return generateOverlayItem(
            targetView = targetView,
            description = targetView.context.getString(R.string.overlay_create_custom_workout_2),
            id = CREATE_WORKOUT_2_ID
        )
    }

    fun createCustomWorkoutOverlay3(targetView: View): OverlayItemUiModel {
        return generateOverlayItem(
            targetView = targetView,
            description = targetView.context.getString(R.string.overlay_create_custom_workout_3),
            id = CREATE_WORKOUT_3_ID
        )
    }

    fun createCustomWorkoutOverlay4(targetView: View): OverlayItemUiModel {
        return generateOverlayItem(
            targetView = targetView,
            description = targetView.context.getString(R.string.overlay_create_custom_workout_4),
            id = CREATE_WORKOUT_4_ID
        )
    }

    fun createCompletedWorkoutOverlay1(targetView: View): OverlayItemUiModel {
        return generateOverlayItem(
            targetView = targetView,
            description = targetView.context.getString(R.string.overlay_completed_workout_1),
            id = COMPLETED_WORKOUT_1_ID
        )
    }

    fun generateOverlayCustomProgram(
        levelView: View,
        equipmentView: View,
        notesView: View,
    ): MutableList<OverlayItemUiModel> {
        // Built from the notes step back to the level step, for the same reason as the tab chain,
        // so item4 ends the chain.
        val item4 = generateOverlayItem(
            targetView = notesView,
            description = notesView.context.getString(R.string.overlay_create_custom_program_4),
            id = CREATE_PROGRAM_4_ID
        )

        val item3 = generateOverlayItem(
            targetView = equipmentView,
            description = equipmentView.context.getString(R.string.overlay_create_custom_program_3),
            id = CREATE_PROGRAM_3_ID,
            nextItem = item4
        )
        // Only the step from level to equipment carries a delay, of 500, before the next overlay
        // shows.
        val item2 = generateOverlayItem(
            targetView = levelView,
            description = levelView.context.getString(R.string.overlay_create_custom_program_2),
            id = CREATE_PROGRAM_2_ID,
            nextItem = item3,
            timeDelayShowNextOverlay = 500
        )

        // The first program step is not in this list; createCustomProgramOverlay1 builds it
        // separately.
        return mutableListOf(
            item2,
            item3,
            item4
        )
    }

    /**
     * Returns a step with no successor, and nothing here links it to the chain from
     * generateOverlayCustomProgram.
     */
    fun createCustomProgramOverlay1(targetView: View): OverlayItemUiModel {
        return generateOverlayItem(
            targetView = targetView,
            description = targetView.context.getString(R.string.overlay_create_custom_program_1),
            id = CREATE_PROGRAM_1_ID
        )
    }
}
