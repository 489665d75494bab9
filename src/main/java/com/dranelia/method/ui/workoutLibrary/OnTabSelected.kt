/*
 * Handles a tab tap in the workout library. A lite member tapping the first tab is sent to the
 * paywall; otherwise the state takes the tab's tags, sub-header and workouts from the maps filled
 * by LoadWorkoutLibraryCollector. index must be valid for both tabList and workoutsByGroupList.
 */
package com.dranelia.method.ui.workoutLibrary

import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.ui.workoutLibrary.model.WorkoutsLibraryNavigationState
import com.dranelia.method.utils.DataManager
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update

internal suspend fun WorkoutLibraryViewModelV2.onTabSelected(index: Int) {
    // The paywall check returns before any state change, so the previously selected tab stays
    // shown.
    if (index == 0 && isLiteMember(
            DataManager.instance.currentUser)
    ) {
            _navigationState.emit(WorkoutsLibraryNavigationState.PayWallScreen)
            return
        }
        _uiDataState.update { state ->
            selectedTab = state.tabList[index]
            //if the selected tag belongs to this tab, keep showing that tag's workouts
            val tabSettingData = workoutsByGroupList[index]
            // The selected tag is kept only if it belongs to the new tab. Otherwise the tab's own
            // list is shown, or an empty list when the tab has none, as with "By Program".
            val selectedWorkouts = if (tabSettingData.tags.any {
                    it.id == selectedTagId
                }
            ) {
                tagToWorkoutsMap[selectedTagId] ?: mutableListOf()
            } else {
                tabToWorkoutsMap[selectedTab] ?: mutableListOf()
            }
            state.copy(
                selectedTabIndex = index,
                tags = tabSettingData.tags.toImmutableList(),
                subHeader = tabSettingData.subHeader,
                workoutItems = selectedWorkouts.toImmutableList()
            )
        }

}
