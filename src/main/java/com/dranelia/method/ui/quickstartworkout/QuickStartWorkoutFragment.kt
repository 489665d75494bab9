/*
 * Hosts the quick-start workout screen in a Hilt fragment. The fragment takes three
 * activity-scoped view models, builds a ComposeView that renders QuickStartWorkoutScreen, and
 * turns the main view model's navigation states into fragment or nav-graph navigation.
 * QuickStartWorkoutScreen collects the view model's flows and keeps local flags for its sheets and
 * dialogs. It wires events from ScreenContent, ExercisePager and CompleteButton back into
 * view-model calls. The pager and the view model's currentPage are kept in step both ways: scroll
 * requests from the view model move the pager, and every pager page change is reported back. An
 * add-exercise result arrives through the back stack entry's saved state handle, and an edit
 * result through a fragment result listener; both are registered in onViewCreated.
 */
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
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.androidHelper.extensions.safeNavigateByResId
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.quickstartworkout.component.QSWActionBar
import com.dranelia.method.ui.quickstartworkout.component.QSWExercisePage
import com.dranelia.method.ui.quickstartworkout.component.QSWExercisePagerStatusText
import com.dranelia.method.ui.quickstartworkout.component.QuickStartWorkoutMinimizeView
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.QSWAddNotesBottomSheet
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.QSWEditWorkoutNameBottomSheet
import com.dranelia.method.ui.quickstartworkout.component.bottomsheet.QuickStartWorkoutBottomSheet
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialogConfirmToCreateWorkout
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialog
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialogCheckNotCompletedExercise
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialogConfirmDeleteExercise
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWLoadingDialog
import com.dranelia.method.ui.quickstartworkout.component.resttimer.QSWRestTimerView
import com.dranelia.method.ui.quickstartworkout.model.QuickStartWorkoutBottomSheetState
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExercisePageUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWExerciseUiData
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWTimeUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QuickStartWorkoutUiData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch

/**
 * A Hilt entry point whose view models all come from activityViewModels, so it shares their
 * instances with any other fragment of the same activity that asks for the same types. Their state
 * also outlives this fragment's view.
 */
@AndroidEntryPoint(Fragment::class)
class QuickStartWorkoutFragment : Hilt_QuickStartWorkoutFragment() {

    /**
     * Holds the workout, page, dialog and navigation state that the composable screen reads and
     * writes. Because it is scoped to the activity, it is the same instance after this fragment is
     * re-created.
     */
    private val viewModel by activityViewModels<QuickStartWorkoutViewModel>()
    /**
     * Passed down to QSWRestTimerView through ScreenContent; this class makes no calls on it
     * itself.
     */
    private val restTimerViewModel by activityViewModels<QSWRestTimerViewModel>()
    /**
     * Passed to QSWDialog at the end of QuickStartWorkoutScreen.
     */
    private val createWorkoutViewModel by activityViewModels<QSWCreateWorkoutViewModel>()

    /**
     * CURRENT_WEEK_KEY names the String argument read in updateCurrentWeek.
     */
    companion object {
        const val TAG = "QuickStartWorkout"
        const val CURRENT_WEEK_KEY = "CURRENT_WEEK_KEY"
    }

    /**
     * Runs on every fragment creation, including re-creation, so onActivated can reach the same
     * activity-scoped view model more than once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isAvailable() is false, onActivated is skipped, but the view is still built later
        // in onCreateView.
        if (!isAvailable()) return

        // Called once per onCreate, before the view and its flow collections exist.
        viewModel.onActivated()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Read once per view creation and passed down as a fixed flag. The timer colors below
        // instead use isSystemInDarkTheme, which recomposes when the system theme changes.
        val isDarkMode = isDarkMode()
        // Starts collecting navigation states each time a view is created, before the ComposeView
        // exists. How long collection lasts is decided by collectFlowWithinLifeCycleSafe.
        collectNavigationStates()
        // With no context, the fragment returns a null view and nothing is composed.
        return context?.let { context ->
            ComposeView(context).apply {
                // Dispose of the Composition when the view's LifecycleOwner is destroyed
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // The content is disposed with the view tree's lifecycle, so every view
                // re-creation builds a fresh composition.
                setContent {

                    // Looked up once per composition. It may be null when safeActivityV2 is null,
                    // and every use below goes through a null-safe call.
                    val navController = remember { findActivityNavController() }

                    AppTheme {

                        // Dark or light timer colors follow the current system theme at each
                        // recomposition.
                        val colors =
                            if (isSystemInDarkTheme()) darkCustomTimerColors else lightCustomTimerColors

                        // Every composable under QuickStartWorkoutScreen can read the chosen timer
                        // colors from LocalCustomTimerColorScheme.
                        CompositionLocalProvider(
                            LocalCustomTimerColorScheme provides colors
                        ) {
                            // The three view models, the nav controller and the activity are
                            // handed to the screen. All user actions flow back through these
                            // references.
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

    /**
     * Resolves the activity's nav host R.id.nav_host_fragment and returns null when safeActivityV2
     * is null. The AddExercise branch repeats the same lookup inline.
     */
    private fun findActivityNavController(): NavController? {

        return safeActivityV2?.findNavController(R.id.nav_host_fragment)

    }

