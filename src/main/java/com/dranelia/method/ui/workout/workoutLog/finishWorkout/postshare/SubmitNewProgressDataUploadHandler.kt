/*
 * Suspends to run the workout-resource update for the given workout id, passing every emitted
 * value to an UpdateWorkoutResourcesCollector built from the shared state reference, the view
 * model and the downstream collector.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.domain.usecase.video.UploadVideoState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class SubmitNewProgressDataUploadHandler(
    private val model: PostShareViewModel,
    private val workoutId: String,
    private val uploadAndUpdateWorkoutResourcesState: Ref.ObjectRef<UpdateWorkoutResourceUiData>,
    private val collector: FlowCollector<UpdateWorkoutResourceUiData>
) {
    suspend operator fun invoke(
        uploadCollector: FlowCollector<UploadVideoState>,
        e: Throwable
    ) {
        // Because collect suspends until the update flow finishes, invoke returns only after every
        // update value has been handled.
        model.updateWorkoutResources(workoutId).collect(
            UpdateWorkoutResourcesCollector(
                uploadAndUpdateWorkoutResourcesState,
                model,
                collector
            )
        )
    }
}
