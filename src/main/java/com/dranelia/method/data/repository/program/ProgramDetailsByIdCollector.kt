/*
 * Converts a program details response into a ProgramDetails of weeks and workouts, forwarding
 * loading and error states unchanged. Only the response's weeks section is used. Its id and notes
 * form the workout plan, and each workout sample with a non-empty workout list becomes one week,
 * in response order.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.ProgramDetails
import com.dranelia.method.model.WeekData
import com.dranelia.method.model.WorkoutData
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.model.program.GetProgramDetailsResponse

import kotlinx.coroutines.flow.FlowCollector

class ProgramDetailsByIdCollector(
    private val flow: FlowCollector<ApiState<ProgramDetails>>,
) : FlowCollector<ApiState<GetProgramDetailsResponse>> {
    override suspend fun emit(state: ApiState<GetProgramDetailsResponse>) {
        when (state) {
            is ApiState.Loading, is ApiState.Error -> {
                flow.emit(state)
            }
            is ApiState.Success -> {
                val programDetailsResponse = state.data
                val weekDetails = programDetailsResponse.weeks
                val workoutPlan = WorkoutPlan(
                    workoutPlanId = weekDetails?.id,
                    programNotes = weekDetails?.notes
                )
                val weeks = mutableListOf<WeekData>()
                // Null samples and samples whose workoutList is null or empty are skipped, so they
                // add no week.
                weekDetails?.workoutSamples?.filterNotNull()
                    ?.filter { model ->
                        model.workoutList?.isNotEmpty() == true
                    }
                    ?.forEach { workoutInfo ->
                        val workoutData =
                            workoutInfo.workoutList?.filterNotNull()?.mapNotNull { workout ->
                                workout.id?.let {
                                    WorkoutData(
                                        workoutId = workout.id.toIntOrNull() ?: -1,
                                        workoutName = workout.name,
                                        cover = workout.cover
                                    )
                                }
                            }

                        // After the filter above workoutData is never null, so each surviving
                        // sample adds a week, even when every workout in it lacked an id and the
                        // list is empty.
                        workoutData?.also {
                            weeks.add(WeekData(workoutList = workoutData))
                        }
                    }

                // The id falls back to "0" when weeks are missing, and the same week id also feeds
                // the plan's workoutPlanId.
                flow.emit(
                    ApiState.success(
                        ProgramDetails(
                            workoutPlanId = weekDetails?.id ?: "0",
                            weeks = ArrayList(weeks),
                            workoutPlan = workoutPlan
                        )
                    )
                )
            }
        }
    }
}
