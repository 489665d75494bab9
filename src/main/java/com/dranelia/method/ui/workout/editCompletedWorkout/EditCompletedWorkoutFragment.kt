/*
 * Hosts a Compose screen for editing a completed workout, driven by one fragment-scoped
 * EditCompletedWorkoutViewModel. The ViewModel is started in onCreate, and onCreateView hands it
 * to a ComposeView. onViewCreated then wires three inputs: the ViewModel's navigation state, a
 * note result written into this screen's back stack entry, and results from
 * LoadCalculatorFragment. Screen content is chosen from screenState (loading, submitting or the
 * editable body), and at most one dialog is drawn at a time from dialogState. Tap, pick and
 * dismiss callbacks call back into the ViewModel, and handled navigation states and closed dialogs
 * are reset there so they do not fire again.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout

import androidx.fragment.app.Fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.activityOrNull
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
import com.dranelia.method.ui.workout.editCompletedWorkout.component.ECWSubmittingData
import com.dranelia.method.ui.workout.editCompletedWorkout.component.EditCompletedWorkoutScreenHeader
import com.dranelia.method.ui.workout.editCompletedWorkout.component.ECWLineCompletedOn
import com.dranelia.method.ui.workout.editCompletedWorkout.component.ECWLineHowHardItWas
import com.dranelia.method.ui.workout.editCompletedWorkout.component.ECWLineHowLongItTake
import com.dranelia.method.ui.workout.editCompletedWorkout.component.ECWProgressPicsHeader
import com.dranelia.method.ui.workout.editCompletedWorkout.component.ECWProgressPicsListView
import com.dranelia.method.ui.workout.editCompletedWorkout.component.listEditableExercisesOfCompletedWorkout
import com.dranelia.method.ui.workout.editCompletedWorkout.model.CompletedWorkoutProgressUiData
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWDialogState
import com.dranelia.method.ui.workout.editCompletedWorkout.model.ECWNavigationState
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component.PSMediaPickerBottomSheetDialog
import com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Lets Hilt inject this fragment through the Hilt_EditCompletedWorkoutFragment base class, which
 * also provides the default ViewModel factory that viewModels() uses.
 */
@AndroidEntryPoint(Fragment::class)
class EditCompletedWorkoutFragment : Hilt_EditCompletedWorkoutFragment() {

    /**
     * Each key is a getter returning a fixed string, so callers and this screen always agree on
     * the argument and result names.
     */
    companion object {
        /**
         * Read from the fragment arguments in onCreateView to fill the header title.
         */
        val extraKeyScreenTitle: String
            get() = "edit_completed_workout_screen_key_title"
        val extraKeyWorkoutData: String
            get() = "edit_completed_workout_screen_key_workout_data"
        /**
         * Name of the SavedStateHandle entry that another screen writes into this screen's back
         * stack entry when a note is added or edited.
         */
        val resultKeyAddOrEditUserNote: String
            get() = "edit_completed_workout_screen_result_key_add_or_edit_data"
    }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes and is shared
     * by every composable below.
     */
    private val viewModel: EditCompletedWorkoutViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, not onCreateView, so it is not repeated when only the view is
        // rebuilt, such as on return from another destination. A recreated fragment, for example
        // after rotation, calls it again on the surviving ViewModel.
        viewModel.onStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments or a missing key give an empty title instead of null.
        val title: String = arguments?.getString(extraKeyScreenTitle) ?: ""
        // Without a context no view is created and null is returned.
        return context?.let { ctx ->
            ComposeView(ctx).apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed, which
                // matches fragments kept on the back stack without a view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {

                    EditCompletedWorkoutHistoryScreen(title, viewModel)

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three listeners are bound while a view exists, so they are registered again every
        // time the view is recreated.
        collectStates()
        listenToAddOrEditNoteResultStateWithinLifeCycle()
        setFragmentResultListener()
    }