    /**
     * Listeners are attached once the view exists, so the saved-state observer can use
     * viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAddExercisesListener()
        setEditExerciseListener()
        // Re-sends the week argument each time the view is created.
        updateCurrentWeek()
    }

    private fun updateCurrentWeek(){
        // Falls back to "0" both when arguments is null and when the key is missing. The value
        // stays a String all the way to the view model.
        val currentWeek = arguments?.getString(CURRENT_WEEK_KEY, "0") ?: "0"
        viewModel.updateCurrentWeek(currentWeek)
    }

    /**
     * Works only when the activity is a MainActivity and its navController has a current back
     * stack entry; otherwise no listener is attached.
     */
    private fun setAddExercisesListener() {

        (safeActivityV2 as? MainActivity)?.run {

            // The handle belongs to whatever entry is current at registration time, and the
            // LiveData observer is tied to this fragment's view lifecycle.
            navController?.currentBackStackEntry?.savedStateHandle?.let { handle ->

                handle.getLiveData<Boolean>("RESULT_IS_ADDED")
                    .observe(viewLifecycleOwner) {
                        // Any exception inside the handler is caught and printed, so a failing
                        // result never crashes the screen.
                        try {

                            // Any non-null value, true or false, triggers onAddExerciseResult;
                            // only null is ignored.
                            it?.let {

                                // The key is removed first. LiveData replays its last value to new
                                // observers, so without the removal a re-created view would report
                                // the same added result again.
                                handle.remove<Boolean>("RESULT_IS_ADDED")
                                // The qualified this reaches the fragment's view model, because a
                                // plain viewModel inside MainActivity.run would resolve against
                                // the activity receiver.
                                this@QuickStartWorkoutFragment.viewModel.onAddExerciseResult()
                            }

                        } catch (e: Exception) {
                            // The error is only printed; the result is not retried.
                            e.printDebugStackTrace()
                        }
                    }
            }
        }
    }

    /**
     * Listens for the "updatedExercise" result on the activity's fragment manager, tied to this
     * fragment's lifecycle rather than its view.
     */
    private fun setEditExerciseListener() {

        // Registering again with the same key and owner replaces the earlier listener, so repeated
        // onViewCreated calls do not stack handlers.
        safeActivityV2?.supportFragmentManager?.setFragmentResultListener(
            "updatedExercise",
            this
        ) { _, bundle ->

            val isSuccess = bundle.getBoolean("exercise", false)

            // A missing "exercise" flag reads as false, and the result is then ignored.
            if (isSuccess) {
                viewModel.onGetEditExerciseResult()
            }
        }
    }

    /**
     * Every state except StandBy calls resetNavigationState, so a state is not handled twice when
     * the flow re-emits. Calculator and EditExercise reset after navigating; Subscription and
     * AddExercise reset before.
     */
    private fun collectNavigationStates() {

        // Each emitted state is matched exhaustively, and StandBy does nothing.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { state ->

            when (state) {
                is QSWNavigationState.Calculator -> {

                    // Without a fragment manager, no calculator is shown, but the state is still
                    // reset below.
                    activity?.supportFragmentManager?.let { fm ->
                        LoadCalculatorFragment.replaceInstance(state.json, fm)
                    }
                    // Resets only after replaceInstance has been called with the state's JSON.
                    viewModel.resetNavigationState()

                }

                is QSWNavigationState.Subscription -> {
                    // Resets before opening the subscription screen.
                    viewModel.resetNavigationState()
                    // with(QSWHelper) lets openSubscription run as an extension on this fragment.
                    with(QSWHelper) { this@QuickStartWorkoutFragment.openSubscription() }
                }

                is QSWNavigationState.AddExercise -> {

                    // Resets before navigating, so a missing nav controller still leaves the state
                    // cleared.
                    viewModel.resetNavigationState()

                    // Opens the exercise library with the bundle carried by the state. The
                    // added-exercise answer comes back through the saved-state key watched in
                    // setAddExercisesListener.
                    safeActivityV2
                        ?.findNavController(R.id.nav_host_fragment)
                        ?.safeNavigateByResIdV2(
                            navResId = R.id.exerciseLibraryFragment,
                            args = state.bundle,
                        )

                }

                is QSWNavigationState.EditExercise -> {

                    (safeActivityV2 as? MainActivity)
                        ?.safeNavigateToId(
                            targetFragmentId = R.id.createExerciseFragment,
                            bundle = bundleOf(
                                "actionType" to CreateExerciseAction.EDIT_EXERCISE_V2.type
                            )
                        )

                    // The bundle carries only the action type, with no exercise identifiers.
                    // Navigation happens only when the activity is a MainActivity, but the state
                    // is reset either way.
                    viewModel.resetNavigationState()
                }

                is QSWNavigationState.StandBy -> {}
            }

        }
    }

}

