/*
 * Runs the edit-workout screen. It passes the workout JSON from its arguments to
 * EditWorkoutViewModel and shows the exercises in a RecyclerView that can be reordered by
 * dragging. Button taps, removals and reorders go back to the view model. The view model answers
 * through a LiveData of workout data, a navigation flow, a UI-state flow of one-shot flags and a
 * loading flow. After handling each event or flag, the fragment calls the matching reset method so
 * a later emission does not repeat it. Results cross screens through saved-state handles: an
 * added-exercises flag comes back here, and a success flag is written for the previous entry
 * before popping.
 */
package com.dranelia.method.ui.workout.viewWorkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.dialog.showAlertDialog
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.common.compose.modifier.singleClick.SingleClickEventListener
import com.dranelia.method.common.compose.modifier.singleClick.get
import com.dranelia.method.databinding.FragmentEditWorkoutBinding
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.viewWorkout.model.EditWorkoutNavigation
import com.dranelia.method.utils.Extensions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class EditWorkoutFragment : Hilt_EditWorkoutFragment() {

    companion object {
        /**
         * Key under which true is written to the previous back stack entry's saved state when
         * saving succeeds, so the screen underneath can react.
         */
        const val EDIT_WORKOUT_SUCCESS_KEY = "edit_workout_success_key"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses ?. because callbacks can
     * run while no view exists.
     */
    private var binding: FragmentEditWorkoutBinding? = null
    /**
     * Created once per fragment instance, so it outlives view recreation and is reattached to each
     * new RecyclerView in initView.
     */
    private val adapter = EditWorkoutExercisesAdapter()
    private val viewModel: EditWorkoutViewModel by viewModels()

    /**
     * One shared instance gates all four buttons and the remove callback, so processEvent on any
     * of them goes through the same listener.
     */
    private val singleClickEvent: SingleClickEventListener by lazy { SingleClickEventListener.get() }
    /**
     * Separate instance used only inside the remove confirmation dialog, independent of the shared
     * listener that gated opening it.
     */
    private val singleClickEventWhenRemoveExercise: SingleClickEventListener by lazy { SingleClickEventListener.get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The workout arrives as a JSON string; a missing argument passes null straight to the
        // view model.
        val dataJson: String? = arguments?.getString("workout")
        viewModel.loadWorkoutData(dataJson)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val fragmentBinding = FragmentEditWorkoutBinding.inflate(inflater, container, false)
        binding = fragmentBinding

        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: setAddExerciseListener and the observers in observeData use
        // viewLifecycleOwner, which exists only once the view has been created.
        setStatusBarColor()
        setAddExerciseListener()
        initView()
        initListener()
        observeData()
    }

    override fun onPause() {
        super.onPause()
        // Puts back the workouts section's status bar colour when leaving; onResume switches to
        // the editor colour again.
        getSafeActivityV2()?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.workouts_system_bar_bg_color)
        }
    }

    override fun onResume() {
        super.onResume()
        setStatusBarColor()
    }

    override fun onDestroyView() {
        // The adapter field outlives the view, so it is detached first to drop the RecyclerView's
        // link to it before the binding is released.
        binding?.recyclerExercises?.adapter = null
        binding = null
        super.onDestroyView()
    }

    // --region observe data
    private fun observeData() {
        // data on changed
        viewModel.workoutData.observe(viewLifecycleOwner) {
            // A null workout clears the name but leaves the current list in the adapter untouched.
            binding?.workoutName?.text = it?.workoutName ?: ""
            it?.exerciseList?.let { exercises ->
                adapter.updateItems(exercises)
            }
        }

        // navigation
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                // null means no pending navigation, which is the state resetStateNavigation
                // returns to.
                null -> Unit
                is EditWorkoutNavigation.AddExercise -> {
                    (activity as? MainActivity)?.safeNavigateToId(
                        R.id.exerciseLibraryFragment,
                        bundleOf(
                            "KEY_BUNDLE_LIMIT_ADD_EXERCISES" to true,
                            "KEY_BUNDLE_ADDED_EXERCISE_NUMBER" to navigationState.addedExercisesNumber,
                        )
                    )
                    // Clearing the state right after navigating keeps the same event from being
                    // handled again on a later collection.
                    viewModel.resetStateNavigation()
                }
                is EditWorkoutNavigation.SubscriptionRecommendation -> {
                    showRecommendSubscriptionDialog(navigationState.message)
                    viewModel.resetStateNavigation()
                }
            }
        }

        // ui state
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps collecting while the screen is stopped, so flags set in the background
            // are still handled; collection ends only when the view is destroyed.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.editWorkoutUiState.collect { uiState ->
                    // reset to default
                    if (uiState.resetTriggered) {
                        checkWithAlert(isReset = true, onConfirm = {
                            viewModel.getOriginalWorkout()
                        })
                        // The trigger is cleared as soon as the dialog is shown, not when the user
                        // answers; getOriginalWorkout runs only if the user confirms.
                        viewModel.resetResetToDefaultTrigger()
                    }

                    if (uiState.resetAdapter) {
                        // Reloads the adapter from the view model's current list, replacing any
                        // order that was held only in the adapter.
                        viewModel.workoutData.value?.exerciseList?.let { exercises ->
                            adapter.updateItems(exercises)
                        }
                        viewModel.adapterResetComplete()
                    }

                    if (uiState.showExerciseAddedSnackBar.isNotEmpty()) {
                        showAddedSnackBar(uiState.showExerciseAddedSnackBar)
                        viewModel.exerciseAddedSnackBarShown()
                    }

                    // edit workout success
                    if (uiState.isEditWorkoutSuccess) {
                        with(Extension) {
                            // The result is written before popping, so the previous entry's saved
                            // state already holds it when that screen comes back.
                            this@EditWorkoutFragment.putDataToPreviousSavedStateHandle(
                                EDIT_WORKOUT_SUCCESS_KEY,
                                true
                            )

                            this@EditWorkoutFragment.popBackStack()
                        }
                    }

                    // error handling
                    handleErrorState(uiState.errorType)
                }
            }
        }

        // loading
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.loadingState.collect { loadingState ->
                    context?.let {
                        // Updates the dialog only while a context is attached; true shows a
                        // non-cancelable dialog that stays until false arrives.
                        if (loadingState) CircleLoadingDialog.showNotCancelable(it)
                        else CircleLoadingDialog.dismiss()
                    }
                }
            }
        }
    }

    // --region initialize listener
    private fun initListener() {
        // buttons
        binding?.apply {
            closeButton.setOnClickListener {
                // The close button and the system back callback share this confirmation, so both
                // exits warn before changes are discarded.
                singleClickEvent.processEvent {
                    // back
                    checkWithAlert(isBack = true, onConfirm = {
                        with(Extension) { this@EditWorkoutFragment.popBackStack() }
                    })
                }
            }

            editButton.setOnClickListener {
                singleClickEvent.processEvent {
                    // Sends the adapter's list, which includes any drag reordering, rather than
                    // the view model's copy.
                    viewModel.editWorkout(adapter.getExerciseList())
                }
            }

            addExerciseBtn.setOnClickListener {
                singleClickEvent.processEvent {
                    viewModel.addExerciseClicked()
                }
            }

            resetToDefaultBtn.setOnClickListener {
                singleClickEvent.processEvent {
                    // reset to default
                    viewModel.resetToDefaultButtonClicked()
                }
            }
        }

        // The adapter reports a position index, and removeExercise(index) runs only after the user
        // confirms in the dialog.
        adapter.setOnRemoveExercise { index ->
            singleClickEvent.processEvent {
                showDialogConfirmRemoveCustomExercise {
                    viewModel.removeExercise(index)
                }
            }
        }

        // back pressed
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is registered with viewLifecycleOwner and starts enabled, so it
                // intercepts every back press while this view exists and is removed with it.
                override fun handleOnBackPressed() {
                    checkWithAlert(isBack = true, onConfirm = {
                        with(Extension) { this@EditWorkoutFragment.popBackStack() }
                    })
                }
            }
        )
    }
    // --endregion

    // --region initialize view
    private fun initView() {
        // Attached on every view creation because the same adapter instance is reused across
        // views.
        binding?.recyclerExercises?.adapter = adapter

        // Setup ItemTouchHelper to enable drag-and-drop functionality for the RecyclerView
        val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, // Allow drag in up/down directions
            0 // Disable swipe functionality
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // onMove fires each time the dragged row passes another, so one drag from 0 to 2
                // usually arrives as 0→1 and then 1→2; only the adapter changes here.
                val fromPos = viewHolder.bindingAdapterPosition
                val toPos = target.bindingAdapterPosition
                adapter.onItemMove(fromPos, toPos) // Handle the move in the adapter
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                /* nothing */
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true // Enable drag on long press
            }

            // Runs when the dragged row is released, so the view model receives the final order
            // once per drag instead of at every intermediate move.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewModel.updateExerciseCodeAfterItemDropped(adapter.getExerciseList())
            }
        })

        // Attach the ItemTouchHelper to the RecyclerView
        binding?.recyclerExercises?.let { touchHelper.attachToRecyclerView(it) }
    }
    // --endregion

    // --region private methods
    private fun handleErrorState(errorType: EditWorkoutErrorType) {
        when (errorType) {
            EditWorkoutErrorType.NO_ERROR -> return

            else -> {
                val context = this.context ?: return

                AlertDialog.Builder(context)
                    .apply {
                        setTitle(
                            context.getString(R.string.error)
                        )
                        setMessage(getMessageErrorByType(errorType))
                        setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                        }
                    }
                    .show()

                // Resetting after showing keeps the same error from opening another dialog on the
                // next emission; with no context the method returns before this, so the error
                // stays set.
                viewModel.resetErrorTypeToDefault()
            }
        }
    }

    /**
     * Maps the three known error types to their messages and gives any other type the generic
     * message; it returns an empty string if no context is attached.
     */
    private fun getMessageErrorByType(error: EditWorkoutErrorType): String {
        return this.context?.let {
            when (error) {
                EditWorkoutErrorType.UNABLE_LOAD_WORKOUT_DATA -> {
                    it.getString(R.string.unable_load_workout_data_message)
                }

                EditWorkoutErrorType.UNABLE_SAVE_WORKOUT_DATA -> {
                    it.getString(R.string.unable_save_workout_data_message)
                }

                EditWorkoutErrorType.UNABLE_REMOVE_EXERCISE -> {
                    it.getString(R.string.unable_remove_exercise_message)
                }

                else -> {
                    it.getString(R.string.something_went_wrong)
                }
            }
        } ?: ""
    }

    private fun showAddedSnackBar(exercisesNameAdded: String) {
        (activity as? MainActivity)?.let {
            with(Extensions) {
                // The text uses whatever the view model placed in showExerciseAddedSnackBar; it is
                // shown only when hosted by MainActivity.
                it.showSnackBar("${exercisesNameAdded} exercises was added successfully")
            }
        }
    }

    private fun setStatusBarColor() {
        getSafeActivityV2()?.let {
            it.window.statusBarColor = ContextCompat.getColor(it, R.color.normal_background)
        }
    }

    private fun setAddExerciseListener() {
        val activity = (getSafeActivityV2() as? MainActivity) ?: return
        // Reads the back stack entry that is current when the view is created; without
        // MainActivity or a nav controller, no listener is set.
        val savedStateHandle = activity.navController?.currentBackStackEntry?.savedStateHandle ?: return

        val receivedLiveData = savedStateHandle.getLiveData<Boolean>("RESULT_IS_ADDED")
        // Only null is ignored, so a stored false also triggers onAddExercisesResult.
        receivedLiveData.observe(viewLifecycleOwner) { isAdded: Boolean? ->
            isAdded?.let {
                viewModel.onAddExercisesResult()
                try {
                    // Removing the key after handling stops the LiveData from delivering the same
                    // result again when the view is recreated.
                    savedStateHandle.remove<Boolean>("RESULT_IS_ADDED")
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }
        }
    }

    /**
     * The neutral positive button only closes the dialog, and the red negative button runs
     * onConfirm. isBack=true gives back_without_saving, all_changes_will_be_lost, keep_editing and
     * dont_save. isReset=true gives reset_workout, reset_workout_message, cancel and reset.
     */
    private fun checkWithAlert(
        isReset: Boolean = false,
        isBack: Boolean = false,
        isRemove: Boolean = false, onConfirm: () -> Unit,
    ) {
        val context = this.context ?: return

        // isReset wins over isBack for the title and message; with neither set they fall to the
        // remove texts, while isRemove decides only the negative label, else dont_save.
        val title = getString(if (isReset) R.string.reset_workout else if (isBack) R.string.back_without_saving else R.string.remove_exercise)
        val message = getString(if (isReset) R.string.reset_workout_message else if (isBack) R.string.all_changes_will_be_lost else R.string.remove_exercise_message)
        val btnPositive = getString(if (isBack) R.string.keep_editing else R.string.cancel)
        val btnNegative = getString(if (isRemove) R.string.remove else if (isReset) R.string.reset else R.string.dont_save)

        val alertDialog = AlertDialog.Builder(context)
            .apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(btnPositive) { _, _ ->
                    // do nothing
                }
                setNegativeButton(btnNegative) { _, _ ->
                    onConfirm()
                }
            }
            .create()
            .apply {
                setCanceledOnTouchOutside(false)
            }

        alertDialog.show()

        // getButton is called after show() because AlertDialog creates its buttons only once the
        // dialog is shown.
        val positiveButton =
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)

        // Change text color
        positiveButton.apply {
            setTextColor(ContextCompat.getColor(context, R.color.new_green_primary_view))
            isAllCaps = false
        }

        negativeButton.apply {
            setTextColor(ContextCompat.getColor(context, R.color.red))
            isAllCaps = false
        }
    }

    private fun showDialogConfirmRemoveCustomExercise(isRemove: () -> Unit) {
        val context = this.context ?: return

        AlertDialog.Builder(context)
            .apply {
                setTitle(context.getString(R.string.remove_exercise))
                setMessage(context.getString(R.string.remove_exercise_message))
                setPositiveButton(context.getString(R.string.remove)) { dialog, _ ->
                    singleClickEventWhenRemoveExercise.processEvent {
                        isRemove()
                    }
                    dialog.dismiss() // Dismiss the dialog
                }
                setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                    // User canceled the dialog
                    dialog.dismiss() // Dismiss the dialog
                }
            }
            .show() // Show the alert dialog
    }

    private fun showRecommendSubscriptionDialog(message: String) {
        // Nothing is shown without an attached activity.
        val act = getSafeActivityV2() ?: return

        val title = act.getString(R.string.dranelia_method)
        val btnUpgrade = act.getString(R.string.upgrade)
        val btnCancel = act.getString(R.string.cancel)

        // Upgrade looks the activity up again at click time and navigates to the paywall; no
        // handler is given for cancel.
        act.showAlertDialog(
            title = title,
            iconResId = R.drawable.circle_logo,
            message = message,
            positiveBtnText = btnUpgrade,
            negativeBtnText = btnCancel,
            onPositiveBtnClicked = {
                (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(R.id.payWallFragment)
            },
        )
    }
    // --endregion
}
