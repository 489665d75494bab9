/*
 * Hosts the screen for editing a completed workout: a ComposeView draws the form from the view
 * model's screen state and sends every edit back to the view model. The fragment handles outcomes:
 * it collects navigation states (paywall, load calculator, going back with a result) and resets
 * each one after acting on it. It also reads a user note returned through the back stack's saved
 * state and relays load-calculator results. Dialogs are chosen from the view model's dialog state,
 * while the set-type bottom sheet is driven by local composition state. Set-row widths are derived
 * once from the window width and measured label text.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.backAndPassResultToPrevBackStackEntry
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.navigateUpSafe
import com.dranelia.method.androidHelper.extensions.repeatOnLifecycleStartedSafe
import com.dranelia.method.androidHelper.extensions.safeActivityV2
import com.dranelia.method.common.compose.button.AppUi
import com.dranelia.method.common.compose.button.TextUIData
import com.dranelia.method.common.compose.context.colorResourceOrTransparent
import com.dranelia.method.common.compose.dialog.AppDialog
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.ui.commoncompose.CommonDialog
import com.dranelia.method.ui.setup.WeightUnit
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditHistoryTimeSetDimensionData
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditStrengthSetDimensionData
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditWorkoutHistoryBottomSheet
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditWorkoutHistoryCompletedOn
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditWorkoutHistoryHeader
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditWorkoutHistoryHowHardItWas
import com.dranelia.method.ui.workout.editWorkoutHistory.component.EditWorkoutHistoryHowLongItTake
import com.dranelia.method.ui.workout.editWorkoutHistory.component.ECWProgressPicsHeader
import com.dranelia.method.ui.workout.editWorkoutHistory.component.ECWProgressPicsListView
import com.dranelia.method.ui.workout.editWorkoutHistory.component.SubmitWorkoutHistory
import com.dranelia.method.ui.workout.editWorkoutHistory.component.listEditableExercisesOfCompletedWorkout
import com.dranelia.method.ui.workout.editWorkoutHistory.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWNavigationState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryBottomSheetState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryDialogState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.AppMediaPickerBottomSheetDialog
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Shared key string; every writer and reader of this result must use exactly this value.
 */
const val KEY_RESULT_UPDATED_WORKOUT_DATA = "KEY_RESULT_UPDATED_WORKOUT_DATA"

/**
 * Hilt entry point, so viewModels() below can build the injected view model for this fragment.
 */
@AndroidEntryPoint(Fragment::class)
class EditWorkoutHistoryFragment : Hilt_EditWorkoutHistoryFragment() {