/**
 * Collects four view-model flows, keeps UI-only flags for sheets and dialogs, and wires every
 * screen event to the view model. While the workout is minimized, it shows only the minimized view
 * and skips all the rest.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuickStartWorkoutScreen(
    viewModel: QuickStartWorkoutViewModel,
    createWorkoutViewModel: QSWCreateWorkoutViewModel,
    restTimerViewModel: QSWRestTimerViewModel,
    navController: NavController?,
    activity: FragmentActivity?,
    isDarkMode: Boolean
) {
    // region Init UI data
    val screenUiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Decides between the minimized view and the full screen below.
    val workoutViewState by viewModel.workoutViewState.collectAsStateWithLifecycle()
    // A null value hides QSWRestTimerView in ScreenContent.
    val restTimeState by viewModel.restTimeState.collectAsStateWithLifecycle()
    // Drives QSWLoadingDialog, which is drawn over the rest of the screen.
    val isLoading by viewModel.loadingState.collectAsStateWithLifecycle()
    // Used to launch the sheet closers from onDismiss callbacks, which are not composable scopes.
    val coroutineScope = rememberCoroutineScope()
    val editNameSheetState = rememberModalBottomSheetState()
    val addNotesSheetState = rememberModalBottomSheetState()
    // These four flags use rememberSaveable, so open sheets and dialogs survive configuration
    // changes. The pending pair and bottomSheetState below use remember and are lost on
    // re-creation.
    val isEditNamePressed = rememberSaveable { mutableStateOf(false) }
    val isAddNotesPressed = rememberSaveable { mutableStateOf(false) }
    val isDeleteExercisePressed = rememberSaveable { mutableStateOf(false) }
    val isCompleteWorkoutPressed = rememberSaveable { mutableStateOf(false) }
    // Holds a page index and the exercise that checkNotCompletedExercise reported as not
    // completed. A non-null value shows QSWDialogCheckNotCompletedExercise.
    val exercisePendingToDeletePair: MutableState<Pair<Int, QSWExerciseUiData>?> = remember { mutableStateOf(null) }
    val bottomSheetState: MutableState<QuickStartWorkoutBottomSheetState> =
        remember { mutableStateOf(QuickStartWorkoutBottomSheetState.StandBy) }
    // pageCount is at least 1, so an empty pageList still shows one page, which renders "No data".
    // initialPage is read only when the pager state is first created; later changes arrive through
    // the scroll effect below.
    val pagerState = rememberPagerState(
        initialPage = screenUiState.currentPage,
        pageCount = { screenUiState.pageList.size.coerceAtLeast(minimumValue = 1) },
    )
    // endregion

    // region Init LaunchedEffect
    LaunchedEffect(key1 = screenUiState.currentPage, key2 = screenUiState.isOrderScrollToPage, key3 = pagerState.pageCount) {
        // Scrolls only when the view model asked for it and the target exists. For example, with 3
        // pages a request for page 5 is skipped. Because pageCount is a key, the check runs again
        // once more pages arrive. After the animation ends, the page is reported with
        // isScrollByOrder = true.
        if (screenUiState.isOrderScrollToPage && screenUiState.currentPage in 0..<pagerState.pageCount) {
            pagerState.animateScrollToPage(page = screenUiState.currentPage)
            viewModel.updateCurrentPage(screenUiState.currentPage, isScrollByOrder = true)
        }
    }

    // Emits every pager page change, including user swipes and the intermediate pages of an
    // animated scroll. isScrollByOrder = false marks these as coming from the pager, not from a
    // scroll request.
    LaunchedEffect(
        key1 = pagerState,
        block = {
            snapshotFlow {
                // snapshotFlow also emits the starting page once, so the view model receives a
                // page even before any swipe.
                pagerState.currentPage
            }.collect { page ->
                viewModel.updateCurrentPage(page, isScrollByOrder = false)
            }
        }
    )
    // endregion

    BackHandler(
        onBack = {
            when {
                // Closes at once only when there are no exercises and the default name is still
                // used. Anything else goes through onCloseScreenEventTriggered. The minimized
                // close button and the action bar close button use the same rule, so all three
                // must be kept in step.
                screenUiState.isEmptyExercise && viewModel.isUsingDefaultName() -> {
                    viewModel.closeScreen()
                }

                else -> {
                    viewModel.onCloseScreenEventTriggered()
                }
            }
        },
    )

    // region Init Minimize view
    if (workoutViewState == FloatWorkoutState.MINIMIZED) {
        // timerStateProvider reads workoutTimerState through a lambda, so the timer value is read
        // by the minimized view rather than here.
        QuickStartWorkoutMinimizeView(
            workoutName = screenUiState.workoutName,
            timerStateProvider = { viewModel.workoutTimerState },
            onScreenResumePressed = {
                viewModel.emitEventDragUp()
            },
            onScreenClosePressed = {
                when {
                    screenUiState.isEmptyExercise && viewModel.isUsingDefaultName() -> {
                        viewModel.closeScreen()
                    }

                    else -> {
                        viewModel.onCloseScreenEventTriggered()
                    }
                }
            }
        )
        // Returning here skips ScreenContent, the sheets and the dialogs. Their saveable flags
        // keep their values and show again once the view is expanded.
        return
    }
    // endregion

    // region Init screen UI
    ScreenContent(
        qswRestTimerViewModel = restTimerViewModel,
        restTimeState = restTimeState,
        pagerState = pagerState,
        screenUiState = screenUiState,
        isDarkMode = isDarkMode,
        onCloseScreenPressed = {
            when {
                // The same close rule as the back handler.
                screenUiState.isEmptyExercise && viewModel.isUsingDefaultName() -> {
                    viewModel.closeScreen()
                }

                else -> {
                    viewModel.onCloseScreenEventTriggered()
                }
            }
        },
        onEditNamePressed = {
            isEditNamePressed.value = true
        },
        onNextPagePressed = {
            viewModel.scrollToPage(pagerState.currentPage + 1)
        },
        onCompletePressed = {
            viewModel.checkNotCompletedExercise { pair ->
                if (pair == null) {
                    // With no incomplete exercise, the confirm-to-create-workout dialog opens
                    // directly.
                    isCompleteWorkoutPressed.value = true
                } else {
                    // Otherwise the incomplete exercise is stored, which shows the check dialog
                    // further down.
                    exercisePendingToDeletePair.value = pair
                }
            }
        },
        onAddExercisePressed = {
            viewModel.onAddExerciseMenuPressed()
        },
        onCalculatorPressed = { exerciseIndex, setIndex ->
            viewModel.onShowCalculatorRequested(exerciseIndex, setIndex)
        },
        onVideoPressed = { exercise ->
            QSWHelper.showVideo(activity, videoUrl = exercise.video.url)
        },
        onChangeWeightUnitPressed = { exerciseIndex, setIndex, weightUnit ->
            viewModel.changeWeightUnit(exerciseIndex, setIndex, weightUnit)
        },
        onSetTypeItemPressed = { exerciseIndex, setIndex, displaySetNumber ->
            bottomSheetState.value = QuickStartWorkoutBottomSheetState.SelectSetType(
                { viewModel.getSetTypeListState() },
                exerciseIndex,
                setIndex,
                displaySetNumber,
            )
        },
        onRepsValueChanged = viewModel::updateSetRep,
        onWeightValueChanged = viewModel::updateSetWeight,
        onDeleteSetPressed = viewModel::deleteSet,
        onTimerSetPressed = { exerciseIndex, setIndex, currentSeconds ->
            viewModel.showExerciseTimerBottomSheet(
                exerciseIndex,
                setIndex,
                currentSeconds,
            )
        },
        onAddSetPressed = viewModel::addSet,
        onAddNotesPressed = { exerciseIndex, setIndex ->
            viewModel.rememberActiveExercise(exerciseIndex, setIndex)
            isAddNotesPressed.value = true
        },
        onAddSuperSetPressed = viewModel::onAddSuperSetClicked,
        onViewNotesAndHistoryPressed = { exercise ->
            val bundle = bundleOf(
                "BUNDLE_EXERCISE_ID" to exercise.id,
                "BUNDLE_EXERCISE_CODE" to exercise.code,
                "BUNDLE_EXERCISE_NAME" to exercise.name,
            )
            navController?.safeNavigateByResId(navResId = R.id.notesAndHistoryFragment, args = bundle)
        },
        onViewEditExerciseMenuPressed = { exerciseIndex, setIndex, exerciseData ->
            viewModel.openEditExerciseScreen(exerciseIndex, setIndex, exerciseData)
        },
        onDeleteExerciseMenuPressed = { exerciseIndex, setIndex ->
            viewModel.rememberActiveExercise(exerciseIndex, setIndex)
            isDeleteExercisePressed.value = true
        },
        onShowRestTimerPressed = viewModel::checkToShowRestTimer,
        onHideRestTimerPressed = {
            viewModel.closeRestTimer()
        },
        onMinimizeView = {
            viewModel.emitEventDragDown()
        },
        onCustomTimerPressed = {
            viewModel.showSelectTimerBottomSheet()
        }
    )
    // endregion

    // region Init Edit Workout Name Bottom Sheet
    if (isEditNamePressed.value) {
        // Read at each recomposition, so the sheet receives the current name from uiState.
        val workoutName = screenUiState.workoutName
        QSWEditWorkoutNameBottomSheet(
            sheetState = editNameSheetState,
            workoutName = workoutName,
            onSave = viewModel::saveWorkoutName,
            onDismiss = {
                coroutineScope.launch {
                    // Receives the sheet state together with the flag that keeps this sheet in the
                    // composition.
                    EditNameSheetCloser(
                        editNameBottomSheetState = editNameSheetState,
                        isShowEditNameBottomSheet = isEditNamePressed,
                    ).close()
                }
            }
        )
    }
    // endregion

    // region Init Add Notes Bottom Sheet
    if (isAddNotesPressed.value) {
        // The current exercise is the one stored by rememberActiveExercise in onAddNotesPressed.
        // The notes fall back to an empty string when there is no exercise or no notes.
        val notes = viewModel.getCurrentExercise()?.userNotes?.notes.orEmpty()
        QSWAddNotesBottomSheet(
            sheetState = addNotesSheetState,
            notes = notes,
            onSave = viewModel::saveNotes,
            onDismiss = {
                coroutineScope.launch {
                    // Unlike the name closer, it also receives the view model.
                    AddNotesSheetCloser(
                        viewModel = viewModel,
                        editNameBottomSheetState = addNotesSheetState,
                        isShowAddNotesBottomSheet = isAddNotesPressed
                    ).close()
                }
            }
        )
    }
    // endregion

    // region Init QSW Dialog Confirm To Delete Exercise
    if (isDeleteExercisePressed.value) {
        // deleteExercise acts on the exercise stored by rememberActiveExercise when the delete
        // menu was pressed. Only onDismissPressed clears the flag here.
        QSWDialogConfirmDeleteExercise(
            onDeletePressed = {
                viewModel.deleteExercise()
            },
            onDismissPressed = {
                isDeleteExercisePressed.value = false
            }
        )
    }
    // endregion

    // region Init QSW Dialog Confirm To Create Workout
    if (isCompleteWorkoutPressed.value) {
        // Yes opens the create-workout sheet. No clears the create-workout info first and then
        // completes the workout, in that order.
        QSWDialogConfirmToCreateWorkout(
            onYes = viewModel::showBottomSheetCreateWorkout,
            onNo = {
                viewModel.clearInfoCreateWorkout()
                viewModel.completeWorkout()
            },
            onDismiss = {
                isCompleteWorkoutPressed.value = false
            }
        )
    }

    // Destructures the pending pair into the page to return to and the exercise shown in the
    // dialog.
    exercisePendingToDeletePair.value?.let { pair ->
        val (exerciseIndex, pendingExercise) = pair
        // Back scrolls the pager to the incomplete exercise's page. Skip opens the
        // confirm-to-create-workout dialog, and dismiss clears the pair.
        QSWDialogCheckNotCompletedExercise(
            exercise = pendingExercise,
            onBack = {
                viewModel.scrollToPage(exerciseIndex)
            },
            onSkipExercise = {
                isCompleteWorkoutPressed.value = true
            },
            onDismiss = {
                exercisePendingToDeletePair.value = null
            }
        )
    }
    // endregion

    // region Init QSW Loading Dialog
    if (isLoading) {
        // Shown on top of whatever else is drawn while loadingState is true.
        QSWLoadingDialog()
    }
    // endregion

    // region Init QSW Bottom Sheet Component
    QuickStartWorkoutBottomSheet(
        state = bottomSheetState.value,
        onSetTypeSelected = { selectedSetType, exercisePosition, setPosition, displaySetNumber ->
            viewModel.onSetTypeItemSelected(
                selectedSetType,
                exercisePosition,
                setPosition,
                displaySetNumber,
            )
        },
        onReloadSetTypeList = viewModel::reloadSetTypeList,
        onDismiss = {
            bottomSheetState.value = QuickStartWorkoutBottomSheetState.StandBy
        },
    )
    // endregion

    QSWDialog({ viewModel.dialogState }, viewModel, createWorkoutViewModel)
}

/**
 * Lays out the action bar, divider, optional rest timer, exercise pager and, when there are
 * exercises, the page status and Next/Complete button, top to bottom. Every action is forwarded
 * unchanged to the callbacks it receives.
 */
