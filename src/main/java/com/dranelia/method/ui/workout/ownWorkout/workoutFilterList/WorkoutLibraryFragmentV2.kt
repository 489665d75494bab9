/*
 * Hosts a Compose workout library screen backed by two fragment-scoped view models: one for
 * workouts and tabs, one for the by-program tab's categories and programs. Taps in the screen go
 * to the view models as callbacks. The view models answer with navigation state, which the
 * fragment collects once its view exists and turns into destinations through MainActivity or a
 * bottom sheet. Both view models get the fragment arguments in onCreate, before the screen is
 * built and reads their state.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.ui.workout.myworkout.MyWorkoutBottomSheetDialogFragment
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.WorkoutLibraryByProgramViewModel
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components.WorkoutLibraryScreen
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.model.WorkoutsLibraryNavigationState
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation names Fragment as the base, so the class extends the Hilt-generated
 * Hilt_WorkoutLibraryFragmentV2 directly.
 */
@AndroidEntryPoint(Fragment::class)
class WorkoutLibraryFragmentV2: Hilt_WorkoutLibraryFragmentV2() {

    /**
     * Both view models are scoped to this fragment, so they outlive view recreation and keep their
     * state across configuration changes.
     */
    private val viewModel by viewModels<WorkoutLibraryViewModelV2>()
    private val byProgramViewModel by viewModels<WorkoutLibraryByProgramViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are handed over here, before onCreateView, so the screen's first read of view
        // model state already reflects them.
        viewModel.readArguments(arguments)
        byProgramViewModel.readArguments(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collectors are registered per view, so every recreated view starts collecting again.
        collectState()
    }

    private fun collectState() {
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->
            when (state) {
                is WorkoutsLibraryNavigationState.StandBy -> {
                }
                is WorkoutsLibraryNavigationState.CloseScreen -> {
                    // Pops this screen off the navigation stack if a NavController can be found;
                    // otherwise nothing happens.
                    navigateUpSafe(
                        navController = findNavControllerOrNull(),
                    )
                }
                is WorkoutsLibraryNavigationState.CreateOwnWorkoutScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.createOwnWorkoutFragment,
                        state.bundle,
                    )
                }
                is WorkoutsLibraryNavigationState.PayWallScreen -> {
                    // The activity is looked up before popping, since popping this fragment may
                    // leave it unable to reach its activity afterward.
                    val mainActivity = getSafeActivityV2() as? MainActivity

                    navigateUpSafe(
                        navController = findNavControllerOrNull(),
                    )

                    // Popping first and then opening the paywall means back from the paywall skips
                    // this library screen.
                    mainActivity?.safeNavigateToId(R.id.payWallFragment)
                }

                is WorkoutsLibraryNavigationState.WorkoutDetailsScreen -> {
                    (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                        R.id.start_workout_Fragment,
                        state.bundle
                    )
                }

                is WorkoutsLibraryNavigationState.MyWorkoutBottomSheet -> {
                    // Each emission builds a new sheet that carries the bundle from the state.
                    val fragment = MyWorkoutBottomSheetDialogFragment()

                    fragment.arguments = state.bundle

                    (getSafeActivityV2() as? AppCompatActivity)?.let {
                        // The sheet is shown on the activity's fragment manager with a fixed tag,
                        // not on this fragment's child manager.
                        fragment.show(it.supportFragmentManager, "myWorkoutFragment")
                    }
                }
            }
        }

        collectFlowWithinLifeCycleSafe(byProgramViewModel.navigateToOverviewProgramState) { program ->
            if (program == null) return@collectFlowWithinLifeCycleSafe
            val bundle = program.bundle

            (getSafeActivityV2() as? MainActivity)?.safeNavigateToId(
                R.id.overviewProgramFragment,
                bundle,
            )

            // Clearing the state after navigating stops the same program from opening again when
            // the flow is collected anew, for example on returning here.
            byProgramViewModel.resetStateForProgramItemClicked()
        }
    }

    /**
     * Returns no view when the fragment has no context.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        context?.let { ctx ->
            ComposeView(ctx).apply {
                // The composition is disposed with the view's lifecycle, not the fragment's, so it
                // is rebuilt along with the view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // State is passed as lambdas so the screen reads current values, and a refresh
                    // reloads both view models together.
                    WorkoutLibraryScreen(
                        { viewModel.uiDataState },
                        onRefresh = {
                            viewModel.reloadData(it)
                            byProgramViewModel.reload()
                        },
                        onBack = {
                            navigateUpSafe(
                                navController = findNavControllerOrNull(),
                            )
                        },
                        onCreate = viewModel::onCreateOwnWorkoutClicked,
                        uiProgramCategoryOrNull = { byProgramViewModel.categoriesState },
                        onCategoryClicked = { index -> byProgramViewModel.onCategorySelected(index) },
                        programs = { byProgramViewModel.programsState },
                        onProgramClicked = { programId ->
                            byProgramViewModel.onProgramItemClicked(programId)
                        },
                        onTagClicked = { tag -> viewModel.onWorkoutTagClicked(tag) },
                        onAdd = { workout ->
                            viewModel.onWorkoutAdded(workout)
                        },

                        onView = viewModel::onViewWorkout,
                        onTabChanged = { tab -> viewModel.onTabSelected(tab) },
                    )
                }
            }
        }
}