    /**
     * Scoped to this fragment, so the view model survives configuration changes and is cleared
     * only when the fragment is finally removed.
     */
    private val viewModel: EditWorkoutHistoryViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing arguments bundle or missing key gives an empty title rather than null.
        val screenTitle = arguments?.getString(getExtraKeyScreenTitle()).orEmpty()
        // Returns null when the fragment has no context, in which case no view is created.
        return context?.let { context ->
            ComposeView(context).apply {
                // Ties disposal of the composition to the view's lifecycle owner being destroyed,
                // so the composition lives as long as the fragment's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Held with remember, not rememberSaveable, so an open set-type sheet goes
                    // back to StandBy when the composition is recreated. Only this block changes
                    // it: a set text click opens SelectSetType, and the sheet's dismiss resets it.
                    val bottomSheetState =
                        remember { mutableStateOf<EditWorkoutHistoryBottomSheetState>(EditWorkoutHistoryBottomSheetState.StandBy) }
                    EditWorkoutHistoryScreen(
                        viewModel,
                        screenTitle,
                        isDarkMode = isSystemInDarkTheme(),
                        onSetTextClicked = remember(this@EditWorkoutHistoryFragment) {
                            { exercise, exerciseCollapsePosition, setItemPosition ->
                                bottomSheetState.value =
                                    EditWorkoutHistoryBottomSheetState.SelectSetType(
                                        { viewModel.getSetTypeUiState() },
                                        exercise,
                                        exerciseCollapsePosition,
                                        setItemPosition
                                    )
                            }
                        },
                    )
                    // Receives the current sheet state. Selecting a set type and reloading the
                    // list go to the view model, while dismissing only changes the local state.
                    EditWorkoutHistoryBottomSheet(
                        bottomSheetState = bottomSheetState.value,
                        onSetTypeSelected = remember(this@EditWorkoutHistoryFragment) {
                            { selectedSetType, exercise, exerciseCollapsePosition, setItemPosition ->
                                viewModel.onSetTypeItemSelected(
                                    selectedSetType,
                                    exercise,
                                    exerciseCollapsePosition,
                                    setItemPosition
                                )
                            }
                        },
                        onReloadSetTypeList = remember(this@EditWorkoutHistoryFragment) {
                            { viewModel.reloadSetTypeList() }
                        },
                        onDismiss = remember {
                            {
                                // Returning to StandBy is what closes the sheet; the next set text
                                // click opens it again with fresh arguments.
                                bottomSheetState.value = EditWorkoutHistoryBottomSheetState.StandBy
                            }
                        })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each call starts its own collection or registration, bound to the fragment's lifecycle.
        collectStates()
        observeUserNote()
        setFragmentResultListener()
    }

    private fun collectStates() {
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        // StandBy is the idle value and does nothing. Every other branch resets the navigation
        // state after acting, so one request leads to one navigation.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigationState ->
            when (navigationState) {
                ECWNavigationState.StandBy -> {}
                is ECWNavigationState.Subscription -> {
                    // Opening the paywall needs MainActivity as host. Any other host, or no
                    // activity, shows a generic error toast instead.
                    val mainActivity = safeActivityV2 as? MainActivity
                    if (mainActivity != null) {
                        mainActivity.safeNavigateToId(R.id.payWallFragment)
                    } else {
                        context?.let {
                            Toast.makeText(it, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
                        }
                    }
                    viewModel.resetStateNavigation()
                }

                is ECWNavigationState.Calculator -> {
                    // The calculator is placed through the activity's fragment manager, not the
                    // nav graph, with the JSON handed over. Its answer comes back through the
                    // listener set up in setFragmentResultListener. Without an activity, a bottom
                    // toast is shown instead.
                    val fragmentManager = safeActivityV2?.supportFragmentManager
                    if (fragmentManager != null) {
                        LoadCalculatorFragment
                            .replaceInstance(
                                navigationState.json,
                                fragmentManager
                            )
                    } else {
                        viewModel.showBottomToast(R.string.could_not_show_calculator)
                    }
                    viewModel.resetStateNavigation()
                }

                is ECWNavigationState.BackToPrevScreen -> {
                    // A non-blank key means the previous screen expects a result: the key and
                    // value are written to its saved state while going back. A blank key navigates
                    // up with no result.
                    if (navigationState.key.isNotBlank()) {
                        backAndPassResultToPrevBackStackEntry {
                            it.set(navigationState.key, navigationState.value)
                        }
                    } else {
                        findNavControllerOrNull()?.navigateUpSafe()
                    }
                    viewModel.resetStateNavigation()
                }
            }
        }
    }

    private fun observeUserNote() {
        repeatOnLifecycleStartedSafe {
            (safeActivityV2 as? MainActivity)?.navController?.currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
                // This block runs on every start, so the observer added on the last start is
                // removed first; otherwise one more would be added each time.
                savedStateHandle.getLiveData<String>("USER_NOTE_RESULT")
                    .apply { removeObservers(viewLifecycleOwner) }
                    .observe(viewLifecycleOwner) { text ->
                        if (!text.isNullOrBlank()) {
                            // The note is removed from the saved state before it is passed on, so
                            // it is consumed once. Null or blank values are ignored and left in
                            // place.
                            savedStateHandle.remove<String>("USER_NOTE_RESULT")
                            viewModel.onAddUserNoteResult(text)
                        }
                    }
            }
        }
    }

