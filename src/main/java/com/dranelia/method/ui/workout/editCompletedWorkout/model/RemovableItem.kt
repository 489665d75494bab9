/*
 * Pairs an item with observable Compose visibility state, which starts as true.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal data class RemovableItem<T>(
    val isVisible: MutableState<Boolean> = mutableStateOf(true),
    val item: T
)