    private fun collectStates() {
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        // Every branch except StandBy ends with resetStateNavigation, so a state that has been
        // handled is not acted on again if the flow is collected once more.
        collectFlowWithinLifeCycleSafe(viewModel.navigationState) { navigation ->
            when(navigation) {
                ECWNavigationState.StandBy -> {}
                is ECWNavigationState.Calculator -> {
                    // The calculator is placed through the activity's fragment manager, which is
                    // the same manager setFragmentResultListener registers on. If the activity or
                    // manager is null, a toast is shown instead, and the reset runs in both cases.
                    safeActivityV2?.supportFragmentManager?.let { fm ->
                        LoadCalculatorFragment.replaceInstance(json = navigation.json, fragmentManager = fm)
                    } ?: viewModel.showBottomToast(R.string.could_not_show_calculator)
                    viewModel.resetStateNavigation()
                }

                is ECWNavigationState.BackToPrevScreen -> {
                    // A non-blank key pops back and stores key/value in the previous entry's saved
                    // state. A blank key only navigates up and passes no result.
                    if (navigation.key.isNotBlank()) {
                        backAndPassResultToPrevBackStackEntry {
                            it.set(navigation.key, navigation.value)
                        }
                    } else {
                        findNavControllerOrNull()?.navigateUpSafe()
                    }
                    viewModel.resetStateNavigation()
                }

                is ECWNavigationState.Subscription -> {
                    (safeActivityV2 as? MainActivity)?.let { activity ->
                        activity.safeNavigateToId(R.id.payWallFragment)
                    } ?: run {
                        // Reached when the activity is not a MainActivity or is null, so the
                        // paywall cannot be opened. The toast is also skipped if the context is
                        // gone.
                        context?.let { ctx ->
                            Toast.makeText(
                                ctx,
                                R.string.something_went_wrong,
                                Toast.LENGTH_LONG
                            )
                                .show()
                        }
                    }
                    viewModel.resetStateNavigation()
                }
            }
        }
    }

    private fun listenToAddOrEditNoteResultStateWithinLifeCycle() {
        // While this screen is showing, the current back stack entry is this screen's own entry,
        // which is where the note screen writes its result.
        repeatOnLifecycleStartedSafe {
            (safeActivityV2 as? MainActivity)?.navController?.currentBackStackEntry?.savedStateHandle?.let {
                listenToAddOrEditNoteResult(savedStateHandle = it)
            }
        }
    }

    private fun listenToAddOrEditNoteResult(savedStateHandle: SavedStateHandle) {
        // getLiveData also delivers a value that was already stored before observation began, so a
        // result written while this screen was stopped is still received.
        savedStateHandle.getLiveData<String>(resultKeyAddOrEditUserNote).observe(
            viewLifecycleOwner
        ) {
            // The key is removed before handing the note on, so a later getLiveData for the same
            // key starts empty and does not pass the same note to the ViewModel twice.
            savedStateHandle.remove<String?>(resultKeyAddOrEditUserNote)
            viewModel.onGetResultAddOrEditUserNote(it)
        }
    }

    private fun setFragmentResultListener() {
        // Registered against the activity's fragment manager with this fragment as lifecycle
        // owner, so calculator results arrive only while this fragment is alive.
        context.activityOrNull?.supportFragmentManager?.let { fm ->
            LoadCalculatorFragment.setFragmentResultListener(
                fragmentManager = fm,
                lifecycleOwner = this,
                onGetResult = { result ->
                    viewModel.onGetFragmentResultCalculator(result)
                }
            )
        }
    }

