/*
 * Shows a modal bottom-sheet form for creating a quick-start workout, with a required name, an
 * optional category, an optional overview, an optional cover photo, and Save and Cancel actions.
 * QSWCreateWorkoutBottomSheet seeds QSWCreateWorkoutViewModel with the initial data and collects
 * its form state and category state. It passes them to the stateless Content along with callbacks
 * that send each edit back to that view model. Each new form state with a non-blank name is also
 * passed to QuickStartWorkoutViewModel.saveInfoCreateWorkout, and Save calls onSave and onDismiss
 * only when the name is non-blank. Cover images come from the system photo picker when it is
 * available; otherwise a GET_CONTENT intent is tried, then OpenDocument. Back presses, the close
 * icon and Cancel each open a confirmation dialog instead of closing the sheet.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.valterel.nutrition_planner.utils.PermissionHelper
import com.dranelia.method.R
import com.dranelia.method.common.compose.button.ClickableScaleBox
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.compose.dropDown.PopUpDropDown
import com.dranelia.method.common.compose.image.AppImage
import com.dranelia.method.common.compose.modifier.topShadow
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.common.compose.utils.ScreenState
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.components.AppDropDownItem
import com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutViewModel
import com.dranelia.method.ui.quickstartworkout.component.QSWTextField
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWCommonDialog
import com.dranelia.method.ui.quickstartworkout.component.dialog.QSWDialogCancelCreateWorkout
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCategoryUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWCreateWorkoutUiModel
import com.dranelia.method.ui.uimodel.quickstartworkout.QSWLoadCategoryUiModel
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components.AnimatedDropDownIcon
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@ExperimentalMaterialApi
@Composable
fun QSWCreateWorkoutBottomSheet(
    sheetState: ModalBottomSheetState,
    initialData: QSWCreateWorkoutUiModel,
    quickStartWorkoutViewModel: QuickStartWorkoutViewModel,
    createWorkoutViewModel: QSWCreateWorkoutViewModel,
    onSave: (QSWCreateWorkoutUiModel) -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit
) {
    // The result callbacks and the picker fallback capture this context for error strings, the
    // photo-picker availability check and the toast.
    val context = LocalContext.current
    // uiState drives every field of the form, and collection pauses while the lifecycle is below
    // STARTED.
    val uiModel by createWorkoutViewModel.uiState.collectAsStateWithLifecycle()
    // categoriesState carries both the category list and a ScreenState, which Content uses to
    // choose between the spinner, the retry view and the dropdown.
    val categoriesState by createWorkoutViewModel.categoriesState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the cancel-confirmation flag across configuration changes, so a
    // dialog that was open is shown again after the screen is recreated.
    val showCancelDialog = rememberSaveable {
        mutableStateOf(false)
    }
    // Saved the same way, for the "enter a name" dialog that Save raises when the name is blank.
    val showNameDialog = rememberSaveable {
        mutableStateOf(false)
    }

    // Receives the result of the ACTION_GET_CONTENT intent started by showImagePickerDialog, which
    // has three outcomes. RESULT_OK with a URI stores it as the cover. RESULT_OK without a URI, or
    // any code other than OK or CANCELED, passes the generic error string to
    // PermissionHelper.showRationaleDialog. RESULT_CANCELED does nothing.
    val imagePickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // data?.data is the picked content URI, and the elvis branch covers an OK result that
            // carries no URI.
            if (resultCode == Activity.RESULT_OK) {
                // Récupérer l'URI de l'image sélectionnée dans la galerie
                data?.data?.let { createWorkoutViewModel.updatePhotoSelected(imageUri = it) }
                    ?: PermissionHelper.showRationaleDialog(
                        context,
                        context.getString(R.string.something_went_wrong),
                        false
                    )
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // L'utilisateur a annulé la sélection
            } else {
                PermissionHelper.showRationaleDialog(
                    context,
                    context.getString(R.string.something_went_wrong),
                    false
                )
            }
        }

    // Fallback launcher for when photo picker is not available
    val documentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        uri?.let { createWorkoutViewModel.updatePhotoSelected(it) }
    }

    // Runs once when the sheet enters composition, not on recomposition, so initialData is applied
    // only at that moment; later changes to the initialData parameter are not pushed into the view
    // model again.
    LaunchedEffect(Unit) {
        createWorkoutViewModel.initData(initialData)
    }

    // Preferred picker. It returns one image URI, or null when the user backs out; null is
    // ignored, so the current cover stays as it was.
    val photoPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        uri?.let {
            // All three pickers reach updatePhotoSelected, so every image source feeds the same
            // view-model path.
            createWorkoutViewModel.updatePhotoSelected(it)
        }
    }

    // Intercepts system back while this composable is composed, so back never closes the sheet
    // directly and only raises the cancel-confirmation dialog.
    BackHandler {
        showCancelDialog.value = true
    }
    // sheetGesturesEnabled = false means the sheet cannot be dragged closed. From here, closing is
    // requested only through onDismiss, after a Save with a name or after a confirmed cancel. The
    // empty content lambda means nothing is drawn beneath the sheet.
    ModalBottomSheetLayout(
        sheetContent = {
            Content(
                uiModel = uiModel,
                categories = categoriesState,
                onUpdateWorkoutName = {
                    createWorkoutViewModel.updateWorkoutName(it)
                },
                onUpdateOverview = {
                    createWorkoutViewModel.updateOverview(it)
                },
                onCategorySelected = {
                    createWorkoutViewModel.updateCategory(it)
                },
                onSelectCoverImage = {
                    try {
                        // Probes photo-picker availability first. On success, return@Content
                        // leaves only this lambda (the one passed to Content as
                        // onSelectCoverImage), so the fallback is skipped. If the probe or the
                        // launch throws, the exception is logged and control falls through to the
                        // intent-based fallback.
                        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
                            photoPickerLauncher.launch(
                                input = PickVisualMediaRequest(
                                    mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                                )
                            )
                            return@Content
                        }
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }
                    showImagePickerDialog(
                        imagePickerLauncher,
                        documentLauncher,
                        context
                    )
                },
                onRemoveCoverImage = {
                    createWorkoutViewModel.removeCoverImage()
                },
                onLoadCoverImageFail = {
                    createWorkoutViewModel.removeCoverImage(true)
                },
                onSave = {
                    if (uiModel.name.text.isNotBlank()) {
                        // onSave receives the current uiModel before onDismiss is called. Only the
                        // name is checked, so the category, overview and cover may all still be
                        // empty.
                        onSave.invoke(uiModel)
                        onDismiss.invoke()
                    } else {
                        // Reached for an empty or whitespace-only name such as "   ". Nothing is
                        // saved and the sheet stays open with the values already entered.
                        showNameDialog.value = true
                    }
                },
                onCancel = {
                    showCancelDialog.value = true
                },
                onReloadCategories = {
                    createWorkoutViewModel.fetchCategories()
                }
            )
        },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(
            topStart = AppDimension.radius30,
            topEnd = AppDimension.radius30
        ),
        sheetBackgroundColor = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
        sheetContentColor = colorResource(id = R.color.light_ffffff_dark_2c2c2e),
        content = {

        }
    )

    // Raised by back, the close icon or Cancel. Yes calls onCancel and then onDismiss, while
    // dismissing the dialog only clears the flag and leaves the form unchanged.
    if (showCancelDialog.value) {
        QSWDialogCancelCreateWorkout(
            onYes = {
                onCancel()
                onDismiss()
            },
            onDismiss = {
                showCancelDialog.value = false
            }
        )
    }
    // Informational only, with a single OK button. Clearing the flag returns the user to the form
    // with the entered values intact.
    if (showNameDialog.value) {
        QSWCommonDialog(
            title = stringResource(id = R.string.qsw_dialog_enter_workout_name_title),
            message = stringResource(id = R.string.qsw_dialog_enter_workout_name_message),
            positiveText = stringResource(id = R.string.ok),
            onDismiss = {
                showNameDialog.value = false
            }
        )
    }

    // Keyed on uiModel, so the effect restarts whenever the collected state is not equal to the
    // previous one, for example on each keystroke if the view model publishes a new model per
    // edit. States with a blank name are not forwarded, so clearing the name sends nothing further
    // to QuickStartWorkoutViewModel.
    LaunchedEffect(uiModel) {
        if (uiModel.name.text.isNotBlank()) {
            quickStartWorkoutViewModel.saveInfoCreateWorkout(uiModel)
        }
    }
}

private fun showImagePickerDialog(
    imagePickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    documentLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    context: Context
) {
    try {
        // CATEGORY_OPENABLE limits results to content that can be opened as a stream through
        // ContentResolver.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // launch throws ActivityNotFoundException when no app handles the intent, which is what
        // sends control to the catch below.
        imagePickerLauncher.launch(intent)
    } catch (e: Exception) {
        e.printDebugStackTrace()
        try {
            // OpenDocument takes its MIME filter as an array; the chosen URI arrives in
            // documentLauncher's callback, where null is ignored.
            documentLauncher.launch(arrayOf("image/*"))
        } catch (e1: Exception) {
            e1.printDebugStackTrace()
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * Stateless form body. It reads only uiModel and categories and reports every action through
 * callbacks, which lets the Preview render it with default models. As a ColumnScope extension it
 * can use Modifier.align(Alignment.End) on the close icon, and it must be called inside a Column.
 */
