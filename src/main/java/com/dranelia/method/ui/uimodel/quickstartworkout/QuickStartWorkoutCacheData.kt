/*
 * Converts quick-start workout screen state to and from a form that can be cached. from() builds
 * the cache copy from UiData plus the elapsed timer seconds, converting each page through
 * QSWPageCacheData and storing the custom timer state as a JSON string. toUiData() rebuilds UiData
 * from that copy. A round trip keeps the shared fields, but the two transient UI flags come back
 * false, and workoutTimer exists only on the cache side.
 */
package com.dranelia.method.ui.uimodel.quickstartworkout

import com.dranelia.method.model.CustomTimerSavedState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.serialization.json.Json

data class QuickStartWorkoutCacheData(
    val isEmptyExercise: Boolean = false,
    val workoutName: String = "",
    val currentWeek: String = "0",
    val pageList: List<QSWPageCacheData>,
    val qswWorkoutInfo: QSWCreateWorkoutUiModel? = null,
    val currentPage: Int = 0,
    val workoutTimer: Int = 0,
    val customTimerStateJson: String? = null,
) {
    /**
     * The bottom-sheet visibility and scroll-to-page flags are not cached, so they are always
     * restored as false. workoutTimer is not copied into the result, so callers must read it from
     * this object.
     */
    fun toUiData(): QuickStartWorkoutUiData = QuickStartWorkoutUiData(
        isEmptyExercise = isEmptyExercise,
        workoutName = workoutName,
        currentWeek = currentWeek,
        isTimerBottomSheetVisible = false,
        pageList = pageList.map { it.toUiData() }.toImmutableList(),
        qswWorkoutInfo = qswWorkoutInfo,
        currentPage = currentPage,
        isOrderScrollToPage = false,
        customTimerSavedState = customTimerStateJson?.let {
            // A timer-state string that fails to decode yields null instead of throwing. A corrupt
            // cache entry therefore still restores everything else.
            try { Json.decodeFromString(CustomTimerSavedState.serializer(), it) } catch (_: Exception) { null }
        },
    )

    companion object {
        fun from(uiData: QuickStartWorkoutUiData, workoutTimerSeconds: Int): QuickStartWorkoutCacheData =
            QuickStartWorkoutCacheData(
                isEmptyExercise = uiData.isEmptyExercise,
                workoutName = uiData.workoutName,
                currentWeek = uiData.currentWeek,
                pageList = uiData.pageList.map { QSWPageCacheData.from(it) },
                qswWorkoutInfo = uiData.qswWorkoutInfo,
                currentPage = uiData.currentPage,
                workoutTimer = workoutTimerSeconds,
                customTimerStateJson = uiData.customTimerSavedState?.let {
                    // If encoding fails, null is stored rather than aborting the whole cache
                    // conversion.
                    try { Json.encodeToString(CustomTimerSavedState.serializer(), it) } catch (_: Exception) { null }
                },
            )
    }
}
