/*
 * Holds the whole state the workout library screen draws from, as one immutable value with a
 * default for every field: tab titles, a grid scroll state and a list of list scroll states, the
 * selected tab with its sub-header and tags, the item list, and loading, refresh and error flags.
 */
package com.dranelia.method.ui.workoutLibrary.model

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Stable
import com.dranelia.method.ui.workoutsHome.uiModel.WorkoutTagUiData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Null errMessage means no error, and null isSearchInProgress is a third value beside true and
 * false.
 */
@Stable
data class WorkoutLibraryUiData(
    val tabList: ImmutableList<String> = persistentListOf(),
    val byProgramScrollState: LazyGridState = LazyGridState(),
    val lazyListStates: ImmutableList<LazyListState> = persistentListOf(),
    val selectedTabIndex: Int = 0,
    val subHeader:String = "",
    val tags: ImmutableList<WorkoutTagUiData> = persistentListOf(),
    val workoutItems:ImmutableList<WorkoutLibraryItemData> = persistentListOf(),
    val selectedTagId:String = "",
    val isLoading:Boolean = false,
    val isRefreshing:Boolean = false,
    val errMessage:String? = null,
    val isSearchInProgress: Boolean? = null
)

