/*
 * Recolors the set labels of every strength and time exercise on the edit screen each time a
 * set-type list arrives. Each emission first stores the list in a Ref shared with whoever built
 * this collector, so the latest list stays readable outside collection. It then rewrites
 * _screenState in a single update. Numeric labels get the default light and dark text colors, and
 * other labels take the colors of the set type whose code matches. Exercises of other types pass
 * through untouched.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_DARK
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EDIT_HISTORY_SET_TEXT_LIGHT
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryStrengthSetUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryTimeSetData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryUiState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/**
 * setTypeSettings is a holder owned by the caller; its element is overwritten on every emission,
 * including with an empty list.
 */
internal class SetTypeSettingsCollector(
    private val setTypeSettings: Ref.ObjectRef<ImmutableList<SetTypeItemData>>,
    private val viewModel: EditWorkoutHistoryViewModel
) : FlowCollector<GetSetTypeListUiData> {

    override suspend fun emit(value: GetSetTypeListUiData) {
        setTypeSettings.element = value.items
        // An empty list leaves the screen state as it is, so colors from an earlier non-empty list
        // stay on screen.
        if (setTypeSettings.element.isNotEmpty()) {
            viewModel._screenState.update { uiState ->
                uiState.copy(exercises =
                    uiState.exercises.map { item ->
                        when (item.exerciseType) {
                            ExerciseType.STRENGTH -> {
                                item.copy(
                                    strengthSets = item.strengthSets.map { set ->
                                        set.setText.toIntOrNull()?.let {
                                            // A label that parses as an integer, such as "3", is a
                                            // plain numbered set and gets the default colors even
                                            // if some set type has code "3".
                                            set.copy(
                                                lightSetColor = EDIT_HISTORY_SET_TEXT_LIGHT,
                                                darkSetColor = EDIT_HISTORY_SET_TEXT_DARK
                                            )
                                        } ?: kotlin.run {
                                            // The first set type whose code equals the label
                                            // supplies the colors; with no match, both colors fall
                                            // back to the defaults.
                                            val typeData = setTypeSettings.element.firstOrNull { it.code == set.setText }
                                            set.copy(
                                                lightSetColor = typeData?.lightColor?: EDIT_HISTORY_SET_TEXT_LIGHT,
                                                darkSetColor = typeData?.darkColor?: EDIT_HISTORY_SET_TEXT_DARK,
                                            )
                                        }
                                    }.toImmutableList()
                                )
                            }
                            // Time exercises also get a fresh key from the view model's idKey
                            // counter, so each emission gives them a different key; strength
                            // exercises keep theirs.
                            ExerciseType.TIME -> {
                                item.copy(
                                    key = viewModel.idKey.incrementAndGet(),
                                    timeSets = item.timeSets.map { set ->
                                        set.setText.toIntOrNull()?.let {
                                            set.copy(
                                                lightSetColor = EDIT_HISTORY_SET_TEXT_LIGHT,
                                                darkSetColor = EDIT_HISTORY_SET_TEXT_DARK
                                            )
                                        } ?: kotlin.run {
                                            // Same lookup and fallback as for strength sets,
                                            // applied to timeSets.
                                            val typeData = setTypeSettings.element.firstOrNull { it.code == set.setText }
                                            set.copy(
                                                lightSetColor = typeData?.lightColor?: EDIT_HISTORY_SET_TEXT_LIGHT,
                                                darkSetColor = typeData?.darkColor?: EDIT_HISTORY_SET_TEXT_DARK,
                                            )
                                        }
                                    }.toImmutableList()
                                )
                            }
                            else -> item
                        }
                    }.toImmutableList()
                )
            }
        }
    }
}
