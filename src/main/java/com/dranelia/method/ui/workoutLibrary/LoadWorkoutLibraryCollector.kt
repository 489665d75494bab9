/*
 * Turns each state of a workout-library load into UI state on WorkoutLibraryViewModelV2, which it
 * reads and changes directly. A Loading state marks the screen busy and settles the tab index. An
 * Error is handed to the view model. A Success rebuilds the view model's deduplicated workout
 * list, its tag and tab lookup maps and the tab list, then publishes one new UI state. The maps
 * are filled before that final update because it reads them to choose the workouts shown. The
 * tab-name strings used as map keys must match the names in tabList, which onTabSelected also uses
 * to look up lists.
 */
package com.dranelia.method.ui.workoutLibrary

import androidx.compose.foundation.lazy.LazyListState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutLibraryData
import com.dranelia.method.ui.workoutLibrary.model.WorkoutLibraryItemData
import com.dranelia.method.ui.workoutLibrary.model.WorkoutsTabSettingData
import com.dranelia.method.ui.workoutsHome.uiModel.toUiData
import com.dranelia.method.utils.DataManager
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * isFetchRemote only sets the isRefreshing flag while loading; it does not change how the result
 * is processed.
 */
internal class LoadWorkoutLibraryCollector(
    private val viewModel: WorkoutLibraryViewModelV2,
    private val isFetchRemote: Boolean
) : FlowCollector<ApiState<WorkoutLibraryData>> {
    override suspend fun emit(value: ApiState<WorkoutLibraryData>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel._uiDataState.update { state ->
                    val index = when {
                        // While loading, a stored index of 0 is kept only when the remembered tab
                        // is blank or "By Program"; otherwise it becomes 1. For example,
                        // selectedTab "Body Part" with index 0 shows index 1 until the success
                        // step finds the real index by name.
                        state.selectedTabIndex == 0 && (viewModel.selectedTab.isBlank() || viewModel.selectedTab == "By Program") -> 0
                        state.selectedTabIndex == 0 -> 1
                        else -> state.selectedTabIndex
                    }
                    // isSearchInProgress is reset to null both when the load starts and when it
                    // succeeds.
                    state.copy(
                        isLoading = true,
                        selectedTabIndex = index,
                        isRefreshing = isFetchRemote,
                        isSearchInProgress = null
                    )
                }
            }

            is ApiState.Error -> {
                // The collector changes no state itself on failure; all error handling is left to
                // the view model's onLoadFailure.
                viewModel.onLoadFailure(value)
            }

            is ApiState.Success -> {
                val result = value.data
                val bodyParts = result.bodyPartEntities.map { it.toUiData() }
                val exerciseStyle = result.exerciseStyleEntities.map { it.toUiData() }
                //scroll states for the tab rows
                val tabListScrollState = mutableListOf<LazyListState>()
                // Both collections are cleared before refilling so a reload does not mix in the
                // previous result. workoutIdSet.add returns false for an id already seen, so only
                // the first entity with each workoutId is kept; ids [7, 3, 7] give two entities.
                viewModel.workoutIdSet.clear()
                viewModel.allWorkoutEntities.clear()
                result.workoutEntities.forEach { entity ->
                    if (viewModel.workoutIdSet.add(entity.workoutId)) {
                        viewModel.allWorkoutEntities.add(entity)
                    }
                }

                val entities = viewModel.allWorkoutEntities
                // Sorting happens before grouping, so every list built below keeps the
                // WorkoutNameComparator order.
                if (entities.size > 1) {
                    entities.sortWith(WorkoutNameComparator())
                }
                // Tab lists are keyed by tab name; the keys "Body Part", "Exercise Style" and "My
                // Workouts" must equal the names added to tabList below, because lookups use those
                // names.
                viewModel.tabToWorkoutsMap.clear()
                // Map each tag id to the workouts that carry it
                viewModel.tagToWorkoutsMap.clear()
                entities.forEach { entity ->
                    val item = WorkoutLibraryItemData.fromEntity(entity)
                    // The two flags put a workout into each category tab at most once, even when
                    // several of its tags belong to that category; tags for two body parts add it
                    // to "Body Part" once. Once a flag is set, its linear scan over the category
                    // entities is skipped.
                    var addedToBodyPart = false
                    var addedToExerciseStyle = false
                    // Every tag id gets a list, including ids that match neither a body part nor
                    // an exercise style.
                    item.tags.forEach { tagId ->
                        if (!viewModel.tagToWorkoutsMap.containsKey(tagId)) {
                            viewModel.tagToWorkoutsMap[tagId] = mutableListOf()
                        }
                        viewModel.tagToWorkoutsMap[tagId]?.add(item)
                        if (!addedToBodyPart && result.bodyPartEntities.any { it.id == tagId }) {
                            addedToBodyPart = true
                        }
                        if (!addedToExerciseStyle && result.exerciseStyleEntities.any { it.id == tagId }) {
                            addedToExerciseStyle = true
                        }
                    }
                    if (addedToBodyPart) {
                        if (!viewModel.tabToWorkoutsMap.containsKey("Body Part")) {
                            viewModel.tabToWorkoutsMap["Body Part"] =
                                mutableListOf()
                        }
                        viewModel.tabToWorkoutsMap["Body Part"]?.add(item)

                    }
                    if (addedToExerciseStyle) {
                        if (!viewModel.tabToWorkoutsMap.containsKey("Exercise Style")) {
                            viewModel.tabToWorkoutsMap["Exercise Style"] =
                                mutableListOf()
                        }
                        viewModel.tabToWorkoutsMap["Exercise Style"]?.add(item)
                    }
                    // Own workouts go into "My Workouts" regardless of their tags, so one item can
                    // appear in up to three tab lists.
                    if (item.isOwnWorkout) {
                        if (!viewModel.tabToWorkoutsMap.containsKey("My Workouts")) {
                            viewModel.tabToWorkoutsMap["My Workouts"] =
                                mutableListOf()
                        }
                        viewModel.tabToWorkoutsMap["My Workouts"]?.add(
                            item
                        )
                    }
                }
                val tabList = mutableListOf<String>()
                //process for by program tab
                tabList.add("By Program")
                viewModel.workoutsByGroupList.add(
                    WorkoutsTabSettingData(
                        tabName = "By Program",
                    )
                )

                //process for bodyParts
                if (bodyParts.isNotEmpty()) {
                    // A category tab appears only when the result holds at least one tag of that
                    // kind, so tab positions shift; without body parts, "Exercise Style" sits at
                    // index 1.
                    tabList.add("Body Part")
                    viewModel.workoutsByGroupList.add(
                        WorkoutsTabSettingData(
                            tabName = "Body Part",
                            subHeader = "Workouts by Body Part",
                            tags = bodyParts
                        )
                    )
                    tabListScrollState.add(LazyListState())
                }

                //process for exercise style
                if (exerciseStyle.isNotEmpty()) {
                    tabList.add("Exercise Style")
                    viewModel.workoutsByGroupList.add(
                        WorkoutsTabSettingData(
                            tabName = "Exercise Style",
                            subHeader = "Workouts by Exercise Style",
                            tags = exerciseStyle
                        )
                    )
                    tabListScrollState.add(LazyListState())
                }
                // "My Workouts" is always added last, so with both categories present tabList is
                // [By Program, Body Part, Exercise Style, My Workouts].
                tabList.add("My Workouts")
                viewModel.workoutsByGroupList.add(
                    WorkoutsTabSettingData(
                        tabName = "My Workouts",
                        subHeader = "",
                        tags = emptyList()
                    )
                )
                tabListScrollState.add(LazyListState())

                //update UI
                viewModel._uiDataState.update { state ->
                    val prevIndex = if (viewModel.selectedTab.isNotBlank()) {
                        viewModel.workoutsByGroupList.indexOfFirst { it.tabName == viewModel.selectedTab }
                    } else {
                        state.selectedTabIndex
                    }
                    // An unknown name (indexOfFirst gives -1) falls back by membership. Members
                    // land on "By Program" at 0, and others on "My Workouts" at the last index,
                    // which is 3 with four tabs. The fallback also rewrites selectedTab so the
                    // lookups below agree.
                    val selectedTabIndex = if (prevIndex < 0 || prevIndex >= viewModel.workoutsByGroupList.size) {
                        if (isMember(
                                DataManager.instance.currentUser
                            )
                        ) {
                            viewModel.selectedTab = "By Program"
                            0
                        } else {
                            viewModel.selectedTab = "My Workouts"
                            viewModel.workoutsByGroupList.size - 1
                        }
                    } else prevIndex
                    // If no tab matches selectedTab, the first entry supplies the sub-header and
                    // tags.
                    val tabData = viewModel.workoutsByGroupList.find { it.tabName.equals(viewModel.selectedTab) }
                        ?: viewModel.workoutsByGroupList.first()
                    // A selected tag wins over the tab: its workouts are shown when the tag has an
                    // entry, otherwise the tab's list, otherwise an empty list.
                    val selectedWorkouts = viewModel.tagToWorkoutsMap[viewModel.selectedTagId]
                        ?: viewModel.tabToWorkoutsMap[tabData.tabName]
                        ?: mutableListOf()
                    // One fresh LazyListState is made for each tab after the first, giving three
                    // for four tabs. These replace the previous row scroll states on every
                    // successful load.
                    val rowCount = tabList.size - 1
                    val rowScrollState = mutableListOf<LazyListState>()
                    repeat(rowCount) {
                        rowScrollState.add(LazyListState())
                    }
                    // Loading set isRefreshing from isFetchRemote. A finished load clears it
                    // together with isLoading.
                    state.copy(
                        isLoading = false,
                        tabList = tabList.toImmutableList(),
                        selectedTabIndex = selectedTabIndex,
                        lazyListStates = rowScrollState.toImmutableList(),
                        subHeader = tabData.subHeader,
                        tags = tabData.tags.toImmutableList(),
                        workoutItems = selectedWorkouts.toImmutableList(),
                        selectedTagId = viewModel.selectedTagId,
                        isRefreshing = false,
                        isSearchInProgress = null
                    )
                }
            }
        }
    }
}