@Composable
private fun ColumnScope.Content(
    uiModel: QSWCreateWorkoutUiModel,
    categories: QSWLoadCategoryUiModel,
    onUpdateWorkoutName: (TextFieldValue) -> Unit,
    onUpdateOverview: (TextFieldValue) -> Unit,
    onCategorySelected: (QSWCategoryUiModel) -> Unit,
    onSelectCoverImage: () -> Unit,
    onRemoveCoverImage: () -> Unit,
    onLoadCoverImageFail: () -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    onReloadCategories: () -> Unit
) {
    // The close icon calls onCancel just like the Cancel button, so it leads to the confirmation
    // dialog rather than closing the sheet.
    ClickableScaleBox(
        modifier = Modifier.align(Alignment.End),
        onClick = {
            onCancel()
        },
        content = {
            Icon(
                painter = painterResource(R.drawable.baseline_close_24),
                contentDescription = "Close",
                modifier = Modifier
                    .padding(10.dp)
                    .size(28.dp)
                    .clip(CircleShape),
                tint = DraneliaTheme.colorScheme.primary,
            )
        }
    )

    // Caps the form at 90% of the available height. Inside, the scrolling column takes weight(1f),
    // meaning whatever remains after the fixed 140 dp footer, so Save and Cancel stay visible
    // while the fields scroll.
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.9f)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Text(
                text = stringResource(id = R.string.workout_name),
                style = AppTypography.fontSize15LineHeight20FontWeight500
                    .copy(color = colorResource(id = R.color.light_191c1b_dark_ffffff))
            )
            // Controlled field. It shows uiModel.name, and every edit goes through
            // onUpdateWorkoutName, so the text changes only once the view model publishes the new
            // value. TextFieldValue carries the selection as well as the text.
            QSWTextField(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.padding_8))
                    .fillMaxWidth(),
                value = uiModel.name,
                placeHolderText = stringResource(id = R.string.placeholder_workout_name),
                onValueChanged = onUpdateWorkoutName,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Done,
            )
            Text(
                text = stringResource(id = R.string.category_optional),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_16)),
                style = AppTypography.fontSize15LineHeight20FontWeight500
                    .copy(color = colorResource(id = R.color.light_191c1b_dark_ffffff))
            )
            // Any state other than LOADING or FAIL shows the dropdown with whatever
            // categories.data holds.
            when (categories.state) {
                ScreenState.LOADING -> {
                    LoadingView()
                }

                ScreenState.FAIL -> {
                    // A tap anywhere in the failure view calls onReloadCategories, which asks the
                    // view model to fetch categories again. The state it emits next decides what
                    // appears here.
                    LoadDataFailView(onRetry = onReloadCategories)
                }

                else -> {
                    // uiModel.category.name is shown as it stands, whatever it holds when no
                    // category has been chosen. hasSelectedCategory() only seeds the dropdown's
                    // local highlight flag.
                    CategoryDropDown(
                        modifier = Modifier
                            .padding(top = dimensionResource(id = R.dimen.padding_8))
                            .fillMaxWidth(),
                        isAnyItemSelected = uiModel.hasSelectedCategory(),
                        selectedText = uiModel.category.name,
                        data = categories.data,
                        onItemSelected = { _, category ->
                            onCategorySelected(category)
                        }
                    )
                }
            }
            Text(
                text = stringResource(id = R.string.workout_overview_optional),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_16)),
                style = AppTypography.fontSize15LineHeight20FontWeight500
                    .copy(color = colorResource(id = R.color.light_191c1b_dark_ffffff))
            )
            // Multi-line overview field with up to 10 lines and ImeAction.Default instead of the
            // name field's Done, inside a fixed-height box.
            QSWTextField(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.padding_8))
                    .fillMaxWidth()
                    .height(dimensionResource(id = R.dimen.size_200)),
                value = uiModel.overview,
                placeHolderText = stringResource(id = R.string.placeholder_workout_overview_optional),
                onValueChanged = onUpdateOverview,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Default,
                maxLines = 10,
            )
            Text(
                text = stringResource(id = R.string.cover_photo_optional),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_16)),
                style = AppTypography.fontSize15LineHeight20FontWeight500
                    .copy(color = colorResource(id = R.color.light_191c1b_dark_ffffff))
            )
            // The two hasCoverImage branches exclude each other. With no image only Browse is
            // shown; with an image only the preview and its delete icon are shown.
            if (!uiModel.hasCoverImage()) {
                ClickableScaleBox(
                    modifier = Modifier,
                    0.9f,
                    onClick = {
                        onSelectCoverImage.invoke()
                    },
                    content = {
                        Text(
                            text = stringResource(R.string.browse),
                            modifier = Modifier
                                .padding(top = dimensionResource(R.dimen.padding_8))
                                .clip(RoundedCornerShape(AppDimension.radius30))
                                .border(
                                    width = dimensionResource(R.dimen.border_1),
                                    color = DraneliaTheme.colorScheme.primary,
                                    shape = RoundedCornerShape(AppDimension.radius30),
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen.padding_16),
                                    vertical = dimensionResource(R.dimen.padding_8),
                                ),
                            color = DraneliaTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                            style = SfProTextTypography.fontSize17LineHeight22FontWeight600,
                        )
                    }
                )
            }
            // Once the model reports no cover image, for example after the delete icon or a failed
            // load, this box is replaced by the Browse button.
            if (uiModel.hasCoverImage()) {
                Box(
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.padding_8))
                        .fillMaxWidth()
                        .height(dimensionResource(id = R.dimen.size_200))
                        .drawBehind {
                            // With no size, offset or corner radius given, the rectangle spans the
                            // whole box with square corners. The dash pattern of 10 px on and 10
                            // px off gives a dashed 2 px outline in half-opacity black. The
                            // image's 2 dp padding keeps the picture from covering that outline.
                            drawRoundRect(
                                color = Color.Black.copy(alpha = 0.5f),
                                style = Stroke(
                                    width = 2f,
                                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                                )
                            )
                        }
                ) {
                    // Cover image
                    AppImage(
                        model = uiModel.coverImageUri,
                        modifier = Modifier
                            .padding(2.dp)
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop,
                        placeholder = R.drawable.error_photo,
                        onError = {
                            onLoadCoverImageFail()
                        },
                    )

                    // Delete button
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "delete",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(AppDimension.padding2)
                            .size(AppDimension.size30)
                            .padding(AppDimension.padding5)
                            .singleClick {
                                // Calls removeCoverImage() with no argument, whereas a failed
                                // image load reaches removeCoverImage(true) through AppImage's
                                // onError.
                                onRemoveCoverImage()
                            },
                        tint = DraneliaTheme.colorScheme.primary
                    )
                }
            }
            // Adds 100 dp of empty space at the end of the scrollable content, so the last field
            // can scroll up away from the footer edge.
            Spacer(modifier = Modifier.height(100.dp))
        }
        // Fixed 140 dp footer: 16 dp top padding, 50 dp Save, 8 dp gap and 50 dp Cancel make 124
        // dp, leaving 16 dp below the buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .topShadow(4.dp)
                .padding(horizontal = 16.dp)
        ) {
            // Save only reports the tap. The blank-name check and its dialog live in the sheet's
            // onSave handler, so this button has no enabled state of its own.
            ClickableScaleBox(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        color = DraneliaTheme.colorScheme.primary,
                        shape = RoundedCornerShape(32.dp)
                    ),
                0.8f,
                thresholdTimeDebounceClick = 500L,
                onClick = {
                    onSave()
                },
                content = {
                    Text(
                        text = stringResource(R.string.save),
                        modifier = Modifier.align(Alignment.Center),
                        style = SfProTextTypography.fontSize17LineHeight22FontWeight600.copy(
                            color = Color.White,
                            textAlign = TextAlign.Center,
                        ),
                    )
                }
            )

            // Cancel, the close icon and system back all raise the same confirmation dialog,
            // through onCancel or the BackHandler.
            ClickableScaleBox(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .border(
                        width = 1.dp,
                        color = DraneliaTheme.colorScheme.primary,
                        shape = RoundedCornerShape(32.dp)
                    ),
                0.8f,
                thresholdTimeDebounceClick = 500L,
                onClick = {
                    onCancel()
                },
                content = {
                    Text(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier.align(Alignment.Center),
                        style = AppTypography.fontSize17LineHeight22FontWeight600.copy(
                            color = DraneliaTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                        ),
                    )
                }
            )
        }
    }
}

