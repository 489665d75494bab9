/*
 * Shows the workout library as a Compose screen inside a Hilt fragment, backed by two view models
 * scoped to this fragment. Both view models read the fragment arguments in onCreate. The Compose
 * tree reads their state through provider lambdas and sends user actions back to them. The view
 * models publish navigation as flows, and collectState turns each value into a back navigation, an
 * activity-level navigation or a bottom sheet. After each by-program navigation, the by-program
 * view model is told to reset.
 */
package com.dranelia.method.ui.workoutLibrary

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
import com.dranelia.method.androidHelper.extensions.setNavBarColor
import com.dranelia.method.androidHelper.extensions.setStatusBarColor
import com.dranelia.method.common.compose.theme.AppTheme
import com.dranelia.method.ui.workout.myworkout.MyWorkoutBottomSheetDialogFragment
import com.dranelia.method.ui.workoutLibrary.byProgramTab.WorkoutLibraryByProgramViewModel
import com.dranelia.method.ui.workoutLibrary.components.WorkoutLibraryDialog
import com.dranelia.method.ui.workoutLibrary.components.WorkoutLibraryScreen
import com.dranelia.method.ui.workoutLibrary.model.WorkoutsLibraryNavigationState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class WorkoutLibraryFragmentV2 : Hilt_WorkoutLibraryFragmentV2() {
    /**
     * Scoped to this fragment, so its state lives as long as the fragment does, not the activity.
     */
    private val viewModel: WorkoutLibraryViewModelV2 by viewModels()
    private val byProgramViewModel: WorkoutLibraryByProgramViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments may be null, and each view model gets them as they are. Both are read
        // before any view or flow collection exists.
        viewModel.readArguments(arguments)
        byProgramViewModel.readArguments(arguments)
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, not once, so the bar colors are applied again each time the fragment
        // returns to the foreground, for example after a screen it opened is closed.
        setStatusBarColor(R.color.background)
        setNavBarColor(R.color.background)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts only once the view exists, so navigation emitted before then is
        // handled only when collection begins.
        collectState()
    }

    private fun collectState() {
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                is WorkoutsLibraryNavigationState.StandBy -> Unit
                is WorkoutsLibraryNavigationState.CloseScreen -> {
                    // Does nothing if no nav controller is found.
                    findNavControllerOrNull()?.navigateUpSafe()
                }

                is WorkoutsLibraryNavigationState.CreateOwnWorkoutScreen -> {
                    // The safe cast means that if the host activity is not MainActivity, the
                    // navigation is skipped without error.
                    val mainActivity = getSafeActivityV2() as? MainActivity

                    mainActivity?.safeNavigateToId(
                        targetFragmentId = R.id.createOwnWorkoutFragment,
                        bundle = navigationState.bundle
                    )
                }

                is WorkoutsLibraryNavigationState.PayWallScreen -> {
                    val mainActivity = getSafeActivityV2() as? MainActivity

                    // Navigates up first, then opens the pay wall from the activity. The pay wall
                    // is therefore reached from the previous destination, not stacked above the
                    // library.
                    findNavControllerOrNull()?.navigateUpSafe()
                    mainActivity?.safeNavigateToId(targetFragmentId = R.id.payWallFragment)
                }

                is WorkoutsLibraryNavigationState.WorkoutDetailsScreen -> {
                    val mainActivity = getSafeActivityV2() as? MainActivity

                    mainActivity?.safeNavigateToId(
                        targetFragmentId = R.id.start_workout_Fragment,
                        bundle = navigationState.bundle
                    )
                }

                is WorkoutsLibraryNavigationState.MyWorkoutBottomSheet -> {
                    // A new sheet is built for each emission and takes the state's bundle as its
                    // arguments.
                    val bottomSheet = MyWorkoutBottomSheetDialogFragment()

                    bottomSheet.arguments = navigationState.bundle
                    (getSafeActivityV2() as? AppCompatActivity)
                        ?.supportFragmentManager
                        ?.let {
                            // Shown on the activity's fragment manager rather than the child
                            // manager, under a fixed tag. If the activity is not an
                            // AppCompatActivity, nothing is shown.
                            bottomSheet.show(it, "myWorkoutFragment")
                        }
                }
            }
        }

        collectFlowWithinLifeCycleSafe(byProgramViewModel.navigateToOverviewProgramState) {
            // A null value means no program click is pending, so the collector returns without
            // navigating.
            val bundle = it ?: return@collectFlowWithinLifeCycleSafe
            val mainActivity = getSafeActivityV2() as? MainActivity

            mainActivity?.safeNavigateToId(
                targetFragmentId = R.id.overviewProgramFragment,
                bundle = bundle.bundle
            )
            // Called after the navigation request, so the consumed click state is cleared only
            // once it has been acted on.
            byProgramViewModel.resetStateForProgramItemClicked()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when the fragment has no context, so no view is created.
        return context?.let { context ->
            ComposeView(context).apply {
                // Ties disposal to the view tree's lifecycle, so the composition goes away with
                // the fragment's view, not when the view is merely detached.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        // The state is passed as lambdas, so reads happen inside composition. A
                        // reload request reaches both view models, refreshing the library data and
                        // the by-program data together.
                        WorkoutLibraryScreen(
                            uiDataStateProvider = { viewModel.uiDataState },
                            onReloadData = { isRefresh ->
                                viewModel.reloadData(isRefresh)
                                byProgramViewModel.reload()
                            },
                            onBackPressed = { findNavControllerOrNull()?.navigateUpSafe() },
                            onCreateOwnWorkoutClicked = { viewModel.onCreateOwnWorkoutClicked() },
                            categoryUiStateProvider = { byProgramViewModel.categoriesState },
                            onCategorySelected = { id ->
                                byProgramViewModel.onCategorySelected(id)
                            },
                            programsUiStateProvider = { byProgramViewModel.programsState },
                            onProgramItemClick = { programIdentity, programName ->
                                byProgramViewModel.onProgramItemClicked(
                                    programId = programIdentity,
                                    programName = programName
                                )
                            },
                            onWorkoutTagClicked = { viewModel.onWorkoutTagClicked(it) },
                            onWorkoutAdded = { viewModel.onWorkoutAdded(it) },
                            onViewWorkout = { viewModel.onViewWorkout(it) },
                            onTabSelected = { viewModel.onTabSelected(it) },
                        )

                        // Composed alongside the screen in the same theme and driven only by the
                        // main view model's dialog state.
                        WorkoutLibraryDialog(
                            stateProvider = { viewModel.dialogState }
                        )
                    }
                }
            }
        }
    }
}
