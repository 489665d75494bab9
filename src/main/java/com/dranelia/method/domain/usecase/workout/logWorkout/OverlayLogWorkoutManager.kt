/*
 * Tracks which log-workout tutorial overlays the user has already seen, keeping one boolean flag
 * per overlay in AppDataStore. A one-time migration copies the "displayed" state from the intro
 * library's PreferencesManager into those flags. It then sets a marker flag so later calls return
 * early. Callers can then list the overlays not yet shown, check or mark a single overlay, and get
 * its string resource. Every lookup goes through the two private mappings between enum values and
 * data store keys, so those mappings must stay in sync.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout

import android.content.Context
import co.mobiwise.materialintro.prefs.PreferencesManager
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.ui.workout.workoutLog.models.LogWorkoutOverlayType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

class OverlayLogWorkoutManager @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val appStore: AppDataStore
) {
    suspend fun migrateOverlayPreferences() {
        // A missing value (firstOrNull gives null) counts as not yet migrated.
        val isMigrated = appStore.getBooleanBy("IS_MIGRATED_OVERLAY_KEYS").firstOrNull() == true
        if (isMigrated) return

        val pm = PreferencesManager(appContext)
        // Old intro-library ids mapped to their data store keys
        val oldKey = hashMapOf(
            "LOG_WORKOUT_1_ID" to "OVERLAY_LOG_WORKOUT_EXERCISE_MORE_BUTTON",
            "LOG_WORKOUT_2_ID" to "OVERLAY_LOG_WORKOUT_MORE_BUTTON",
            "LOG_WORKOUT_3_ID" to "OVERLAY_LOG_WORKOUT_INTENSITY",
            "LOG_WORKOUT_4_ID" to "OVERLAY_LOG_WORKOUT_RECYCLERVIEW_STRENGTH",
            "IS_DISPLAYED_OVERLAY_SET_TYPE" to "OVERLAY_LOG_WORKOUT_STRENGTH_SET",
        )

        // Only five old ids are mapped, so the custom timer flag is never set by the migration.
        oldKey.forEach { (oldKey, newKey) ->
            if (pm.isDisplayed(oldKey)) {
                // The block writes the flag, then reads it back and returns whether it is now
                // true; that result is what withRetry receives.
                withRetry {
                    appStore.saveBooleanValueByKey(newKey, true)
                    appStore.getBooleanBy(newKey).firstOrNull() == true
                }
            }
        }
        // The marker is written only after all per-overlay flags. If the process stops earlier,
        // the next call redoes the whole migration, and writing true again is harmless.
        withRetry {
            appStore.saveBooleanValueByKey("IS_MIGRATED_OVERLAY_KEYS", true)
            appStore.getBooleanBy("IS_MIGRATED_OVERLAY_KEYS").firstOrNull() == true
        }
    }

    /**
     * Builds the list in the fixed order of the key list below. For example, if only the intensity
     * flag is stored as true, the result holds the other five types in that order.
     */
    suspend fun getAvailableOverlays(): List<LogWorkoutOverlayType> {
        val result = mutableListOf<LogWorkoutOverlayType>()

        val overlays = listOf(
            "OVERLAY_LOG_WORKOUT_EXERCISE_MORE_BUTTON",
            "OVERLAY_LOG_WORKOUT_CUSTOM_TIMER",
            "OVERLAY_LOG_WORKOUT_MORE_BUTTON",
            "OVERLAY_LOG_WORKOUT_INTENSITY",
            "OVERLAY_LOG_WORKOUT_RECYCLERVIEW_STRENGTH",
            "OVERLAY_LOG_WORKOUT_STRENGTH_SET"
        )

        // A key with no stored value counts as not shown. A key with no matching type is skipped
        // through the null-safe let.
        overlays.forEach { overlay ->
            if (appStore.getBooleanBy(overlay).firstOrNull() != true) getOverlayTypeFromKey(overlay)?.let { result += it }
        }

        return result
    }

    suspend fun isDisplayed(overlay: LogWorkoutOverlayType): Boolean {
        val overlayKey = getOverlayKeyFromType(overlay)
        // An absent value yields false, so an overlay that was never saved reads as not displayed.
        return appStore.getBooleanBy(overlayKey).firstOrNull() == true
    }

    suspend fun saveDisplayedOverlay(overlay: LogWorkoutOverlayType) {
        val overlayKey = getOverlayKeyFromType(overlay)
        if (overlayKey.isEmpty()) return
        withRetry {
            appStore.saveBooleanValueByKey(overlayKey, true)
            appStore.getBooleanBy(overlayKey).firstOrNull() == true
        }
    }

    /**
     * Inverse of getOverlayKeyFromType. Null or any unknown key maps to null.
     */
    private fun getOverlayTypeFromKey(overlayKey: String?): LogWorkoutOverlayType? {
        return when (overlayKey) {
            "OVERLAY_LOG_WORKOUT_RECYCLERVIEW_STRENGTH" -> {
                LogWorkoutOverlayType.RECYCLERVIEW_STRENGTH_SETS
            }

            "OVERLAY_LOG_WORKOUT_CUSTOM_TIMER" -> {
                LogWorkoutOverlayType.CUSTOM_TIMER
            }

            "OVERLAY_LOG_WORKOUT_EXERCISE_MORE_BUTTON" -> {
                LogWorkoutOverlayType.BUTTON_MORE_EXERCISE
            }

            "OVERLAY_LOG_WORKOUT_MORE_BUTTON" -> {
                LogWorkoutOverlayType.BUTTON_MORE_SCREEN
            }

            "OVERLAY_LOG_WORKOUT_STRENGTH_SET" -> {
                LogWorkoutOverlayType.SET_COLUMN
            }

            "OVERLAY_LOG_WORKOUT_INTENSITY" -> {
                LogWorkoutOverlayType.INTENSITY
            }

            else -> null
        }
    }

    /**
     * The when is an exhaustive expression over the enum with no else branch. Adding a new overlay
     * type therefore fails to compile until it is mapped here and in getOverlayText.
     */
    private fun getOverlayKeyFromType(overlayType: LogWorkoutOverlayType): String {
        return when (overlayType) {
            LogWorkoutOverlayType.RECYCLERVIEW_STRENGTH_SETS -> {
                "OVERLAY_LOG_WORKOUT_RECYCLERVIEW_STRENGTH"
            }

            LogWorkoutOverlayType.CUSTOM_TIMER -> {
                "OVERLAY_LOG_WORKOUT_CUSTOM_TIMER"
            }

            LogWorkoutOverlayType.BUTTON_MORE_EXERCISE -> {
                "OVERLAY_LOG_WORKOUT_EXERCISE_MORE_BUTTON"
            }

            LogWorkoutOverlayType.BUTTON_MORE_SCREEN -> {
                "OVERLAY_LOG_WORKOUT_MORE_BUTTON"
            }

            LogWorkoutOverlayType.SET_COLUMN -> {
                "OVERLAY_LOG_WORKOUT_STRENGTH_SET"
            }

            LogWorkoutOverlayType.INTENSITY -> {
                "OVERLAY_LOG_WORKOUT_INTENSITY"
            }
        }
    }

    /**
     * Returns a string resource id rather than the text itself, so callers resolve it with their
     * own Context.
     */
    fun getOverlayText(overlayType: LogWorkoutOverlayType): Int {
        return when (overlayType) {
            LogWorkoutOverlayType.RECYCLERVIEW_STRENGTH_SETS -> R.string.overlay_log_workout_4
            LogWorkoutOverlayType.CUSTOM_TIMER -> R.string.overlay_log_workout_custom_timer
            LogWorkoutOverlayType.BUTTON_MORE_EXERCISE -> R.string.overlay_log_workout_1
            LogWorkoutOverlayType.BUTTON_MORE_SCREEN -> R.string.overlay_log_workout_2
            LogWorkoutOverlayType.SET_COLUMN -> R.string.overlay_set_type
            LogWorkoutOverlayType.INTENSITY -> R.string.overlay_log_workout_3
        }
    }
}
