/*
 * Shows a workout before it is started. It parses the workout JSON in onCreate, seeds
 * StartWorkoutViewModel with it once the view exists, and swaps in an edited copy whenever the
 * view model reports one. While resumed it recolors the status bar, and it reacts to view-model
 * flows for an "edited" tag and for navigation. The view model is shared with
 * StartWorkoutProvider, which lives only from onViewCreated to onDestroyView. A remove-workout
 * request is published as an activity-level fragment result, followed by navigating up.
 */
package com.dranelia.method.ui.workout.viewWorkout

import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.getViewLifecycleOwnerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.observeSafeLifeCycleOwner
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.viewWorkout.model.WorkoutDetailsNavigationState
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExercisePreWorkoutBottomSheetFragment
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class StartWorkoutFragment : Hilt_StartWorkoutFragment() {
    /**
     * Scoped to this fragment, so its state outlives view recreation; onViewCreated relies on that
     * to avoid reseeding the workout.
     */
    val viewModel: StartWorkoutViewModel by viewModels()

    /**
     * Read once in onCreate; it is false when arguments are missing, because a null Boolean
     * compared with true gives false.
     */
    private var myWorkout: Boolean = false

    /**
     * The edited-tag views are cached in initView and nulled in onDestroyView so the fragment
     * holds no view after it is torn down.
     */
    private var frameEditedTag: FrameLayout? = null
    private var progressEditedTag: ProgressBar? = null
    private var tvEditedTag: TextView? = null

    /**
     * Created in onViewCreated after the view model has a workout, and cleaned up and cleared in
     * onDestroyView.
     */
    var provider: StartWorkoutProvider? = null

    /**
     * Enabled from the start, so every system back press goes to the view model, which answers
     * through navigationState; it is tied to the view lifecycle owner in setupBackPressed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onScreenBackPressed()
        }
    }

    companion object {
        const val BUNDLE_CAN_LOG_WORKOUT = "loggable"

        /**
         * Companion class constants
         */

        // Bundle result keys

        const val FRAGMENT_RESULT_REMOVE_EXTRA_WORKOUT = "start_workout_fragment_result"

        /**
         * Bundle keys filled by setRemoveWorkoutResult for the
         * FRAGMENT_RESULT_REMOVE_EXTRA_WORKOUT result.
         */
        const val KEY_PLAN_ID = "remove_extra_workout_bundle_key_plan_id"
        const val KEY_ADDITIONAL_PLAN_ID = "remove_extra_workout_bundle_key_additional_plan_id"

        const val KEY_WORKOUT_BLOCK_ID = "remove_extra_workout_bundle_key_workout_block_id"
        const val KEY_WORKOUT_ID = "remove_extra_workout_bundle_key_workout_id"
        const val KEY_USER_LOGGED_WORKOUT_ID = "remove_extra_workout_bundle_key_user_logged_workout_id"
        const val KEY_WORKOUT_NAME = "remove_extra_workout_bundle_key_workout_name"
        const val KEY_INPUT_ARGS_WORKOUT_ID = "start_workout_fragment_key_input_args_workout_id"
        const val KEY_INPUT_ARGS_SCREEN_TYPE = "start_workout_fragment_key_input_args_screen_type"
    }

    /**
     * The workout parsed in onCreate; its workoutId drives the edited-version lookup and its ids
     * fill the remove result.
     */
    var workout: Workout? = null
    /**
     * Set to true only by setEditedWorkoutIfExists and never reset here.
     */
    var isEdited = false

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        initializeWorkoutData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?,
    ): View = inflater.inflate(R.layout.fragment_start_workout, container, false)

    override fun onResume() {
        super.onResume()
        setStatusBarColor()
        setEditedWorkoutIfExists()
    }

    private fun initializeWorkoutData() {
        val workoutArg = arguments?.getString("workout")
        // The "workout" argument wins; when ifNullOrBlank runs its lambda, the JSON stored in
        // DataManager under the same key as KEY_START_WORKOUT_JSON is used, or "" if that is null.
        val workoutBlock = workoutArg.ifNullOrBlank { DataManager.getInstance().getJson("KEY_START_WORKOUT_JSON") ?: "" }

        myWorkout = arguments?.getBoolean("isMyWorkout", false) == true

        workout = viewModel.parseWorkoutData(workoutBlock)

        // Receives both the raw bundle and the parsed workout, before any view exists.
        viewModel.handleArguments(arguments, workout)
    }

    private fun setStatusBarColor() {
        // Status bar color
        val act = getSafeActivityV2() ?: return
        // Captured only on the first resume and kept in the view model; later resumes would
        // otherwise record normal_background, which this method has already applied.
        if (viewModel.originalStatusBarColor == null) {
            viewModel.originalStatusBarColor = act.window?.statusBarColor
        }

        act.window?.apply {
            statusBarColor = ContextCompat.getColor(act, R.color.normal_background)
        }
    }

    /**
     * Returns whether an edited copy was found, so onViewCreated knows not to overwrite it with
     * the parsed workout.
     */
    private fun setEditedWorkoutIfExists(): Boolean {
        val editedVersion = viewModel.getEditedVersionOfWorkoutIfExists(workout?.workoutId)

        if (editedVersion != null) {
            isEdited = true
            viewModel.setWorkout(editedVersion)
        }

        return editedVersion != null
    }

    override fun onPause() {
        getSafeActivityV2()?.let { act ->
            act.window?.apply {
                // Restores the captured color, or workouts_system_bar_bg_color if none was
                // captured, before the fragment finishes pausing.
                statusBarColor = viewModel.originalStatusBarColor
                    ?: ContextCompat.getColor(act, R.color.workouts_system_bar_bg_color)
            }
        }

        super.onPause()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: android.os.Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        val workout = workout
        // Seeds only on the first view: when a view is recreated workoutData is already set and
        // pushing the parsed workout again would discard the edited or current data. First show
        // with no edit leads to setWorkout(parsed); after a later recreation this block is
        // skipped. The following onResume repeats the edited lookup.
        if (viewModel.workoutData.value == null) {
            val hasEditedWorkout = setEditedWorkoutIfExists()

            if (!hasEditedWorkout && workout != null) {
                viewModel.setWorkout(workout)
            }
        }

        provider = StartWorkoutProvider(this, viewModel)

        setListenerWhenEditWorkout()
        setupFragmentResultListeners()
        collectStates()
        setupBackPressed()
    }

    private fun setupBackPressed() {
        // Both on-screen back buttons and the system back press go through the same view-model
        // call.
        view?.findViewById<View>(R.id.normal_back_button)?.setOnClickListener {
            viewModel.onScreenBackPressed()
        }

        view?.findViewById<View>(R.id.compose_back_button)?.setOnClickListener {
            viewModel.onScreenBackPressed()
        }

        // Without a view lifecycle owner the system callback is not registered, but the button
        // listeners above are kept.
        val owner = getViewLifecycleOwnerOrNull() ?: return
        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            owner,
            onBackPressedCallback
        )
    }

    /**
     * The bottom sheet is shown on childFragmentManager in collectStates, so the listener sits on
     * the same manager; the request key must match the one the sheet sets, and its bundle is
     * ignored.
     */
    private fun setupFragmentResultListeners() {
        // Listen for result from SwitchExercisePreWorkoutBottomSheetFragment
        childFragmentManager.setFragmentResultListener(
            "SwitchExercisePreWorkoutBottomSheet_requestKey",
            viewLifecycleOwner
        ) { _, _ ->
            viewModel.onSwitchExercisePreWorkoutResult()
        }
    }

    private fun initView() {
        frameEditedTag = view?.findViewById(R.id.flEditedTag)
        tvEditedTag = view?.findViewById(R.id.tvEditedTag)
        progressEditedTag = view?.findViewById(R.id.progressEditedTag)
    }

    private fun collectStates() {
        // While loading, the frame and spinner show and the text hides; afterwards both the frame
        // and the text follow isEdited.
        collectFlowWithinLifeCycleSafe(viewModel.editedWorkoutState) { editedState ->
            if (editedState.loadingState.isLoading) {
                frameEditedTag?.visibility = View.VISIBLE
                progressEditedTag?.visibility = View.VISIBLE
                tvEditedTag?.visibility = View.GONE
            } else {
                progressEditedTag?.visibility = View.GONE
                tvEditedTag?.visibility = if (editedState.isEdited) View.VISIBLE else View.GONE
                frameEditedTag?.visibility = if (editedState.isEdited) View.VISIBLE else View.GONE
            }
        }

        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is WorkoutDetailsNavigationState.StandBy -> {
                    // No action needed
                }

                is WorkoutDetailsNavigationState.CloseScreen -> {
                    // The state is reset before acting, so a later re-collection sees a non-action
                    // state instead of navigating or showing the sheet again.
                    viewModel.resetNavigationState()
                    findNavControllerOrNull()?.navigateUpSafe()
                }

                is WorkoutDetailsNavigationState.OpenSwitchExerciseBottomSheet -> {
                    viewModel.resetNavigationState()
                    SwitchExercisePreWorkoutBottomSheetFragment().show(
                        childFragmentManager,
                        "SwitchExercisePreWorkoutBottomSheet"
                    )
                }
            }
        }
    }

    private fun setListenerWhenEditWorkout() {
        val savedStateHandle = with(Extension) { findCurrentSavedStateHandle() }
        savedStateHandle?.getLiveData<Boolean>("edit_workout_success_key")?.observeSafeLifeCycleOwner(
            this
        ) { successEdit ->
            successEdit?.let {
                // Removed before acting, so a consumed value is not delivered again; false is
                // cleared with no reload.
                savedStateHandle.remove<Boolean>("edit_workout_success_key")
                if (it) {
                    // Reload the workout data when edit is successful
                    viewModel.setOriginalWorkoutAfterEditWorkout()
                }
            }
        }
    }

    /**
     * Returns with no result and no navigation when no workout was parsed. additionalPlanId comes
     * from the view model's original workout, and the other ids come from the parsed workout.
     */
    fun setRemoveWorkoutResult() {
        val currentWorkout = workout ?: return

        val additionalPlanId = viewModel.originalWorkout?.additionalPlanId

        getSafeActivityV2()?.supportFragmentManager?.setFragmentResult(
            FRAGMENT_RESULT_REMOVE_EXTRA_WORKOUT,
            bundleOf(
                KEY_PLAN_ID to currentWorkout.workoutPlanId,
                KEY_ADDITIONAL_PLAN_ID to additionalPlanId,
                KEY_WORKOUT_BLOCK_ID to currentWorkout.workoutBlockId,
                KEY_WORKOUT_ID to currentWorkout.workoutId,
                KEY_USER_LOGGED_WORKOUT_ID to currentWorkout.userLoggedWorkoutId,
                KEY_WORKOUT_NAME to currentWorkout.title
            )
        )

        findNavControllerOrNull()?.navigateUp()
    }

    override fun onDestroyView() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(null)
        // The provider is cleaned up before it is dropped, while the view still exists.
        provider?.cleanup()
        provider = null

        frameEditedTag = null
        tvEditedTag = null
        progressEditedTag = null
        super.onDestroyView()
    }

    fun isViewOnlyMode(): Boolean = viewModel.viewOnly

    fun isMyWorkout(): Boolean {
        return myWorkout
    }

    /**
     * Sends rather than listens: it puts the Boolean and Int under the caller's keys and posts
     * them on parentFragmentManager under requestKey.
     */
    fun setFragmentResultListener(
        requestKey: String,
        bundleKey: String,
        value1: Boolean,
        bundleKeySecond: String,
        value2: Int,
    ) {
        val bundle = bundleOf(
            bundleKey to value1,
            bundleKeySecond to value2
        )
        parentFragmentManager.setFragmentResult(requestKey, bundle)
    }
}

/**
 * KEY_START_WORKOUT_JSON and BUNDLE_WORKOUT_DATA match the literal keys read in
 * initializeWorkoutData.
 */
const val KEY_START_WORKOUT_JSON = "KEY_START_WORKOUT_JSON"
const val BUNDLE_WORKOUT_DATA = "workout"
const val BUNDLE_IS_LOG_WORKOUT_VIEW = "BUNDLE_IS_LOG_WORKOUT_VIEW"
const val BUNDLE_IS_RUN_DRAG_ANIM = "BUNDLE_IS_RUN_DRAG_ANIM"