@Composable
private fun ScreenContent(
    qswRestTimerViewModel: QSWRestTimerViewModel,
    screenUiState: QuickStartWorkoutUiData,
    pagerState: PagerState,
    restTimeState: QSWTimeUiModel?,
    isDarkMode: Boolean,
    onCloseScreenPressed: () -> Unit,
    onEditNamePressed: () -> Unit,
    onNextPagePressed: () -> Unit,
    onCompletePressed: () -> Unit,
    onAddExercisePressed: () -> Unit,
    onCalculatorPressed: (exercisePosition: Int, setPosition: Int) -> Unit,
    onVideoPressed: (exerciseData: QSWExerciseUiData) -> Unit,
    onChangeWeightUnitPressed: (exercisePosition: Int, setPosition: Int, weightUnit: WeightUnit) -> Unit,
    onSetTypeItemPressed: (exercisePosition: Int, setPosition: Int, displaySetNumber: Int) -> Unit = { _, _, _ -> },
    onRepsValueChanged: (exerciseIndex: Int, setIndex: Int, setId: Int, reps: TextFieldValue) -> Unit = { _, _, _, _ -> },
    onWeightValueChanged: (exerciseIndex: Int, setIndex: Int, setId: Int, weight: TextFieldValue) -> Unit,
    onDeleteSetPressed: (exerciseIndex: Int, setIndex: Int, setId: Int) -> Unit,
    onTimerSetPressed: (exerciseIndex: Int, setIndex: Int, currentSeconds: Int) -> Unit,
    onAddSetPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    onAddNotesPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    onAddSuperSetPressed: (exerciseIndex: Int) -> Unit,
    onViewNotesAndHistoryPressed: (exerciseData: QSWExerciseUiData) -> Unit,
    onViewEditExerciseMenuPressed: (exerciseIndex: Int, maxSetNumber: Int, exerciseData: QSWExerciseUiData) -> Unit,
    onDeleteExerciseMenuPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    onShowRestTimerPressed: (exercise: QSWExerciseUiData) -> Unit,
    onHideRestTimerPressed: () -> Unit,
    onMinimizeView: () -> Unit,
    onCustomTimerPressed: () -> Unit,
) {
    // Supplies the divider color under the action bar.
    val localColor = LocalDraneliaColorScheme.current

    // Taken here so the column's tap handler can drop focus.
    val focusManager: FocusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .singleClick(showRipple = false) {
                // A tap on empty space removes focus from any focused input, without a ripple.
                focusManager.clearFocus()
            }
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shares isTimerBottomSheetVisible with the pager, and its drag-down triggers
        // onMinimizeView.
        QSWActionBar(
            isBottomSheetVisible = screenUiState.isTimerBottomSheetVisible,
            workoutName = screenUiState.workoutName,
            onClose = onCloseScreenPressed,
            onEditWorkoutName = onEditNamePressed,
            onDragDown = onMinimizeView
        )
        // A fixed 1 dp divider in the scheme's divider color.
        HorizontalDivider(thickness = 1.dp, color = localColor.divider)
        // The timer row is present only while restTimeState is non-null. Its finish callback maps
        // to closeRestTimer.
        restTimeState?.let {
            QSWRestTimerView(
                viewModel = qswRestTimerViewModel,
                restTime = it,
                onFinish = onHideRestTimerPressed
            )
        }
        // weight 1f gives the pager all the height left after the fixed rows above and below it.
        ExercisePager(
            modifier = Modifier.weight(weight = 1f),
            state = pagerState,
            currentPage = screenUiState.currentPage,
            list = screenUiState.pageList,
            isBottomSheetVisible = screenUiState.isTimerBottomSheetVisible,
            isDarkMode = isDarkMode,
            onAddExercise = onAddExercisePressed,
            onCalculatorClick = onCalculatorPressed,
            onVideoClick = onVideoPressed,
            onChangeWeightUnit = onChangeWeightUnitPressed,
            onSetTypeItemClicked = onSetTypeItemPressed,
            onRepsValueChanged = onRepsValueChanged,
            onWeightValueChanged = onWeightValueChanged,
            onRemoveSetPressed = onDeleteSetPressed,
            onTimerSetPressed = onTimerSetPressed,
            onAddSetPressed = onAddSetPressed,
            onAddNotesPressed = onAddNotesPressed,
            onAddSuperSetPressed = onAddSuperSetPressed,
            onViewNotesAndHistoryPressed = onViewNotesAndHistoryPressed,
            onEditExerciseMenuPressed = onViewEditExerciseMenuPressed,
            onDeleteExerciseMenuPressed = onDeleteExerciseMenuPressed,
            onShowRestTimerPressed = onShowRestTimerPressed,
            onCustomTimerPressed = onCustomTimerPressed
        )

        // With no exercises, both the status text and the Next/Complete button are hidden.
        if (!screenUiState.isEmptyExercise) {
            // Uses the pager's own page, so it follows swipes at once. The page is shown 1-based:
            // pager page 0 of 3 reads as page 1 of 3.
            QSWExercisePagerStatusText(
                modifier = Modifier.padding(horizontal = 16f.dp),
                currentPage = pagerState.currentPage + 1,
                pageCount = pagerState.pageCount,
                nextExerciseName = screenUiState.getNextExerciseName(pagerState.currentPage),
            )
            // Fixed 16 dp gap between the status text and the button.
            Spacer(
                modifier = Modifier.height(height = 16f.dp)
            )
            // With 3 pages, page 2 counts as the last page and shows Complete; pages 0 and 1 show
            // Next, which asks for currentPage + 1.
            CompleteButton(
                isLastPage = pagerState.currentPage == pagerState.pageCount - 1,
                onNextPage = onNextPagePressed,
                onComplete = onCompletePressed,
            )
        }
    }
}

