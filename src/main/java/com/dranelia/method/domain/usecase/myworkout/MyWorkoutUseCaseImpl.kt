/*
 * Turns the workout flow from the fetch use case into screen states by passing loading and error
 * states through as they are and converting each success payload. The conversion flattens the
 * grouped exercise lists into one ordered list. It marks which items connect to a neighbour in
 * their group and gives each item a code built from its group index and position.
 */
package com.dranelia.method.domain.usecase.myworkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.ui.uimodel.MyExerciseUiModel
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel
import com.dranelia.method.ui.uimodel.toMyExerciseUiModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MyWorkoutUseCaseImpl(
    private val fetchWorkoutUseCase: FetchWorkoutUseCase
) : MyWorkoutUseCase {

    override suspend fun fetchMyWorkout(workoutId: Int): Flow<ApiState<MyWorkoutUiModel>> {
        // Only Success carries data to convert, so the Loading and Error branches return the same
        // state objects they received.
        return fetchWorkoutUseCase.fetchWorkoutById(workoutId).map { refreshState ->
            when (refreshState) {
                is ApiState.Loading -> refreshState
                is ApiState.Error -> refreshState
                is ApiState.Success -> ApiState.Success(
                    data = refreshState.data.toMyWorkoutUiModel()
                )
            }
        }
    }

    private fun Workout.toMyWorkoutUiModel(): MyWorkoutUiModel {
        val exerciseList = arrayListOf<MyExerciseUiModel>()
        // Matches a leading exercise code prefix such as "A1." or "1.2."
        val regex = Regex("^([A-Z]\\d+|\\d+(?:\\.\\d+)*)\\.+\\s*")
        // A null exercise list leaves the result empty. Otherwise groups are walked in order, so
        // idxEx is the group index and index is the position inside that group.
        this.exerciseList?.forEachIndexed { idxEx, list ->
            list.forEachIndexed { index, exercise: Exercise ->
                val lastIndex = list.lastIndex
                // Example: in a three-exercise group, the first shows only a bottom line, the
                // middle shows both and the last shows only a top line; a lone exercise shows
                // neither.
                val isHavePrev = index - 1 >= 0
                val isHaveNext = index + 1 <= lastIndex
                val exerciseItem = exercise.toMyExerciseUiModel(
                    // The connecting lines join the exercises of one group (a superset).
                    isShowLineTop = isHavePrev,
                    isShowLineBottom = isHaveNext,
                    exerciseCode = idxEx.getExerciseCode(index),
                    exerciseCodeSeparator = regex
                )
                exerciseList.add(exerciseItem)
            }
        }
        return MyWorkoutUiModel(
            workoutId = this.idWorkout,
            workoutName = this.workoutName.orEmpty(),
            workoutOverview = this.workoutOverview.ifNullOrBlank { this.workoutDescription.orEmpty() },
            exercises = exerciseList,
            originalWorkout = this
        )
    }
}