    /**
     * Header on top, a weighted body below it, and dialogs composed afterwards so they draw over
     * the content.
     */
    @Composable
    private fun EditCompletedWorkoutHistoryScreen(
        screenTitle: String,
        model: EditCompletedWorkoutViewModel
    ) {
        val localFM = LocalFocusManager.current
        // Each new screenState recomposes this function and re-selects the body branch.
        val state = model.screenState.collectAsStateWithLifecycle().value
        // Tapping an empty area clears focus, which closes the keyboard of any focused text field.
        // The ripple is turned off so the whole screen does not flash.
        val onScreenSingleClicked = remember(localFM) {
            {
                localFM.clearFocus()
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .singleClick(showRipple = false, onClick = onScreenSingleClicked)
        ) {
            // True only when neither loading nor submitting. It is passed as a lambda so the
            // header reads it when it needs it.
            val isInitUI = remember(state) {
                {
                    !state.isLoadingData && !state.isSubmitting
                }
            }
            val onHeaderActionClick = remember(model) {
                {
                    model.submitEditedWorkout()
                }
            }
            // Plain navigate-up with no result, unlike BackToPrevScreen, which can pass a
            // key/value back.
            val onBackBtnHeaderClicked = remember(this@EditCompletedWorkoutFragment) {
                {
                    findNavControllerOrNull()?.navigateUpSafe()
                    // Makes the lambda's type () -> Unit instead of the nullable result of the
                    // safe call.
                    Unit
                }
            }
            EditCompletedWorkoutScreenHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                title = screenTitle,
                isEnable = isInitUI,
                onHeaderActionClick = onHeaderActionClick,
                onBackBtnClicked = onBackBtnHeaderClicked
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                // Loading wins over submitting. For example, if both flags are true, LoadingBody
                // is shown.
                when {
                    state.isLoadingData -> LoadingBody(modifier = Modifier.fillMaxSize())
                    state.isSubmitting -> {
                        // Retrying after a failed submit calls the same submitEditedWorkout as the
                        // header action.
                        val onSubmitFailedReTryClicked = remember(model) {
                            {
                                model.submitEditedWorkout()
                            }
                        }
                        ECWSubmittingData(
                            modifier = Modifier.fillMaxSize(),
                            state = state,
                            onReTryClicked = onSubmitFailedReTryClicked
                        )
                    }

                    else -> {
                        val onMediaProgressItemClicked = remember(model) {
                            {
                                // Receives the position of the tapped progress item in the list
                                // and forwards it as clickedIndex.
                                clickedIndex: Int ->
                                model.showFullscreenImage(clickedIndex = clickedIndex)
                            }
                        }
                        EditCompletedWorkoutScreenBody(
                            onMediaProgressItemClicked = onMediaProgressItemClicked
                        )
                    }
                }
            }
        }

        // The provider passes the flow itself, so ScreenDialogs collects dialogState on its own
        // and dialog changes are read there rather than in this function.
        val onScreenDialogProvider = remember(model) {
            {
                model.dialogState
            }
        }
        ScreenDialogs(onScreenDialogProvider)
    }

    @Composable
    private fun ScreenDialogs(
        onDialogState: () -> StateFlow<ECWDialogState>
    ) {
        // Exactly one branch is drawn for the current state, and StandBy draws nothing. Each
        // dismiss path calls closeDialog to leave the dialog state.
        when(val dialogState = onDialogState().collectAsStateWithLifecycle().value) {
            is ECWDialogState.StandBy -> {}
            is ECWDialogState.RemoveProgressMedia -> {
                // The item to delete travels inside the dialog state, so the confirm button knows
                // which media entry to remove.
                RemoveProgressMediaItemDialog(dialogState.data)
            }

            is ECWDialogState.ChooseProgressMedia -> {
                val onDismissChooseMediaProgressDialog = remember(this) {
                    {
                        viewModel.closeDialog()
                    }
                }
                ChooseProgressMediaItemDialog(onDismiss = onDismissChooseMediaProgressDialog)
            }

            is ECWDialogState.ReachMediaItemLimit -> {
                val title = stringResource(R.string.dialog_limit_photo_title)
                // 100 is the format argument filled into the limit message.
                val subtitle = stringResource(R.string.dialog_limit_photo_message, 100)
                val onCancelReachLimitDialogClicked = remember(this) {
                    {
                        viewModel.closeDialog()
                    }
                }
                CommonDialog( title, subtitle, onCancelClick = onCancelReachLimitDialogClicked)
            }

            is ECWDialogState.PreviewImages -> {
                // Index of the image the full-screen preview opens on.
                val startIndex = dialogState.startIndex
                val imageList = dialogState.previewUiItems
                val onCloseImagePreview = remember(this) {
                    {
                        viewModel.closeDialog()
                    }
                }
                FullScreenPreview(
                    previewUiItems = imageList,
                    startIndex = startIndex,
                    onDismiss = onCloseImagePreview
                )
            }
        }
    }