/**
 * Renders one QSWExercisePage per pageList entry. Each per-page callback is wrapped to prepend
 * pageIndex, so the page index also serves as the exercise index in every view-model call.
 */
@Composable
private fun ExercisePager(
    modifier: Modifier = Modifier,
    state: PagerState,
    currentPage: Int = 0,
    list: ImmutableList<QSWExercisePageUiData>,
    isBottomSheetVisible: Boolean = false,
    isDarkMode: Boolean,
    onAddExercise: () -> Unit,
    onCalculatorClick: (exercisePosition: Int, setPosition: Int) -> Unit,
    onVideoClick: (QSWExerciseUiData) -> Unit,
    onChangeWeightUnit: (exercisePosition: Int, setPosition: Int, weightUnit: WeightUnit) -> Unit,
    onSetTypeItemClicked: (exercisePosition: Int, setPosition: Int, displaySetNumber: Int) -> Unit,
    onRepsValueChanged: (exerciseIndex: Int, setIndex: Int, setId: Int, reps: TextFieldValue) -> Unit,
    onWeightValueChanged: (exerciseIndex: Int, setIndex: Int, setId: Int, weight: TextFieldValue) -> Unit,
    onRemoveSetPressed: (exerciseIndex: Int, setIndex: Int, setId: Int) -> Unit,
    onTimerSetPressed: (exerciseIndex: Int, setIndex: Int, currentSeconds: Int) -> Unit,
    onAddSetPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    onAddNotesPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    onAddSuperSetPressed: (exerciseIndex: Int) -> Unit,
    onViewNotesAndHistoryPressed: (exerciseData: QSWExerciseUiData) -> Unit,
    onEditExerciseMenuPressed: (exerciseIndex: Int, maxSetNumber: Int, exerciseData: QSWExerciseUiData) -> Unit,
    onDeleteExerciseMenuPressed: (exerciseIndex: Int, setIndex: Int) -> Unit,
    onShowRestTimerPressed: (exercise: QSWExerciseUiData) -> Unit,
    onCustomTimerPressed: () -> Unit,
) {
    // The page count comes from the state, not from list, so the pager can ask for an index past
    // the end of list.
    HorizontalPager(
        state = state,
        modifier = modifier,
    ) { pageIndex ->
        val exercise = list.getOrNull(pageIndex)
        // getOrNull returns null for such an index, for example page 0 of an empty list, and the
        // "No data" box is drawn instead.
        if (exercise != null) {
            // isCurrentPage compares with the view model's currentPage, not the pager's own page.
            QSWExercisePage(
                pageData = exercise,
                isCurrentPage = currentPage == pageIndex,
                isDarkMode = isDarkMode,
                isBottomSheetVisible = isBottomSheetVisible,
                onAddExercisePressed = onAddExercise,
                onCalculatorPressed = { setPosition ->
                    onCalculatorClick(pageIndex, setPosition)
                },
                onVideoPressed = {
                    onVideoClick(it)
                },
                onChangeWeightUnit = { setPosition, weightUnit ->
                    onChangeWeightUnit(pageIndex, setPosition, weightUnit)
                },
                onSetTextPressed = { setPosition, displaySetNumber ->
                    onSetTypeItemClicked(pageIndex, setPosition, displaySetNumber)
                },
                onUpdateSetRep = { setPosition, setId, reps ->
                    onRepsValueChanged(pageIndex, setPosition, setId, reps)
                },
                onUpdateSetWeight = { setPosition, setId, weight ->
                    onWeightValueChanged(pageIndex, setPosition, setId, weight)
                },
                onRemoveSetPressed = { setPosition, setId ->
                    onRemoveSetPressed(pageIndex, setPosition, setId)
                },
                onTimerSetPressed = { setPosition, currentSeconds ->
                    onTimerSetPressed(pageIndex, setPosition, currentSeconds)
                },
                onAddSet = { setPosition ->
                    onAddSetPressed(pageIndex, setPosition)
                },
                onAddNotes = { setPosition ->
                    onAddNotesPressed(pageIndex, setPosition)
                },
                onAddSuperSet = {
                    onAddSuperSetPressed(pageIndex)
                },
                onViewNotesAndHistory = onViewNotesAndHistoryPressed,
                onEditExercisePressed = { maxSetNumber, exerciseData ->
                    onEditExerciseMenuPressed(pageIndex, maxSetNumber, exerciseData)
                },
                onShowRestTimer = onShowRestTimerPressed,
                onDeleteExerciseMenuPressed = { setPosition ->
                    onDeleteExerciseMenuPressed(pageIndex, setPosition)
                },
                onCustomTimerPressed = onCustomTimerPressed
            )
        } else {
            // Fills the page so the message can be centered.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // A fixed, non-localized label in the primary text color.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = "No data",
                    style = TextStyle(
                        color = DraneliaTheme.draneliaColorScheme.primaryTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                )
            }
        }
    }
}

