package com.dranelia.method.utils

import android.content.Context
import androidx.compose.ui.layout.LayoutCoordinates
import com.dranelia.method.R
import com.mivivex.ShowcaseProperty
import com.mivivex.ShowcaseType

/**
 * Builds the coach-mark targets (ShowcaseProperty) of Compose screens, the Compose side of
 * XmlViewOverlayGenerator. Each target's id is also the key under which ShowCaseView remembers
 * that it was shown.
 */
object ComposeViewOverlayGenerator {
    private const val PROFILE_BUTTON_ID = "PROFILE_BUTTON_ID"
    private const val CALENDAR_1_ID = "CALENDAR_1_ID"
    private const val CALENDAR_2_ID = "CALENDAR_2_ID"
    private const val CREATE_TOPIC_BUTTON_ID = "CREATE_TOPIC_BUTTON_ID"
    private const val QUICK_START_WORKOUT_1_ID = "QUICK_START_WORKOUT_1_ID"
    private const val QUICK_START_WORKOUT_2_ID = "QUICK_START_WORKOUT_2_ID"
    private const val QUICK_START_WORKOUT_CUSTOM_TIMER_ID = "QUICK_START_WORKOUT_CUSTOM_TIMER_ID"

    private fun generateOverlayItem(
        targetId: String,
        coordinates: LayoutCoordinates,
        subTitle: String,
        showCaseType: ShowcaseType = ShowcaseType.ROUND_RECTANGLE,
    ): ShowcaseProperty = ShowcaseProperty(
        index = 0,
        targetId = targetId,
        coordinates = coordinates,
        subTitle = subTitle,
        showCaseType = showCaseType,
    )

    fun createOverlayProfileData(context: Context, coordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = PROFILE_BUTTON_ID,
            coordinates = coordinates,
            subTitle = context.getString(R.string.overlay_profile_button),
            showCaseType = ShowcaseType.CIRCLE,
        )

    fun createOverlayCalendar1(context: Context, coordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = CALENDAR_1_ID,
            coordinates = coordinates,
            subTitle = context.getString(R.string.overlay_calendar_1),
            showCaseType = ShowcaseType.CIRCLE,
        )

    fun createCalendarOverlay2(context: Context, coordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = CALENDAR_2_ID,
            coordinates = coordinates,
            subTitle = context.getString(R.string.overlay_calendar_2),
        )

    fun createOverlayCreateTopicBtnData(context: Context, coordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = CREATE_TOPIC_BUTTON_ID,
            coordinates = coordinates,
            subTitle = context.getString(R.string.overlay_create_topic_button),
        )

    fun createOverlayQuickStartWorkout1(context: Context, layoutCoordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = QUICK_START_WORKOUT_1_ID,
            coordinates = layoutCoordinates,
            subTitle = context.getString(R.string.overlay_log_workout_1),
            showCaseType = ShowcaseType.CIRCLE,
        )

    fun createOverlayQuickStartWorkout2(context: Context, layoutCoordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = QUICK_START_WORKOUT_2_ID,
            coordinates = layoutCoordinates,
            subTitle = context.getString(R.string.overlay_quick_start_workout_2),
        )

    fun createOverlayQuickStartWorkoutCustomTimer(context: Context, layoutCoordinates: LayoutCoordinates): ShowcaseProperty =
        generateOverlayItem(
            targetId = QUICK_START_WORKOUT_CUSTOM_TIMER_ID,
            coordinates = layoutCoordinates,
            subTitle = context.getString(R.string.overlay_log_workout_custom_timer),
            showCaseType = ShowcaseType.CIRCLE,
        )
}