    /**
     * Media picker bottom sheet for adding progress photos and videos, plus its own limit dialog.
     */
    @Composable
    private fun ChooseProgressMediaItemDialog(
        onDismiss: () -> Unit,
    ) {

        // With skipPartiallyExpanded set to false, the sheet can also rest half-expanded.
        val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
        val coroutineScope = rememberCoroutineScope()

        // Kept by rememberSaveable, so the local limit dialog stays open across configuration
        // changes. It is separate from the ViewModel's dialogState.
        var showLimitMediaToast by rememberSaveable {
            mutableStateOf(value = false)
        }

        val selectMediaTitle = stringResource(R.string.choose_your_photo)
        val selectMediaSubTitle = stringResource(R.string.post_share_select_photo_description)

        // activity is null when the fragment is not attached, and that null is passed straight to
        // the picker.
        val activityOrNull = activity

        // hides the sheet first, then reports the dismissal
        val hideMediaPickerBottomSheet = remember(coroutineScope, modalSheetState, onDismiss) {
            {
                coroutineScope.launch {
                    modalSheetState.hide()
                    onDismiss()
                }
                // Returns Unit instead of the launched Job, so the lambda fits a () -> Unit
                // callback.
                Unit
            }
        }

        val onPickDroppedVideoFile = remember(this) {
            {
                // Passes a local video file's Uri and optional display name from the picker to the
                // ViewModel.
                videoUri: Uri, displayName: String? ->
                viewModel.onAddVideo(videoUri = videoUri, displayName = displayName)
            }
        }
        val showLimitMediaToastFunc = remember(this) {
            {
                // value is a string resource id that is shown as the bottom toast.
                value: Int ->
                viewModel.showBottomToast(value)
            }
        }

        val enableLimitMediaDialog = remember(showLimitMediaToast) {
            {
                // Opens the local limit dialog drawn below the sheet.
                showLimitMediaToast = true
            }
        }

        // Picked photos go to onAddPhotos, online videos to onAddOnlineVideo and local files to
        // onAddVideo. The limits 10 and 45L are passed to the picker as given.
        PSMediaPickerBottomSheetDialog(
            modalSheetState = modalSheetState,
            activity = activityOrNull,
            selectMediaTitle = selectMediaTitle,
            selectMediaSubTitle = selectMediaSubTitle,
            enableSelectVideoOnline = true,
            limitMediaItems = 10,
            limitVideoDuration = 45L,
            onPhotosPicked = viewModel::onAddPhotos,
            onOnlineVideoPicked = viewModel::onAddOnlineVideo,
            onDisablePhotoAlbumAndShowLimitDialog = enableLimitMediaDialog,
            onLocalVideoFilePicked = onPickDroppedVideoFile,
            onMediaPickerDismissRequest = hideMediaPickerBottomSheet,
            showToastCommon = showLimitMediaToastFunc
        )

        // Drawn on top of the sheet while the flag is set. Cancel clears the flag, which removes
        // the dialog on the next recomposition.
        if (showLimitMediaToast) {
            val mediaLimitTitle = stringResource(R.string.dialog_limit_photo_title)
            val mediaLimitSubTitle = stringResource(R.string.dialog_limit_photo_message, 100)
            val onCancelPostCreationClicked = remember(showLimitMediaToast) {
                {
                    showLimitMediaToast = false
                }
            }
            CommonDialog(
                title = mediaLimitTitle,
                subTitle = mediaLimitSubTitle,
                onCancelClick = onCancelPostCreationClicked
            )
        }
    }

    /**
     * Confirmation dialog shown before a progress pic is deleted.
     */
    @Composable
    private fun RemoveProgressMediaItemDialog(
        data: CompletedWorkoutProgressUiData
    ) {

        val centerPadding = PaddingValues(all = 24.dp)

        val cornerRadius = RoundedCornerShape(size = 28.dp)

        val backgroundColor = colorResource(R.color.colorBackground)

        val title = stringResource(R.string.dialog_delete_progress_pic_title)

        val titleStyle = AppTypography.m3HeadlineSmallSemiBold.copy(
            color = colorResourceOrTransparent(R.color.primary_title_text_color),
            textAlign = TextAlign.Start
        )

        val subTitle = stringResource(R.string.dialog_delete_progress_pic_message)

        val subTitleStyle = AppTypography.m3BodyMedium.copy(
            color = colorResourceOrTransparent(R.color.light_000000_dark_ffffff),
            textAlign = TextAlign.Start
        )

        val goBack = stringResource(R.string.go_back)

        // The go-back button only closes the dialog and leaves the item in place.
        val reSubmitButtonData = TextUIData(
            text = goBack,
            style = AppTypography.fontSize14LineHeight20FontWeight500.copy(
                textAlign = TextAlign.Start
            ),
            color = colorResource(R.color.new_green_primary_view)
        )

        val delete = stringResource(R.string.delete)

        // Only this button deletes. It passes the data captured from the dialog state.
        val deleteButtonData = TextUIData(
            text = delete,
            style = AppTypography.fontSize14LineHeight20FontWeight500.copy(
                textAlign = TextAlign.Start
            ),
            color = colorResource(R.color.delete_icon_tint)
        )

        // The list order is the order in which AppDialog receives its entries: a space, then go
        // back, then delete.
        val uiItems = listOf(
            AppUi.Space(),
            AppUi.Button(
                data = reSubmitButtonData,
                contentPadding = PaddingValues(
                    horizontal = 12.dp, vertical = 10.dp
                ),
                elevation = 0.dp,
                onClick = {
                    viewModel.closeDialog()
                }
            ),
            AppUi.Button(
                data = deleteButtonData,
                contentPadding = PaddingValues(
                    horizontal = 12.dp, vertical = 10.dp
                ),
                elevation = 0.dp,
                onClick = {
                    viewModel.onConfirmRemoveProgressMedia(
                        data = data
                    )
                }
            )
        )

        AppDialog(
            dialogWeight = 0.8f,
            paddingValues = centerPadding,
            shape = cornerRadius,
            title = title,
            titleStyle = titleStyle,
            message = subTitle,
            messageStyle = subTitleStyle,
            backgroundDialogColor = backgroundColor,
            buttonDataList = uiItems,
            onDismissListener = {
                viewModel.closeDialog()
            }
        )
    }

