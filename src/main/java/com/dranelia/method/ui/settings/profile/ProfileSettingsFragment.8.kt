package com.dranelia.method.ui.settings.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.androidHelper.dialog.DialogState
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Composable
private fun ProfileSettingsDialog(uiStateProvider: () -> StateFlow<ProfileSettingsDialogData>, onDismiss: () -> Unit) {
    // The provider is called on every recomposition, and the flow's current value is collected
    // with lifecycle awareness.
    val settingDialogData = uiStateProvider().collectAsStateWithLifecycle().value
    val themes = LocalSettingsTheme.current
    val scope = rememberCoroutineScope()
    if (settingDialogData.state != ProfileSettingsDialogState.DISMISS) {
        // Remembered inside the non-DISMISS branch, so it restarts at STANDBY whenever the dialog
        // is shown again after being dismissed.
        var dialogVisibilityState by remember { mutableStateOf(DialogState.STANDBY) }
        // Keyed on the state, so the effect restarts on every change and only ever runs the branch
        // for the newest state.
        LaunchedEffect(dialogVisibilityState) {
            when (dialogVisibilityState) {
                DialogState.STANDBY -> {
                    // Compose first with the content invisible, then flip to SHOW, so
                    // AnimatedVisibility runs its enter transition. Content that starts visible
                    // would appear with no animation.
                    delay(100)
                    dialogVisibilityState = DialogState.SHOW
                }

                DialogState.HIDDEN -> {
                    // Matches the 300 ms exit tween below, so onDismiss runs only after the card
                    // has finished fading and sliding out.
                    delay(300)
                    onDismiss()
                }

                else -> Unit // Do nothing for other states
            }
        }
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .singleClick(showRipple = false) { dialogVisibilityState = DialogState.HIDDEN }
            ) {
                // Derived from the local state, not the incoming data, so the card can animate out
                // while the data is still non-DISMISS.
                val isVisible: Boolean = dialogVisibilityState == DialogState.SHOW
                AnimatedVisibility(
                    visible = isVisible,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    enter = fadeIn(animationSpec = tween(400))
                            + slideInVertically(animationSpec = tween(400), initialOffsetY = { it / 2 }),
                    exit = fadeOut(animationSpec = tween(300))
                            + slideOutVertically(animationSpec = tween(300), targetOffsetY = { it / 2 }),
                    label = "transform_dialog_visible"
                ) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick(showRipple = false) { }
                            .heightIn(min = 100.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = themes.dialogBackground
                        ),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
                    ) {
                        Spacer(
                            modifier = Modifier.height(16.dp)
                        )
                        // Header
                        if (settingDialogData.titleResId != 0) {
                            Row(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(id = com.dranelia.method.R.drawable.ic_dranelia_logo),
                                    contentDescription = stringResource(id = R.string.dranelia_logo),
                                    modifier = Modifier
                                        .size(width = 18.5.dp, height = 24.dp)
                                )
                                Text(
                                    modifier = Modifier.padding(horizontal = 16.dp),
                                    text = stringResource(id = settingDialogData.titleResId),
                                    style = TextStyle(
                                        color = themes.primaryTextColor,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                        letterSpacing = 0.1.sp,
                                        lineHeight = 22.sp
                                    )
                                )
                            }
                            Spacer(
                                modifier = Modifier.height(16.dp)
                            )
                        }

                        // A blank message drops both the text and its 32 dp gap, leaving only the
                        // button row below the header.
                        if (settingDialogData.message.isNotBlank()) {
                            Text(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                text = settingDialogData.message,
                                style = TextStyle(
                                    color = themes.primaryTextColor,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    letterSpacing = 0.4.sp
                                )
                            )
                            Spacer(
                                modifier = Modifier.height(32.dp)
                            )
                        }
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .fillMaxWidth()
                        ) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .clip(RoundedCornerShape(4.dp))
                                    .singleClick { scope.launch { } }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = stringResource(id = R.string.contact_support),
                                style = TextStyle(
                                    color = themes.primary,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    letterSpacing = 0.4.sp
                                )
                            )
                            Text(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .clip(RoundedCornerShape(4.dp))
                                    .singleClick { scope.launch { onDismiss() } }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                text = stringResource(id = R.string.ok),
                                style = TextStyle(
                                    color = themes.primary,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                    letterSpacing = 0.4.sp
                                )
                            )
                        }
                        Spacer(
                            modifier = Modifier.height(16.dp)
                        )
                    }
                }
            }
        }
    }
}
