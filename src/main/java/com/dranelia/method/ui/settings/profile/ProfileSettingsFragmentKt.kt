/*
 * Shows a user's profile picture in a rounded frame on a settings screen, loading it from a URL
 * with Coil, and provides a placeholder layout for the whole screen while it loads.
 * AnimatedUserImage keeps the last successfully loaded painter in remembered state, so a reload
 * keeps showing the old picture instead of flashing the shimmer again. On a load error it shows a
 * text fallback in a bordered frame. Each visible picture or fallback calls the same click
 * callback when enabled. The remaining small functions read or write Compose state holders, or
 * pass their arguments on to other screen composables.
 */
package com.dranelia.method.ui.settings.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import coil.size.Size
import com.dranelia.method.androidHelper.dialog.DialogState
import com.dranelia.method.ui.settings.components.SettingsThemeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
private fun AnimatedUserImage(
    imgUrl: String?,
    textF: String,
    onButtonClick: () -> Unit,
    enabled: Boolean
) {
    val settingsTheme = LocalSettingsTheme.current
    // Corners of 90dp make any box up to 180dp across a full circle or capsule, because the corner
    // radius is capped at half the shorter side.
    val shape = RoundedCornerShape(90.dp)
    // Last successfully loaded painter, kept so a reload does not fall back to the shimmer
    var painterLocal by remember { mutableStateOf<Painter?>(null) }

    SubcomposeAsyncImage(
        model = imgUrl,
        contentDescription = "User profile image",
        modifier = Modifier
    ) {
        // Keyed on the painter being drawn, so the effect runs again only when that painter
        // changes, and it copies a Success painter into painterLocal.
        LaunchedEffect(painter.state.painter) {
            val currentState = painter.state
            if (currentState is AsyncImagePainter.State.Success) {
                painterLocal = currentState.painter
            }
        }
        // Copied into a local val because the delegated var cannot be smart-cast to non-null in
        // the branch below.
        val cachedPainter = painterLocal
        // Branch order matters. Loading with no cached picture shows the shimmer. An error shows
        // the text even if a picture is cached. A cached painter wins over a fresh Success. On
        // first load the states run Loading → shimmer, then Success with the cache still null →
        // SubcomposeAsyncImageContent, then the effect fills the cache → Image. If imgUrl later
        // changes, Loading with a non-null cache skips the shimmer and keeps the old Image.
        if ((painter.state is AsyncImagePainter.State.Empty || painter.state is AsyncImagePainter.State.Loading)
            && painterLocal == null
        ) {
            // shimmer while loading and nothing was shown before
            AppShimmer {
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp)
                        .shimmerAnimationWithShape(shape = shape)
                )
            }
        } else if (painter.state is AsyncImagePainter.State.Error) {
            // error - show the text fallback inside a bordered circle
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .clip(shape)
                    .singleClick(enabled = enabled) { onButtonClick() }
                    .border(4.dp, settingsTheme.primary, shape),
                contentAlignment = Alignment.Center
            ) {
                // The text comes from textF, so what the fallback says is set entirely by the
                // caller.
                Text(
                    text = textF,
                    modifier = Modifier.align(Alignment.Center),
                    color = settingsTheme.primary,
                    style = TextStyle(
                        fontSize = 48.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                        letterSpacing = 0.48.sp,
                        lineHeight = 48.sp
                    )
                )
            }
        } else if (cachedPainter != null) {
            // ContentScale.Crop fills the clipped circle without letterboxing.
            Image(
                painter = cachedPainter,
                contentDescription = "User profile image",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .clip(shape)
                    .singleClick(enabled = enabled) { onButtonClick() },
                contentScale = ContentScale.Crop
            )
        } else if (painter.state is AsyncImagePainter.State.Success) {
            // Drawn only in the single composition between the Success state and the effect
            // filling the cache.
            SubcomposeAsyncImageContent(
                modifier = Modifier
                    .fillMaxSize()      // ← fill the outer box
                    .padding(8.dp)
                    .clip(shape)
                    .singleClick(enabled = enabled) { onButtonClick() }
            )
        }
    }
}