/**
 * Category selector: a bordered row that toggles a popup list. The row's fill and text colours
 * switch to the selected palette once a category is chosen, either from the model's
 * isAnyItemSelected or immediately after a tap in the popup. thresholdClickAction is how long
 * isDismissing stays set after the popup closes; by default it is 600 ms, the same value as the
 * row's singleClick debounce.
 */
@Composable
private fun CategoryDropDown(
    modifier: Modifier = Modifier,
    isAnyItemSelected: Boolean,
    selectedText: String,
    data: DropDownData<QSWCategoryUiModel>,
    thresholdClickAction: Long = 600L,
    onItemSelected: ((Int, QSWCategoryUiModel) -> Unit)
) {
    val configuration = LocalConfiguration.current

    // Not keyed on configuration, so it keeps the width computed when first composed: screen width
    // minus 32 dp, for example 411 dp gives 379 dp. The 32 dp matches the form's 16 dp horizontal
    // padding on each side.
    val dropDownWidth = remember { (configuration.screenWidthDp - 32).dp }

    // Local copy of isAnyItemSelected. It is recreated from the parameter whenever that value
    // changes, and an item tap sets it to true directly so the highlighted colours appear before
    // the parent's model updates.
    val isEverSelectAnyItem = remember(isAnyItemSelected) { mutableStateOf(isAnyItemSelected) }
    val scope = rememberCoroutineScope()
    // The single flag for whether the popup is open, read through lambdas by both PopUpDropDown
    // and AnimatedDropDownIcon.
    val expanded = remember { mutableStateOf(false) }
    // Set right after the menu is dismissed so the same click does not reopen it
    val isDismissing = remember { mutableStateOf(false) }

    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.radius_8)))
                .border(
                    width = dimensionResource(id = R.dimen.border_1),
                    color = if (isEverSelectAnyItem.value) DraneliaTheme.colorScheme.primary else colorResource(
                        id = R.color.normal_border_or_placeholder
                    ),
                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.radius_8))
                )
                .background(color = if (isEverSelectAnyItem.value) DraneliaTheme.colorScheme.primary else Color.Transparent)
                .singleClick(debounceTime = 600L) {
                    // Three cases. Closed and not dismissing, the tap opens the popup. Open, the
                    // tap closes it. Closed while isDismissing is set, as when the popup has just
                    // closed from this same tap outside it, the popup stays closed. The flag is
                    // cleared afterwards in every case, so the next tap opens normally even before
                    // the timer fires.
                    if (!isDismissing.value && !expanded.value) {
                        expanded.value = !expanded.value
                    } else {
                        if (expanded.value) {
                            expanded.value = !expanded.value
                        }
                    }
                    isDismissing.value = false
                }
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // isSelectedProvider is read when SelectedText composes, choosing the contrasting text
            // colour for the filled row or the normal colour for the outlined one.
            SelectedText(
                modifier = Modifier.weight(1f),
                selectedText = selectedText,
                isSelectedProvider = { isEverSelectAnyItem.value }
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The arrow follows expanded and uses the same contrasting tint as the text once a
            // category is selected.
            AnimatedDropDownIcon(
                tintProvider = {
                    if (isEverSelectAnyItem.value) colorResource(id = R.color.light_ffffff_dark_191c1b)
                    else colorResource(id = R.color.light_191c1b_dark_ffffff)
                },
                isPopupOpened = { expanded.value }
            )
        }

        // The items lambda returns the data passed in this composition, so the list and
        // selectedIndex always come from the parent's current categories.
        PopUpDropDown(
            popupWidth = dropDownWidth,
            itemsProvider = { data },
            backgroundColor = colorResource(id = R.color.dropdown_menu_background_state_normal),
            expandedProvider = { expanded.value },
            onDismiss = {
                if (expanded.value) {
                    // Only the closing of an open popup sets isDismissing. The coroutine clears it
                    // after thresholdClickAction (600 ms by default) in case no row tap follows,
                    // and it is tied to this composable's scope.
                    isDismissing.value = true
                    scope.launch {
                        delay(thresholdClickAction)
                        isDismissing.value = false
                    }
                }
                expanded.value = false
            },
            itemComposable = { index, item, onDropDownItemClicked ->
                AppDropDownItem(
                    text = item.name,
                    isSelected = { data.selectedIndex == index },
                    onItemClicked = {
                        if (!isEverSelectAnyItem.value) {
                            // The local flag flips before the parent is notified, so the row's
                            // fill and text colours change on this same tap.
                            isEverSelectAnyItem.value = true
                        }
                        onItemSelected.invoke(index, item)
                        onDropDownItemClicked()
                    }
                )
            }
        )
    }
}

