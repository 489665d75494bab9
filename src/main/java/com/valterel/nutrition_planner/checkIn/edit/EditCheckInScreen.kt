/*
 * The edit form collects five view-model flows and sends every edit back through a view-model
 * call; only the open tip dialog is held locally. Save calls editCheckIn with the context. When
 * editCheckInSuccessState turns true, an effect posts "reloadDietCheckIns" on the bus and pops the
 * back stack. While loading, a dimmed spinner layer covers the form and the save button is
 * disabled. The error, tip and photo-preview dialogs sit outside the main Box, and private helpers
 * draw titles, decimal fields, 1 to 5 sliders and goal rows.
 */
package com.valterel.nutrition_planner.checkIn.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.text.KeyboardOptions
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.valterel.nutrition_planner.R
import com.valterel.nutrition_planner.composecomponents.ErrorDialog
import com.valterel.nutrition_planner.uimodel.editcheckin.ActionableGoalUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.EditCheckInDialogState
import com.valterel.nutrition_planner.uimodel.editcheckin.MeasurementUnitType
import com.valterel.nutrition_planner.uimodel.editcheckin.TipInfoType
import com.valterel.nutrition_planner.uimodel.editcheckin.tipMessage
import com.valterel.nutrition_planner.utils.NotificationCenter
import com.dranelia.method.common.compose.dialog.FullScreenPreview
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.utils.AppDimension

/** At most this many photos go with a check-in, as on the check-in screen. */
private const val MAX_CHECK_IN_PHOTOS = 3

/**
 * The edit form of a past check-in: weight, measurements and their unit, the three ratings,
 * photos, notes and actionable goals. Save sends it through [EditCheckInViewModel.editCheckIn];
 * on success the check-in lists are told to reload and the screen closes.
 */