/**
 * Needs the caller's ColumnScope because align(Alignment.CenterHorizontally) is only available
 * inside a Column's scope.
 */
@Composable
internal fun ScreenShimmer(columnScope: ColumnScope) {

    val settingsTheme = LocalSettingsTheme.current

    AppShimmer {

        Spacer(Modifier.height(16.dp))
        Spacer(
            modifier = columnScope.run {
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(120.dp)
            }
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(120.dp),
                    color = settingsTheme.itemBg
                )
        )
        // A 723dp-tall card, inset 16dp on each side, stands in for the rest of the screen's
        // content.
        Spacer(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .height(723.dp)
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(16.dp),
                    color = settingsTheme.itemBg
                )
        )
    }
}

// Small state readers and writers, and the wrappers that forward arguments to the
// screen, dialog, top bar, image, shimmer and section composables.
private fun profileSettingsDialogState(value: MutableState<DialogState>) = value.value

// Runs the dismiss callback in a coroutine on the given scope.
private fun launchDialogDismiss(scope: CoroutineScope, onDismiss: () -> Unit) {
    // Returns without waiting, so onDismiss runs later on the scope's dispatcher and is cancelled
    // if the scope is cancelled first.
    scope.launch { onDismiss() }
}

/**
 * Same plain read as topBarFloat2; each returns the current value, which registers a snapshot read
 * when called during composition.
 */
private fun topBarFloat1(value: State<Float>) = value.value

private fun topBarFloat2(value: State<Float>) = value.value

/**
 * Internal, unlike the other helpers, so it can be used from elsewhere in the module.
 */
internal fun animatedUserImageSetPainter(value: MutableState<Painter>, next: Painter) { value.value = next }

private fun animatedUserImageFloat(value: State<Float>) = value.value

/**
 * Writes through intValue, so the Int is not boxed.
 */
private fun profileFieldSetInt(value: MutableIntState, next: Int) { value.intValue = next }

/**
 * Replacing the whole DialogState triggers recomposition of readers of this state.
 */
private fun profileSettingsDialogSetState(value: MutableState<DialogState>, next: DialogState) { value.value = next }

@Composable private fun animatedUserImageWrapper(modifier: Modifier, primary: String, secondary: String, size: Size, flag: Boolean, color: Long, onClick: () -> Unit) = AnimatedUserImage(modifier, primary, secondary, size, flag, color, onClick)

/**
 * This forwards by name: ProfileField has no maxLines or readOnly, so those two are not passed on.
 */
@Composable private fun profileFieldWrapper(modifier: Modifier, label: String, value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, placeholder: String, enabled: Boolean, maxLines: Int, singleLine: Boolean, minLines: Int, readOnly: Boolean, scrollState: ScrollState) = ProfileField(modifier = modifier, label = label, textFieldValue = value, onValueChange = onValueChange, placeholderText = placeholder, enabled = enabled, singleLine = singleLine, minLines = minLines, scrollState = scrollState)

/**
 * The data is passed as a lambda returning the StateFlow, so ProfileSettingsDialog decides when to
 * read it.
 */
@Composable private fun profileSettingsDialogWrapper(dataFlow: () -> StateFlow<ProfileSettingsDialogData>, onDismiss: () -> Unit) = ProfileSettingsDialog(dataFlow, onDismiss)

/**
 * The caller's ColumnScope goes straight to ScreenShimmer for horizontal alignment.
 */
@Composable private fun screenShimmerWrapper(scope: ColumnScope) = ScreenShimmer(scope)

/**
 * Passes the theme data explicitly rather than through LocalSettingsTheme.
 */
@Composable private fun sectionNameWrapper(option: String, data: SettingsThemeData) = SectionName(option, data)

/**
 * The back action is a separate callback passed alongside the NavController.
 */
@Composable private fun topBarWrapper(controller: NavController, data: ProfileSettingsUiData, onBack: () -> Unit) = TopBar(controller, data, onBack)
