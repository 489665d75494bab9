package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.model.GeneralWorkout

/**
 * Screen actions emitted by user interactions on the manage own workout screen.
 */
interface ManageOwnWorkoutAction {
    /** User interacted with the name text field. */
    data class WorkoutNameChanged(val name: String) : ManageOwnWorkoutAction

    /**
     * User interacted with one of the exercise fields.
     *
     * @property position Exercise index (zero-based).
     * @property name Exercise's name.
     */
    data class ExerciseNameChanged(val position: Int, val name: String) : ManageOwnWorkoutAction

    /**
     * User interacted with one of the exercise fields.
     *
     * @property position Exercise index (zero-based).
     * @property time Exercise's duration.
     */
    data class ExerciseTimeChanged(val position: Int, val time: String) : ManageOwnWorkoutAction

    /**
     * User interacted with one of the exercise fields.
     *
     * @property position Exercise index (zero-based).
     * @property sets Exercise's sets count.
     */
    data class ExerciseSetsChanged(val position: Int, val sets: String) : ManageOwnWorkoutAction

    /**
     * User interacted with one of the exercise fields.
     *
     * @property position Exercise index (zero-based).
     * @property reps Exercise's reps count.
     */
    data class ExerciseRepsChanged(val position: Int, val reps: String) : ManageOwnWorkoutAction

    /**
     * User interacted with one of the exercise fields.
     *
     * @property position Exercise index (zero-based).
     * @property rest Exercise's rest time.
     */
    data class ExerciseRestChanged(val position: Int, val rest: String) : ManageOwnWorkoutAction

    /**
     * User interacted with one of the exercise fields.
     *
     * @property position Exercise index (zero-based).
     * @property rir Exercise's RIR value.
     */
    data class ExerciseRirChanged(val position: Int, val rir: String) : ManageOwnWorkoutAction

    /**
     * User started dragging an exercise from the exercise list.
     *
     * @property fromIndex Exercise drag start position index.
     */
    data class ExerciseDragStarted(val fromIndex: Int) : ManageOwnWorkoutAction

    /**
     * User moved one of the exercises.
     *
     * @property fromIndex Exercise index where drag started.
     * @property toIndex Exercise index where drag ended.
     */
    data class ExerciseMoved(val fromIndex: Int, val toIndex: Int) : ManageOwnWorkoutAction

    /**
     * User clicked one of the exercises "Delete" button.
     *
     * @property position Exercise index (zero-based).
     */
    data class DeleteExercise(val position: Int) : ManageOwnWorkoutAction

    /**
     * User stopped dragging an exercise in the exercise list.
     */
    data object ExerciseDragEnded : ManageOwnWorkoutAction

    /**
     * User clicked the add exercise button.
     */
    data object AddExerciseClicked : ManageOwnWorkoutAction

    /**
     * User clicked one of the exercises superset button.
     *
     * @property position Exercise index (zero-based).
     */
    data class SupersetButtonClicked(val position: Int) : ManageOwnWorkoutAction

    /**
     * User clicked the save workout button.
     */
    data object SaveWorkoutClicked : ManageOwnWorkoutAction

    /** User confirmed back discard – leave without saving. */
    data object ConfirmBackDiscard : ManageOwnWorkoutAction

    /** User confirmed back save draft – save then leave. */
    data object ConfirmBackSaveDraft : ManageOwnWorkoutAction

    /** First back confirmation dialog consumed. */
    data object ConfirmBackFirstConsumed : ManageOwnWorkoutAction

    /** Second back confirmation dialog OK pressed. */
    data object ConfirmBackSecondOk : ManageOwnWorkoutAction

    /** Second back confirmation dialog consumed. */
    data object ConfirmBackSecondConsumed : ManageOwnWorkoutAction

    /** User interacted with one of the exercises description button. */
    data class ExerciseDescriptionClicked(val position: Int) : ManageOwnWorkoutAction

    /** User consumed the error already shown. */
    data object ValidationErrorConsumed : ManageOwnWorkoutAction

    /** User consumed the error already shown. */
    data object SubscriptionErrorConsumed : ManageOwnWorkoutAction

    /** User confirmed adding the workout to the current program. */
    data class AddToCurrentProgramConfirmed(val workout: GeneralWorkout) : ManageOwnWorkoutAction

    /** User dismissed adding the workout to the current program. */
    data object AddToCurrentProgramDismissed : ManageOwnWorkoutAction

    /** User consumed the error already shown. */
    data object NormalErrorConsumed : ManageOwnWorkoutAction

    /** User pressed back. */
    data object BackPressed : ManageOwnWorkoutAction

    /** User clicked the pick cover button. */
    data object PickCoverClicked : ManageOwnWorkoutAction

    /** User clicked the remove cover button. */
    data object RemoveCoverClicked : ManageOwnWorkoutAction

    /** User opened the drafts list. */
    data object OpenDrafts : ManageOwnWorkoutAction

    /** User clicked the save draft button. */
    data object SaveDraftClicked : ManageOwnWorkoutAction

    /** User clicked the delete draft button. */
    data class DeleteDraft(val draftIndex: Int) : ManageOwnWorkoutAction

    /** Consumer signals that the draft bottom sheet exit animation is complete. */
    data object DraftBottomSheetAnimEnd : ManageOwnWorkoutAction

    /** Fired when the user dismisses the draft bottom sheet. */
    data object DraftBottomSheetDismiss : ManageOwnWorkoutAction

    /** User asked to open the paywall. */
    data object NavigateToPaywall : ManageOwnWorkoutAction
}