@Composable
fun EditCheckInScreen(
    viewModel: EditCheckInViewModel,
    navController: NavController?,
    onAddPhoto: () -> Unit,
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and any new value
    // recomposes the screen with it.
    val uiModel by viewModel.uiModelState.collectAsStateWithLifecycle()
    val isLoading by viewModel.loadingState.collectAsStateWithLifecycle()
    val errorMessage by viewModel.errorDialogState.collectAsStateWithLifecycle()
    val isEditSuccess by viewModel.editCheckInSuccessState.collectAsStateWithLifecycle()
    val dialogState by viewModel.dialogState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The tip shown is kept in remember rather than rememberSaveable, so an activity recreation
    // closes an open tip.
    var tipInfo by remember { mutableStateOf<TipInfoType?>(null) }

    // Keyed on isEditSuccess, so the block reruns only when the flag changes. The first run with
    // false does nothing.
    LaunchedEffect(isEditSuccess) {
        if (isEditSuccess) {
            // The bus is reached through a safe call, so a null center skips the post but the
            // screen still closes. The event name must match the one the check-in lists listen
            // for.
            NotificationCenter.defaultCenter()?.postNotification("reloadDietCheckIns")
            // The notification is posted before leaving, so the lists are asked to reload by the
            // time this screen is popped.
            navController?.popBackStack()
        }
    }

    // One text colour is resolved here and passed to every helper, so titles, labels and icons all
    // match.
    val textColor = colorResource(R.color.colorText)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.colorBackground))
    ) {
        // The header row takes its natural height and the form below takes the rest through
        // weight(1f), so only the form scrolls while the back button stays put.
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppDimension.padding8),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { navController?.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back), tint = textColor)
                }
                Text(
                    text = stringResource(R.string.np_edit_check_in_title),
                    style = AppTextStyle.size18Bold.copy(color = textColor),
                )
            }

            // Padding comes after verticalScroll, so it is applied to the scrolled content rather
            // than around the scroll viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = AppDimension.padding16),
                verticalArrangement = Arrangement.spacedBy(AppDimension.padding12),
            ) {
                // Weight
                SectionTitle(stringResource(R.string.np_edit_check_in_weight), textColor)
                // A blank previous weight means there is none to compare with, so the line is left
                // out.
                if (uiModel.previousWeight.weight.isNotBlank()) {
                    Text(
                        text = stringResource(
                            R.string.np_edit_check_in_previous_weight,
                            uiModel.previousWeight.getWeightDisplay(),
                            uiModel.previousWeight.date
                        ),
                        style = AppTextStyle.size14.copy(color = textColor),
                    )
                }
                // Only the typed text goes to updateWeight. The field then shows whatever the view
                // model stores back into newWeight.weight.
                OutlinedTextField(
                    value = uiModel.newWeight.weight,
                    onValueChange = { viewModel.updateWeight(it.text) },
                    label = { Text(stringResource(R.string.np_edit_check_in_new_weight, uiModel.newWeight.unit)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The difference line is shown only when the view model produced non-blank text
                // for it.
                uiModel.newWeight.getWeightDifferenceDisplay().takeIf { it.isNotBlank() }?.let {
                    Text(text = it, style = AppTextStyle.size14.copy(color = textColor))
                }

                // Measurements
                SectionTitle(stringResource(R.string.np_edit_check_in_measurements), textColor)
                Row(horizontalArrangement = Arrangement.spacedBy(AppDimension.padding8)) {
                    // There is one chip per MeasurementUnitType entry, and the one equal to
                    // measurement.unit is drawn selected. Tapping a chip asks the view model to
                    // change the unit.
                    MeasurementUnitType.entries.forEach { unit ->
                        FilterChip(
                            selected = uiModel.measurement.unit == unit,
                            onClick = { viewModel.updateMeasurementUnit(unit) },
                            label = { Text(unit.value) },
                        )
                    }
                }
                // Each measurement field forwards only its text to its own update method on the
                // view model.
                MeasurementField(stringResource(R.string.np_measurement_arm), uiModel.measurement.arm, viewModel::updateMeasurementArm)
                MeasurementField(stringResource(R.string.np_measurement_thigh), uiModel.measurement.thigh, viewModel::updateMeasurementThigh)
                MeasurementField(stringResource(R.string.np_measurement_waist), uiModel.measurement.waist, viewModel::updateMeasurementWaist)
                MeasurementField(stringResource(R.string.np_measurement_hip), uiModel.measurement.hip, viewModel::updateMeasurementHip)
                // The neck field appears only when the model's isShowNeck flag is set.
                if (uiModel.measurement.isShowNeck) {
                    MeasurementField(stringResource(R.string.np_measurement_neck), uiModel.measurement.neck, viewModel::updateMeasurementNeck)
                }
                MeasurementField(stringResource(R.string.np_measurement_chest), uiModel.measurement.chest, viewModel::updateMeasurementChest)

                // Ratings, 1 to 5
                RatingRow(stringResource(R.string.np_rating_sleep_quality), uiModel.sleepQuality, textColor, viewModel::updateSleepQuality) {
                    // This trailing lambda is the row's info action. Setting tipInfo opens the tip
                    // dialog drawn at the end of the screen.
                    tipInfo = TipInfoType.SLEEP_QUALITY
                }
                RatingRow(stringResource(R.string.np_rating_mood), uiModel.mood, textColor, viewModel::updateMood) {
                    tipInfo = TipInfoType.MOOD
                }
                RatingRow(stringResource(R.string.np_rating_appetite), uiModel.appetite, textColor, viewModel::updateAppetite) {
                    tipInfo = TipInfoType.APPETITE
                }

                // Photos
                SectionTitle(stringResource(R.string.np_edit_check_in_photos), textColor)
                // The list is read once, so the item count, the keys and the content all see the
                // same photos.
                val photos = uiModel.photos
                LazyRow(horizontalArrangement = Arrangement.spacedBy(AppDimension.padding8)) {
                    // The row content is built once per LazyRow pass with the list and both
                    // callbacks. It is then invoked per index with the item scope.
                    val content = PhotoItemContent(
                        items = photos,
                        onPhotoClicked = viewModel::previewImagesStartAt,
                        onDeletePhoto = viewModel::deletePhoto,
                    )
                    // The key joins the index and the image data. Equal images at different
                    // positions therefore stay distinct, but a shift renames the key: deleting the
                    // first of [a, b] turns b's key from "1-b" into "0-b".
                    items(
                        count = photos.size,
                        key = IndexedItemKey({ index, item -> "$index-${item.getImageData()}" }, photos),
                        contentType = IndexedItemContentType(photos),
                    ) { index -> content(this, index) }
                    // The add tile shows only below the limit. With 2 photos it appears; with 3 it
                    // is gone.
                    if (photos.size < MAX_CHECK_IN_PHOTOS) {
                        item {
                            Box(
                                modifier = Modifier
                                    .size(AppDimension.size100)
                                    .background(Color.Gray.copy(alpha = 0.2f))
                                    .clickable { onAddPhoto() },
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.np_edit_check_in_add_photo), tint = textColor)
                            }
                        }
                    }
                }

                // Notes
                SectionTitle(stringResource(R.string.np_edit_check_in_notes), textColor)
                // The notes field is bound to descriptionYourGoal, and each change is handed
                // straight to the view model.
                OutlinedTextField(
                    value = uiModel.descriptionYourGoal,
                    onValueChange = viewModel::updateDescriptionYourGoal,
                    modifier = Modifier.fillMaxWidth(),
                )

                // Actionable goals
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SectionTitle(stringResource(R.string.np_edit_check_in_actionable_goals), textColor)
                    IconButton(onClick = { tipInfo = TipInfoType.ACTIONABLE_GOAL }) {
                        Icon(Icons.Filled.Info, contentDescription = null, tint = textColor)
                    }
                }
                // Template text is updated by index, while add, complete and delete pass the goal
                // itself. Each lambda captures its own iteration's index and goal.
                uiModel.actionableGoal.forEachIndexed { index, goal ->
                    GoalRow(
                        goal = goal,
                        textColor = textColor,
                        onTemplateChanged = { viewModel.updateActionableGoalTemplateTextValue(index, it) },
                        onAdd = { viewModel.addActionableGoalItem(goal) },
                        onComplete = { viewModel.completedGoal(goal) },
                        onDelete = { viewModel.deleteActionableGoal(goal) },
                    )
                }
                // Completed goals get no-op template, add and complete actions, so delete is the
                // only action wired to the view model for them.
                if (uiModel.isShowCompletedGoalView) {
                    SectionTitle(stringResource(R.string.np_edit_check_in_completed_goals), textColor)
                    uiModel.completedGoal.forEach { goal ->
                        GoalRow(
                            goal = goal,
                            textColor = textColor,
                            onTemplateChanged = {},
                            onAdd = {},
                            onComplete = {},
                            onDelete = { viewModel.deleteCompletedGoal(goal) },
                        )
                    }
                }

                // The button is disabled while loading, so a second tap cannot start another edit
                // while one is running.
                Button(
                    onClick = { viewModel.editCheckIn(context) },
                    enabled = !isLoading,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.np_edit_check_in_save))
                }
                Spacer(modifier = Modifier.height(AppDimension.padding24))
            }
        }

        // Later children of a Box are drawn above earlier ones, so this dimmed layer covers the
        // whole form.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator()
            }
        }
    }

    // The error dialog shows whenever a message is present. Dismissing it calls hideErrorDialog.
    errorMessage?.let { message ->
        ErrorDialog(message = message, onDismissListener = { viewModel.hideErrorDialog() })
    }

    // Both the outside-tap dismissal and the OK button clear tipInfo, which closes the dialog.
    tipInfo?.let { tip ->
        AlertDialog(
            onDismissRequest = { tipInfo = null },
            confirmButton = { TextButton(onClick = { tipInfo = null }) { Text(stringResource(R.string.ok)) } },
            text = { Text(tip.tipMessage) },
        )
    }

    (dialogState as? EditCheckInDialogState.PreviewPhotos)?.let { preview ->
        FullScreenPreview(
            previewUiItems = preview.previewUiItems,
            startIndex = preview.startIndex,
            onDismiss = { viewModel.closeDialog() },
        )
    }
}

