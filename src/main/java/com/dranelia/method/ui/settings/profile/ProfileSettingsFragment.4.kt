package com.dranelia.method.ui.settings.profile

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun launchHideSheet(
    scope: CoroutineScope,
    state: SheetState,
    showSheet: MutableState<Boolean>
) {
    // state.hide() suspends until the slide-out animation ends, so the flag is cleared only
    // afterwards. Clearing it first would drop the sheet from composition with no exit animation.
    // If this coroutine is cancelled during hide(), the flag stays true.
    scope.launch {
        state.hide()
        showSheet.value = false
    }
}

// Top bar with the back button, the title, and the save button that turns into a
// progress indicator while the new profile is being submitted.
@Composable
private fun TopBar(
    controller: NavController?,
    data: ProfileSettingsUiData,
    onSubmit: () -> Unit,
) {
    val LocalSettingsTheme = LocalSettingsTheme.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        val icon = painterResource(R.drawable.ic_arrow_left_round)
        Icon(
            painter = icon,
            contentDescription = stringResource(R.string.back_button),
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(43.42.dp, 48.dp)
                .singleClick(onClick = remember(controller) { { controller?.popBackStackSafe() } })
                .padding(horizontal = 16.dp, vertical = 14.dp),
            tint = LocalSettingsTheme.primary,
        )
        Text(
            text = stringResource(R.string.settings),
            modifier = Modifier.align(Alignment.Center),
            style = LocalSettingsTheme.screenTitleStyle,
        )

        // The save text is active only on a loaded screen with no submit in flight. In any other
        // screen state, both it and the spinner are hidden.
        val saveTextClickable = data.state == ScreenStateV2.SUCCESS &&
            !data.isSubmittingNewProfile

        // This is the complement of saveTextClickable within SUCCESS, so at most one of the two is
        // ever shown. They swap in the same slot.
        val isSubmittingNewProfile = data.state == ScreenStateV2.SUCCESS &&
            data.isSubmittingNewProfile

        val saveTextTransition = animateFloatAsState(
            targetValue = if (saveTextClickable) 1f else 0f,
            animationSpec = tween(400), label = "transform_save_button",
        )
        val submitTransition = animateFloatAsState(
            targetValue = if (isSubmittingNewProfile) 1f else 0f,
            animationSpec = tween(500), label = "transform_submitting_profile",
        )
        // The text and the spinner overlap here, so the Box keeps its size whichever one is
        // visible.
        Box(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 8.dp)) {
            Text(
                text = stringResource(R.string.save),
                modifier = Modifier
                    .graphicsLayer(
                        remember(saveTextTransition) {
                            {
                                // The animated value is read inside the layer block, so each frame
                                // only redraws and does not recompose the Text. At 0 the text is
                                // invisible but still takes up space.
                                alpha = saveTextTransition.value
                                scaleX = saveTextTransition.value
                                scaleY = saveTextTransition.value
                            }
                        },
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .singleClick(
                        enabled = saveTextClickable,
                        onClick = remember(onSubmit) { { onSubmit() } },
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = LocalSettingsTheme.primary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp,
                    lineHeight = 22.sp,
                ),
            )
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .graphicsLayer(
                        remember(submitTransition) {
                            {
                                alpha = submitTransition.value
                                scaleX = submitTransition.value
                                scaleY = submitTransition.value
                            }
                        },
                    )
                    .size(24.dp),
                color = LocalSettingsTheme.primary,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}
