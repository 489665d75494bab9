package com.dranelia.method.ui.settings.profile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import coil.size.Size
import com.dranelia.method.androidHelper.dialog.DialogState
import com.dranelia.method.ui.settings.components.SettingsThemeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Small state readers and writers, and the wrappers that forward arguments to the
// screen, dialog, top bar, image, shimmer and section composables.
private fun profileSettingsDialogState(value: MutableState<DialogState>) = value.value

// Runs the dismiss callback in a coroutine on the given scope.
private fun launchDialogDismiss(scope: CoroutineScope, onDismiss: () -> Unit) {
    // The call returns before the dismiss runs, and the callback is skipped if the scope is
    // already cancelled.
    scope.launch { onDismiss() }
}

/**
 * Reading value during composition subscribes the caller to recomposition when it changes.
 */
private fun topBarFloat1(value: State<Float>) = value.value

private fun topBarFloat2(value: State<Float>) = value.value

internal fun animatedUserImageSetPainter(value: MutableState<Painter>, next: Painter) { value.value = next }

private fun animatedUserImageFloat(value: State<Float>) = value.value

/**
 * Writing intValue keeps the Int unboxed.
 */
private fun profileFieldSetInt(value: MutableIntState, next: Int) { value.intValue = next }

private fun profileSettingsDialogSetState(value: MutableState<DialogState>, next: DialogState) { value.value = next }

@Composable private fun animatedUserImageWrapper(modifier: Modifier, primary: String, secondary: String, size: Size, flag: Boolean, color: Long, onClick: () -> Unit) = AnimatedUserImage(modifier, primary, secondary, size, flag, color, onClick)

/**
 * This forwards by position too: maxLines and minLines are both Int, and enabled, singleLine and
 * readOnly are all Boolean, so a swapped order still compiles.
 */
@Composable private fun profileFieldWrapper(modifier: Modifier, label: String, value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, placeholder: String, enabled: Boolean, maxLines: Int, singleLine: Boolean, minLines: Int, readOnly: Boolean, scrollState: ScrollState) = ProfileField(modifier, label, value, onValueChange, placeholder, enabled, maxLines, singleLine, minLines, readOnly, scrollState)

@Composable private fun profileSettingsDialogWrapper(dataFlow: () -> StateFlow<ProfileSettingsDialogData>, onDismiss: () -> Unit) = ProfileSettingsDialog(dataFlow, onDismiss)

/**
 * Arguments are passed by position, and all seven action callbacks share the type (Any?) -> Unit,
 * so reordering parameters on either side would silently swap handlers without a compile error.
 */
@Composable private fun profileSettingsScreenWrapper(onBack: () -> Unit, controller: NavController, onCancel: () -> Unit, onSave: () -> Unit, onAction1: (Any?) -> Unit, onAction2: (Any?) -> Unit, onAction3: (Any?) -> Unit, onAction4: (Any?) -> Unit, onAction5: (Any?) -> Unit, onAction6: (Any?) -> Unit, onAction7: (Any?) -> Unit) = ProfileSettingsScreen(onBack, controller, onCancel, onSave, onAction1, onAction2, onAction3, onAction4, onAction5, onAction6, onAction7)

@Composable private fun screenShimmerWrapper(scope: ColumnScope) = ScreenShimmer(scope)

@Composable private fun sectionNameWrapper(option: String, data: SettingsThemeData) = SectionName(option, data)

@Composable private fun topBarWrapper(controller: NavController, data: ProfileSettingsUiData, onBack: () -> Unit) = TopBar(controller, data, onBack)