/**
 * Single-line label, ellipsized at the end, coloured for either the filled (selected) or the
 * outlined (unselected) state of the category row.
 */
@Composable
private fun SelectedText(
    modifier: Modifier = Modifier,
    selectedText: String,
    isSelectedProvider: () -> Boolean
) {
    val style =
        SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
            color = if (isSelectedProvider()) {
                colorResource(id = R.color.light_ffffff_dark_191c1b)
            } else {
                colorResource(id = R.color.light_191c1b_dark_ffffff)
            },
            textAlign = TextAlign.Start
        )
    Text(
        text = selectedText,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style
    )
}

@Composable
private fun LoadingView() {
    // Spinner shown in place of the dropdown while categories load, with the same vertical padding
    // as the failure view.
    Box(
        modifier =
            Modifier
                .padding(vertical = dimensionResource(id = R.dimen.padding_8))
                .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = colorResource(R.color.colorPrimary))
    }
}

@Composable
private fun LoadDataFailView(onRetry: () -> Unit) {
    // singleClick sits on the whole box, so the message, the icon and the "click to retry" text
    // all trigger onRetry.
    Box(
        modifier =
            Modifier
                .padding(vertical = dimensionResource(id = R.dimen.padding_8))
                .fillMaxWidth()
                .singleClick { onRetry.invoke() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(id = R.string.unable_to_load_data),
                style = AppTextStyle.size16Bold.copy(
                    color = colorResource(id = R.color.light_191c1b_dark_ffffff)
                ),
                textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier
                    .padding(top = dimensionResource(id = R.dimen.padding_10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_cardio_rest),
                    contentDescription = "retry",
                    tint = Color.Red
                )
                Text(
                    text = stringResource(id = R.string.click_to_retry),
                    modifier = Modifier.padding(start = dimensionResource(id = R.dimen.padding_10)),
                    style = AppTextStyle.size16.copy(
                        color = colorResource(id = R.color.light_191c1b_dark_ffffff)
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // Content is a ColumnScope extension, so the preview needs this Column. It renders default
    // models with no-op callbacks.
    Column(modifier = Modifier.fillMaxSize()) {
        Content(
            uiModel = QSWCreateWorkoutUiModel(),
            categories = QSWLoadCategoryUiModel(),
            onUpdateWorkoutName = {

            },
            onUpdateOverview = {

            },
            onCategorySelected = {

            },
            onSelectCoverImage = {

            },
            onRemoveCoverImage = {

            },
            onLoadCoverImageFail = {

            },
            onSave = {
            },
            onCancel = {
            },
            onReloadCategories = {

            }
        )
    }
}