    /**
     * Scrolling body with the date, effort and duration lines, then notes, progress pics and
     * exercise items.
     */
    @Composable
    private fun EditCompletedWorkoutScreenBody(
        onMediaProgressItemClicked: (Int) -> Unit
    ) {

        // The list is read once per recomposition and captured by the providers below, so a new
        // exercises value recomposes this body.
        val exercises = viewModel.exercises.collectAsStateWithLifecycle().value.list

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = rememberLazyListState()
        ) {

            // Fixed item keys keep each row's identity and scroll position stable when items
            // around it change.
            item("line_completed_on") {
                Spacer(modifier = Modifier.height(8.dp))
                ECWLineCompletedOn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    model = viewModel
                )
            }

            item("line_how_hard_it_was") {
                Spacer(modifier = Modifier.height(12.dp))
                ECWLineHowHardItWas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    viewModel = viewModel
                )
            }

            item("line_how_long_did_it_take") {
                Spacer(modifier = Modifier.height(4.dp))
                // Keyed on exercises, so a new list creates a new provider and the duration line
                // sees whether any exercises are left.
                val hasExercisesProvider = remember(exercises) {
                    { exercises.isNotEmpty() }
                }
                ECWLineHowLongItTake(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    viewModel = viewModel,
                    hasExercisesProvider = hasExercisesProvider
                )
            }

            item("line_notes_text") {
                // line Notes text here.
                LineNotesTextEditCompletedWorkout()
            }

            item("progress_pics") {
                // Tapping the select button asks the ViewModel to start media selection.
                val onSelectMediaBtnClicked = remember(this@EditCompletedWorkoutFragment) {
                    {
                        viewModel.onSelectMediaItemsBtnClicked()
                    }
                }
                ECWProgressPicsHeader(
                    onSelectMediaBtnClicked = onSelectMediaBtnClicked
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Returns the progressUiData property itself, leaving the list view to read it.
                val onResetProgressData = remember(this@EditCompletedWorkoutFragment) {
                    {
                        viewModel.progressUiData
                    }
                }
                // Passes the item whose remove button was tapped to the ViewModel.
                val onRemoveProgressDataProvider = remember(this@EditCompletedWorkoutFragment) {
                    {
                        deleteItem: CompletedWorkoutProgressUiData ->
                        viewModel.onProgressMediaRemoveBtnClicked(deleteItem)
                    }
                }
                // Given to the list view as scrollToIndexDirtyFlag. It calls
                // resetScrolledToTargetIndex so a requested scroll target is cleared.
                val resetScrollStateAfterIdle = remember(this@EditCompletedWorkoutFragment) {
                    {
                        viewModel.resetScrolledToTargetIndex()
                    }
                }
                ECWProgressPicsListView(
                    progressUiData = onResetProgressData,
                    onItemClicked = onMediaProgressItemClicked,
                    onRemoveItem = onRemoveProgressDataProvider,
                    scrollToIndexDirtyFlag = resetScrollStateAfterIdle
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Adds the editable exercise items after the progress pics, reading the list captured
            // above through the provider.
            listEditableExercisesOfCompletedWorkout(
                model = viewModel,
                exercisesProvider = {
                    exercises
                }
            )

            item {
                // just to add space at bottom.
                Spacer(modifier = Modifier.navigationBarsPadding().height(10.dp))
            }

        }

    }

    @Composable
    private fun LoadingBody(modifier: Modifier) {
        // The box fills the given size and centres the spinner through align, whatever
        // contentAlignment says.
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.new_green_primary_view),
                strokeWidth = 4.dp
            )
        }
    }
}
