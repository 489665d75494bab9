package com.dranelia.method.ui.quickstartworkout

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.extensions.isDarkMode
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.androidHelper.extensions.safeNavigateByResIdV2
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme
import com.dranelia.method.common.compose.theme.darkCustomTimerColors
import com.dranelia.method.common.compose.theme.lightCustomTimerColors
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout.QSWCreateWorkoutViewModel
import com.dranelia.method.ui.quickstartworkout.component.resttimer.QSWRestTimerViewModel
import com.dranelia.method.ui.quickstartworkout.helper.QSWHelper
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWNavigationState
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class QuickStartWorkoutFragment : Hilt_QuickStartWorkoutFragment() {


    /**
     * Scoped to the activity, so these view models outlive this fragment's view and are shared
     * with other fragments of the same activity.
     */
    private val viewModel by activityViewModels<QuickStartWorkoutViewModel>()
    private val restTimerViewModel by activityViewModels<QSWRestTimerViewModel>()
    private val createWorkoutViewModel by activityViewModels<QSWCreateWorkoutViewModel>()

    companion object {
        const val TAG = "QuickStartWorkout"
        const val CURRENT_WEEK_KEY = "CURRENT_WEEK_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onActivated runs only when the fragment is available; otherwise creation stops here.
        if (!isAvailable()) return

        viewModel.onActivated()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Read once per view creation and passed as a fixed value, while the timer colors below
        // follow isSystemInDarkTheme on each recomposition.
        val isDarkMode = isDarkMode
        // Started from onCreateView, so each new view starts collecting navigation states again.
        collectNavigationStates()
        return context?.let { context ->
            ComposeView(context).apply {
                // Dispose of the Composition when the view's LifecycleOwner is destroyed
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {

                    // Looked up once per composition; it stays null if there is no activity.
                    val navController = remember { findActivityNavController() }

                    AppTheme {

                        val colors =
                            if (isSystemInDarkTheme()) darkCustomTimerColors else lightCustomTimerColors

                        CompositionLocalProvider(
                            LocalCustomTimerColorScheme provides colors
                        ) {
                            QuickStartWorkoutScreen(
                                viewModel = viewModel,
                                createWorkoutViewModel = createWorkoutViewModel,
                                restTimerViewModel = restTimerViewModel,
                                navController = navController,
                                activity = safeActivityV2,
                                isDarkMode = isDarkMode
                            )
                        }

                    }


                }
            }
        }
    }

    private fun findActivityNavController(): NavController? {

        return safeActivityV2?.findNavController(R.id.activityNavHost)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAddExercisesListener()
        setEditExerciseListener()
        updateCurrentWeek()
    }

    private fun updateCurrentWeek(){
        // Falls back to "0" when there are no arguments or the key is missing.
        val currentWeek = arguments?.getString(CURRENT_WEEK_KEY, "0") ?: "0"
        viewModel.updateCurrentWeek(currentWeek)
    }

    private fun setAddExercisesListener() {

        (safeActivityV2 as? MainActivity)?.run {

            // Results are read from the current back stack entry's saved state, where the exercise
            // library leaves them.
            navController?.currentBackStackEntry?.savedStateHandle?.let { handle ->

                handle.getLiveData<Boolean>("RESULT_IS_ADDED")
                    .observe(viewLifecycleOwner) {
                        try {

                            it?.let {

                                // Removed right away so the stored value is handled once and not
                                // delivered again when a new view observes it. Any non-null value,
                                // false included, counts as an added result.
                                handle.remove<Boolean>("RESULT_IS_ADDED")
                                viewModel.onAddExerciseResult()
                            }

                        } catch (e: Exception) {
                            // A failure while handling the result is only logged; the screen keeps
                            // running.
                            e.printDebugStackTrace()
                        }
                    }
            }
        }
    }


    private fun setEditExerciseListener() {

        // Registered on the activity's fragment manager and tied to this fragment's lifecycle. A
        // missing "exercise" flag counts as no change.
        safeActivityV2?.supportFragmentManager?.setFragmentResultListener(
            "updatedExercise",
            this
        ) { _, bundle ->

            val isSuccess = bundle.getBoolean("exercise", false)

            if (isSuccess) {
                viewModel.onGetEditExerciseResult()
            }
        }
    }


    private fun collectNavigationStates() {

        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->


            when (state) {
                is QSWNavigationState.Calculator -> {

                    // If the activity is gone, no calculator is shown, but the state is still
                    // reset.
                    activity?.supportFragmentManager?.let { fm ->
                        LoadCalculatorFragment.replaceInstance(state.json, fm)
                    }
                    // Each handled state is set back to standby so collecting again does not
                    // repeat the navigation.
                    viewModel.resetNavigationState()


                }

                is QSWNavigationState.Subscription -> {
                    viewModel.resetNavigationState()
                    QSWHelper.openSubscription(fragment = this)
                }

                is QSWNavigationState.AddExercise -> {


                    viewModel.resetNavigationState()


                    safeActivityV2
                        ?.findNavController(R.id.activityNavHost)
                        ?.safeNavigateByResIdV2(
                            resId = R.id.exerciseLibraryFragment,
                            bundle = state.bundle,
                            singleTop = false,
                        )


                }

                is QSWNavigationState.EditExercise -> {


                    (safeActivityV2 as? MainActivity)
                        ?.safeNavigateToId(
                            resId = R.id.createExerciseFragment,
                            bundle = bundleOf(
                                "actionType" to CreateExerciseAction.EDIT_EXERCISE_V2.type
                            )
                        )

                    viewModel.resetNavigationState()
                }

                is QSWNavigationState.StandBy -> {}
            }


        }
    }

}