/**
 * A full-width bar with rounded top corners, labeled by isLastPage, that forwards a tap to either
 * onComplete or onNextPage.
 */
@Composable
private fun CompleteButton(
    modifier: Modifier = Modifier,
    isLastPage: Boolean,
    onNextPage: () -> Unit,
    onComplete: () -> Unit,
) {
    // The label comes from string resources, so it follows the app's locale.
    val text = when {
        isLastPage -> {
            stringResource(id = R.string.complete)
        }

        else -> {
            stringResource(id = R.string.next)
        }
    }

    // Clicks go through singleClick with a 200 debounce, so rapid taps do not trigger several page
    // moves or completions.
    Text(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = AppDimension.radius30, topEnd = AppDimension.radius30))
            .singleClick(debounceTime = 200, onClick = {
                when {
                    // The last page completes the workout.
                    isLastPage -> {
                        onComplete()
                    }

                    else -> {
                        // Any earlier page only moves forward.
                        onNextPage()
                    }
                }
            })
            .background(
                color = DraneliaTheme.colorScheme.primary,
                shape = RoundedCornerShape(topStart = AppDimension.radius30, topEnd = AppDimension.radius30)
            )
            .padding(horizontal = 0.dp, vertical = dimensionResource(id = R.dimen.padding_20)),
        text = text,
        color = colorResource(id = R.color.light_ffffff_dark_1c1c1e),
        textAlign = TextAlign.Center,
        style = SfProTextTypography.fontSize15LineHeight20FontWeight600
    )
}
