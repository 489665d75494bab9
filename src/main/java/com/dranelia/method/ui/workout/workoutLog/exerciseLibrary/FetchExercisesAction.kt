package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

/** What a failed exercise fetch does, for FetchExercisesCollector and the fetch's exception handler. */
internal object FetchExercisesAction {

    /**
     * Both the filters and the list show a failure state, the create button is shown whatever the
     * membership, and loading ends so a later fetch can start.
     */
    fun invokeSuspendOnError(model: ExerciseLibraryViewModel, message: String?) {
        model.updateStateLoadFiltersFailed()
        model.updateStateLoadExercisesFailed(message)
        model.showCreateExerciseBtn()
        model.isLoading = false
    }
}