    private fun setFragmentResultListener() {
        // Registered on the same activity fragment manager the calculator is shown with. With no
        // activity, no listener is set and calculator results are not received.
        safeActivityV2?.supportFragmentManager?.let {
            LoadCalculatorFragment.setFragmentResultListener(
                it,
                this
            ) { bundle ->
                viewModel.onGetFragmentResultCalculator(bundle)
            }
        }
    }

    /**
     * Collects the screen state with lifecycle awareness and shows one body. It shows a spinner
     * while loading, the submit view while submitting, and otherwise the editable form. Loading is
     * checked first, so if both flags are true the spinner wins.
     */
    @Composable
    private fun EditWorkoutHistoryScreen(
        model: EditWorkoutHistoryViewModel,
        screenTitle: String,
        isDarkMode: Boolean = isSystemInDarkTheme(),
        onSetTextClicked: (
            exercise: EditHistoryExerciseItemData,
            exerciseCollapsePosition: Int,
            setItemPosition: Int
        ) -> Unit,
    ) {
        val uiState = model.screenState.collectAsStateWithLifecycle().value
        val focusManager = LocalFocusManager.current
        // A tap on any free part of the screen clears keyboard focus.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .singleClick { focusManager.clearFocus() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Save is enabled only when neither flag is set; for example, isLoadingData false and
            // isSubmitting true gives false. The provider is rebuilt on each new uiState so it
            // never reads an old one. The trailing lambda is the back action and navigates up.
            EditWorkoutHistoryHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                title = screenTitle,
                saveBtnEnabledProvider = remember(uiState) { { !uiState.isLoadingData && !uiState.isSubmitting } },
                onSubmitSave = remember(model) { { model.submitEditedWorkout() } },
            ) {
                findNavControllerOrNull()?.navigateUpSafe()
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (uiState.isLoadingData) {
                    LoadingBody(Modifier.fillMaxSize())
                } else if (uiState.isSubmitting) {
                    // Retry calls the same submitEditedWorkout as the save button.
                    SubmitWorkoutHistory(
                        Modifier.fillMaxSize(),
                        submittingState = uiState,
                        onRetry = remember(model) { { model.submitEditedWorkout() } }
                    )
                } else {
                    EditCompletedWorkoutScreenBody(
                        exercises = uiState.exercises,
                        onMediaProgressItemClicked = remember(model) { { model.showFullscreenImage(it) } },
                        onSetTextClicked = onSetTextClicked,
                        onChangeWeightUnit = remember(model) {
                            { exerciseUiData, setItemPosition, weightUnit ->
                                model.changeWeightUnit(exerciseUiData, setItemPosition, weightUnit)
                            }
                        },
                        isDarkMode = isDarkMode
                    )
                }
            }
        }
        // Passes a provider of the dialog StateFlow rather than its value, so the dialog state is
        // collected inside ScreenDialogs, not in this composable.
        ScreenDialogs(dialogStateProvider = remember(model) { { model.dialogState } })
    }

    @Composable
    private fun ScreenDialogs(
        dialogStateProvider: () -> StateFlow<EditWorkoutHistoryDialogState>,
    ) {
        // At most one dialog shows at a time, picked by the current dialog state; StandBy shows
        // none. Every dialog here closes through closeDialog, except the over-limit dialog inside
        // the media picker, which has its own local flag.
        when (val dialogState = dialogStateProvider().collectAsStateWithLifecycle().value) {
            is EditWorkoutHistoryDialogState.RemoveProgressMedia -> {
                RemoveProgressMediaItemDialog(dialogState.data)
            }

            is EditWorkoutHistoryDialogState.ChooseProgressMedia -> {
                ChooseProgressMediaItemDialog(onDismiss = remember(this) { { viewModel.closeDialog() } })
            }

            is EditWorkoutHistoryDialogState.ReachMediaItemLimit -> {
                CommonDialog(
                    title = stringResource(R.string.dialog_limit_photo_title),
                    message = stringResource(
                        R.string.dialog_limit_photo_message,
                        100
                    ),
                    onDismiss = remember(this) { { viewModel.closeDialog() } }
                )
            }

            is EditWorkoutHistoryDialogState.PreviewImages -> {
                // Full-screen preview of the given items, opened at startIndex.
                FullScreenPreview(
                    dialogState.previewUiItems,
                    dialogState.startIndex,
                    onDismiss = remember(this) { { viewModel.closeDialog() } },
                )
            }

            is EditWorkoutHistoryDialogState.StandBy -> {}
        }
    }

    /**
     * Media picker sheet that allows up to 20 picked photos, camera capture and videos of up to 45
     * seconds, and passes each result to the view model. Picking more than the limit shows a local
     * dialog instead.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ChooseProgressMediaItemDialog(onDismiss: () -> Unit) {
        val sheetState = rememberModalBottomSheetState()
        val scope = rememberCoroutineScope()
        // Saveable, so the over-limit dialog survives recreation. It is separate from the view
        // model's dialog state, so the picker stays composed under it.
        val showLimitDialog = rememberSaveable { mutableStateOf(false) }
        AppMediaPickerBottomSheetDialog(
            sheetState = sheetState,
            activity = activity,
            title = stringResource(R.string.choose_your_photos_or_video),
            isShowOptionVideoLibrary = true,
            limitPhotoSelected = 20,
            maxVideoDurationInSecond = 45L,
            onSelectPhotoSuccess = viewModel::onAddPhotos,
            onTakePhotoSuccess = viewModel::onAddPhoto,
            onSelectPhotoOverLimit = {
                showLimitDialog.value = true
            },
            onSelectVideoSuccess = { uri, videoThumbnailPath ->
                viewModel.onAddVideo(uri, videoThumbnailPath)
            },
            onDismiss = remember(scope, sheetState, onDismiss) {
                {
                    // Waits for the hide animation to finish before clearing the dialog state;
                    // calling onDismiss first would remove the sheet from composition
                    // mid-animation.
                    scope.launch {
                        sheetState.hide()
                        onDismiss()
                    }
                }
            },
            onShowMessage = remember(this) { { viewModel.showBottomToast(it) } }
        )

        if (showLimitDialog.value) {
            CommonDialog(
                title = stringResource(R.string.dialog_limit_photo_title),
                message = stringResource(
                    R.string.dialog_limit_photo_message,
                    100
                ),
                onDismiss = remember(showLimitDialog) { { showLimitDialog.value = false } }
            )
        }
    }

    /**
     * Confirmation for deleting one progress media item. Go back and outside dismissal only close
     * the dialog; Delete passes the item to the view model. A Space entry comes before the two
     * buttons in buttonDataList.
     */
    @Composable
    private fun RemoveProgressMediaItemDialog(data: CompletedWorkoutProgressUiData) {
        AppDialog(
            dialogWeight = 0.8f,
            paddingValues = PaddingValues(24.dp),
            shape = RoundedCornerShape(28.dp),
            backgroundDialogColor = colorResource(R.color.colorBackground),
            title = stringResource(R.string.dialog_delete_progress_pic_title),
            titleStyle = AppTypography.m3HeadlineSmallSemiBold.copy(
                color = colorResourceOrTransparent(R.color.primary_title_text_color),
                textAlign = TextAlign.Start
            ),
            message = stringResource(R.string.dialog_delete_progress_pic_message),
            messageStyle = AppTypography.m3BodyMedium.copy(
                color = colorResourceOrTransparent(R.color.light_000000_dark_ffffff),
                textAlign = TextAlign.Start
            ),
            buttonDataList = listOf(AppUi.Space(), AppUi.Button(
                data = TextUIData(
                    text = stringResource(R.string.go_back),
                    style = AppTypography.fontSize14LineHeight20FontWeight500.copy(textAlign = TextAlign.Start),
                    color = colorResource(R.color.new_green_primary_view)
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                elevation = 0.dp,
                onClick = remember(this) { { viewModel.closeDialog() } }
            ),
                AppUi.Button(
                    data = TextUIData(
                        text = stringResource(R.string.delete),
                        style = AppTypography.fontSize14LineHeight20FontWeight500.copy(textAlign = TextAlign.Start),
                        color = colorResource(R.color.delete_icon_tint)
                    ),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                    elevation = 0.dp,
                    onClick = remember(this, data) {
                        {
                            // The remember is keyed on data, so the click confirms the item this
                            // dialog was opened for, even if a different item is shown later.
                            viewModel.onConfirmRemoveProgressMedia(
                                data
                            )
                        }
                    }
                )
            ),
            onDismissListener = remember(this) { { viewModel.closeDialog() } }
        )
    }

    /**
     * Builds the scrolling form: fixed header rows, the progress media strip, one block per
     * exercise, and a footer. Set-row widths are worked out in dp from the window width and the
     * measured label widths.
     */
    @Composable
    private fun EditCompletedWorkoutScreenBody(
        exercises: ImmutableList<EditHistoryExerciseItemData>,
        onMediaProgressItemClicked: (dataItemPosition: Int) -> Unit,
        isDarkMode: Boolean = isSystemInDarkTheme(),
        onSetTextClicked: (
            exercise: EditHistoryExerciseItemData,
            exerciseCollapsePosition: Int,
            setItemPosition: Int
        ) -> Unit,
        onChangeWeightUnit: (
            exercise: EditHistoryExerciseItemData,
            setItemPosition: Int,
            weightUnit: WeightUnit
        ) -> Unit,
    ) {
        val configuration = LocalWindowInfo.current
        val density = LocalDensity.current
        val textMeasure = rememberTextMeasurer()
        // Width of "SET" in dp plus 4, since the measured pixels are divided by density. Like the
        // other remembered values here it has no keys, so later changes in window size or density
        // do not recompute it.
        val setWidth = remember {
            textMeasure.measure(
                "SET",
                style = TextStyle(
                    fontSize = 12.sp, fontWeight =
                        FontWeight.SemiBold, lineHeight = 16.sp
                )
            ).size.width / density.density + 4f
        }
        // Same measurement for "SETS", used as the lower bound for time-set columns.
        val setsWidth = remember {
            textMeasure.measure(
                "SETS",
                style = TextStyle(
                    fontSize = 12.sp, fontWeight =
                        FontWeight.SemiBold, lineHeight = 16.sp
                )
            ).size.width / density.density + 4f
        }

        // Example: a 1080 px window at density 2.75 gives 392.7 dp, less 64 is 328.7. The set
        // column is max(32.87, 39.27) = 39.27 if the label is narrower. The weight column is
        // max(164.4 - 16, 32) = 148.4, and the reps column is 148.4 - 39.27 = 109.1.
        val strengthData = remember {
            // Window width converted from pixels to dp, less 64.
            val widthWithoutPadding = configuration.containerSize.width / density.density - 64
            // The set column takes a tenth of the width, but never less than 39.272728 or the
            // measured label width.
            val setItemWidth = max(widthWithoutPadding / 10f, max(39.272728f, setWidth))
            // The weight column width never drops below 32.
            val heightWithoutPadding = max(widthWithoutPadding / 2f - 32 + 16, 32f)
            val previousSessionItemWidth = (heightWithoutPadding - setItemWidth)
            EditStrengthSetDimensionData(
                setWidth = setItemWidth.dp,
                repsWidth = previousSessionItemWidth.dp,
                weightWidth = heightWithoutPadding.dp
            )
        }

        // Unlike the strength case, 64 is subtracted only for the set column, not from the base
        // width. Example at 392.7 dp with a set column of 39.27 gives minutes and seconds (392.7 -
        // 85 - 39.27) / 2 = 134.2 each.
        val timeData = remember {
            val widthWithoutPadding = configuration.containerSize.width / density.density
            val setItemWidth =
                max(
                    (widthWithoutPadding - 64) / 10f,
                    max(39.272728f, setsWidth)
                )
            // The 8, the 13 and one 16 equal setsPadding, timeUnitSpacePadding and
            // removeButtonSize passed below, so changing those values means changing this sum.
            // What remains is split evenly between minutes and seconds.
            val timeItemWidth =
                (widthWithoutPadding - 32 - 8 - 13 - 16 - 16 - setItemWidth) / 2
            EditHistoryTimeSetDimensionData(
                setWidth = setItemWidth.dp,
                minutesWidth = timeItemWidth.dp,
                secondsWidth = timeItemWidth.dp,
                removeButtonSize = 16.dp,
                setsPadding = 8.dp,
                timeUnitSpacePadding = 13.dp
            )
        }
        val lazyListState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = lazyListState
        ) {
            // Fixed item keys let the lazy list keep each header row's state and position when the
            // list changes.
            item(key = "line_completed_on") {
                Spacer(Modifier.height(8.dp))
                EditWorkoutHistoryCompletedOn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    viewModel
                )
            }
            item(key = "line_how_hard_it_was") {
                Spacer(Modifier.height(12.dp))
                EditWorkoutHistoryHowHardItWas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    viewModel
                )
            }
            item(key = "line_how_long_did_it_take") {
                Spacer(Modifier.height(4.dp))
                // The next-focus provider returns true only when there is at least one exercise.
                // It is rebuilt whenever the exercise list changes.
                EditWorkoutHistoryHowLongItTake(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    viewModel,
                    shouldNextFocusProvider = remember(exercises) { { exercises.isNotEmpty() } }
                )
            }
            item(key = "progress_pics") {
                // The camera button only tells the view model, which decides which dialog to show
                // next.
                ECWProgressPicsHeader(onCameraClicked = remember(this@EditWorkoutHistoryFragment) { { viewModel.onSelectMediaItemsBtnClicked() } })

                Spacer(Modifier.height(8.dp))

                // Progress data is read through a provider. The list calls
                // resetScrolledToTargetIndex after it reports reaching its target index, so the
                // view model can clear that target.
                ECWProgressPicsListView(
                    progressUiDataProvider = remember(this@EditWorkoutHistoryFragment) { { viewModel.progressUiData } },
                    onMediaProgressItemClicked = onMediaProgressItemClicked,
                    onDeleteClicked = remember(this@EditWorkoutHistoryFragment) {
                        { deleteItem -> viewModel.onProgressMediaRemoveBtnClicked(deleteItem) }
                    },
                    onScrolledToTargetIndex = remember(this@EditWorkoutHistoryFragment) { { viewModel.resetScrolledToTargetIndex() } }
                )

                Spacer(Modifier.height(8.dp))
            }
            // Adds the exercise items straight into this LazyColumn, sized by the strength and
            // time dimension data computed above.
            listEditableExercisesOfCompletedWorkout(
                viewModel,
                uiExerciseItems = exercises,
                strengthSetDimensionData = strengthData,
                timeSetDimensionData = timeData,
                onSetTextClicked = onSetTextClicked,
                onChangeWeightUnit = onChangeWeightUnit,
                isDarkMode = isDarkMode,
            )
            // Footer item with no key, always placed last after the exercises.
            item {
                EditWorkoutHistoryFooter()
            }
        }
    }

    /**
     * Centred spinner shown in place of the form while data loads.
     */
    @Composable
    private fun LoadingBody(modifier: Modifier) {
        Box(modifier = modifier) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.new_green_primary_view),
                strokeWidth = 4.dp
            )
        }
    }

    /**
     * Argument keys; onCreateView reads the title key.
     */
    companion object {
        fun getExtraKeyWorkoutData(): String = "edit_completed_workout_screen_key_workout_data"
        fun getExtraKeyScreenTitle(): String = "edit_completed_workout_screen_key_title"
    }
}