/**
 * Every section heading uses the same bold style with the colour passed in.
 */
@Composable
private fun SectionTitle(text: String, color: Color) {
    Text(text = text, style = AppTextStyle.size16Bold.copy(color = color))
}

/**
 * The field displays the full TextFieldValue but reports only its text, so any cursor or selection
 * comes back from the stored value.
 */
@Composable
private fun MeasurementField(label: String, value: TextFieldValue, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = { onChange(it.text) },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * A titled slider for a rating from 1 to 5. The info button beside the title calls onInfo.
 */
@Composable
private fun RatingRow(
    title: String,
    value: Int,
    textColor: Color,
    onChange: (Int) -> Unit,
    onInfo: () -> Unit,
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The title shows the current rating, for example "Mood: 4".
            Text(text = "$title: $value", style = AppTextStyle.size14Bold.copy(color = textColor))
            IconButton(onClick = onInfo) {
                Icon(Icons.Filled.Info, contentDescription = null, tint = textColor)
            }
        }
        // With valueRange 1..5 and steps = 3 there are five stops: 1, 2, 3, 4 and 5. Values snap
        // to whole numbers, so toInt keeps them, and coerceIn holds the result in 1..5; a raw 3.0
        // becomes 3.
        Slider(
            value = value.toFloat(),
            onValueChange = { onChange(it.toInt().coerceIn(1, 5)) },
            valueRange = 1f..5f,
            steps = 3,
        )
    }
}

/**
 * Draws one goal row. A template row is a text field with the suggestion as placeholder plus an
 * add button. Any other row is a check box, the goal title and a delete button.
 */
@Composable
private fun GoalRow(
    goal: ActionableGoalUiModel,
    textColor: Color,
    onTemplateChanged: (TextFieldValue) -> Unit,
    onAdd: () -> Unit,
    onComplete: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The template flag alone decides the layout, and each branch uses only its own callbacks.
        if (goal.isTemplate) {
            // A suggestion: its text becomes a new goal when added.
            OutlinedTextField(
                value = goal.templateTextFieldValue,
                onValueChange = onTemplateChanged,
                placeholder = { Text(goal.goalTitleTemplate) },
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onAdd) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.np_edit_check_in_add_goal), tint = textColor)
            }
        } else {
            // Only ticking an open goal calls onComplete, and unticking does nothing. Because
            // checked stays bound to goal.isCompleted, the box shows the model's state again on
            // the next recomposition.
            Checkbox(
                checked = goal.isCompleted,
                onCheckedChange = { checked -> if (checked && !goal.isCompleted) onComplete() },
            )
            Text(
                text = goal.goalTitleDisplay,
                style = AppTextStyle.size14.copy(color = textColor),
                modifier = Modifier.weight(1f),
            )
            // Keeps a gap between the weighted title and the delete button.
            Spacer(modifier = Modifier.width(AppDimension.padding8))
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.np_edit_check_in_delete_goal), tint = textColor)
            }
        }
    }
}
