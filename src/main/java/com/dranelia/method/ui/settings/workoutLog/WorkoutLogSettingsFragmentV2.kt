/*
 * Hosts a one-toggle settings screen, built with Compose, inside a Hilt-injected fragment. The
 * fragment creates a ComposeView, picks the dark or light settings theme from the system setting,
 * and gives the screen a provider for the view model's state flow plus callbacks into the view
 * model. WorkoutLogSettingsScreen collects that state with lifecycle awareness. It draws a fixed
 * header with a back arrow, a scrollable rounded row for rest period timers, and an error dialog
 * whenever the state carries a non-blank message. SettingsItem lays out the row's label and
 * switch, plus a small spinner that animates in while an update is pending.
 */
package com.dranelia.method.ui.settings.workoutLog

import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.WindowInsets
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import kotlinx.coroutines.flow.StateFlow
import unnamed.AppSwitch

/**
 * Extending the generated Hilt base class is what lets viewModels() below get a Hilt-provided
 * factory.
 */
@AndroidEntryPoint(Fragment::class)
class WorkoutLogSettingsFragmentV2 : Hilt_WorkoutLogSettingsFragmentV2() {

    /**
     * Scoped to this fragment, so it and its state flow outlive configuration changes that
     * recreate the ComposeView.
     */
    private val viewModel: WorkoutLogSettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the fragment has no context, this returns null and no view is created.
        return context?.let { ctx ->
            ComposeView(ctx).apply {
                // Ties disposal to the fragment's view lifecycle, so a view recreated from the
                // back stack starts with a fresh composition.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // The theme is re-chosen on recomposition, so switching the system dark mode
                    // swaps every themed color and style below.
                    CompositionLocalProvider(
                        LocalSettingsTheme provides if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
                    ) {
                        // The flow is read lazily through a lambda. If no NavController is found,
                        // the back arrow does nothing.
                        WorkoutLogSettingsScreen(
                            navController = findNavControllerOrNull(),
                            uiDataProvider = { viewModel.uiState },
                            onToggleRestPeriodTimers = { viewModel.updatePreferences(it) },
                            onShownErrorMessage = { viewModel.onShownErrorMessage() }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Holds no state of its own: everything shown comes from the flow, and every change goes out
 * through the callbacks.
 */
@Composable
fun WorkoutLogSettingsScreen(
    navController: NavController? = null,
    uiDataProvider: () -> StateFlow<WorkoutLogSettingsUiData>,
    onToggleRestPeriodTimers: (Boolean) -> Unit,
    onShownErrorMessage: () -> Unit,
) {

    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // screen.
    val uiData = uiDataProvider.invoke().collectAsStateWithLifecycle().value

    val theme = LocalSettingsTheme.current
    // safeDrawing insets arrive as innerPadding, which keeps the content clear of system bars and
    // cutouts.
    Scaffold(
        Modifier.fillMaxSize(),
        containerColor = theme.background,
        contentColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding).fillMaxSize()
        ) {
            // The title is centered across the full 48dp bar, independent of the arrow at its
            // start.
            Box(modifier = Modifier.fillMaxWidth().height(48.dp)) {
                // The size and click come before the padding, so the whole 43.42x48dp box is
                // tappable. The drawn icon shrinks to 11.42dp wide (43.42 - 2*16) and 20dp tall
                // (48 - 2*14).
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left_round),
                    contentDescription = stringResource(R.string.back_button),
                    modifier = Modifier.align(Alignment.CenterStart)
                        .size(width = 43.42.dp, height = 48.dp)
                        .singleClick { navController?.popBackStackSafe() }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    tint = theme.primary
                )
                Text(
                    text = stringResource(R.string.appearance),
                    modifier = Modifier.align(Alignment.Center),
                    style = theme.screenTitleStyle
                )
            }
            HorizontalDivider(
                color = theme.divider,
                modifier = Modifier.fillMaxWidth().height(1.dp)
            )
            // Only this part scrolls, while the header and divider stay fixed.
            Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                Spacer(Modifier.height(16.dp))
                // The outer padding comes first, so the 16dp margin is not clickable. The clip
                // comes before the background and click, so both the fill and the ripple stay
                // inside the rounded corners.
                SettingsItem(
                    modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()
                        .height(theme.itemHeight)
                        .clip(RoundedCornerShape(theme.itemCornerRadius))
                        .background(theme.itemBg)
                        .singleClick(
                            indication = ripple(
                                bounded = true,
                                color = theme.clickEffect
                            )
                        ) {
                            // The row tap and the switch both request the negation of the current
                            // state. The switch then shows whatever value comes back through
                            // uiData, not a local toggle.
                            onToggleRestPeriodTimers.invoke(!uiData.isChecked)
                        },
                    text = stringResource(R.string.rest_period_timers),
                    isChecked = uiData.isChecked,
                    isLoading = uiData.isLoading,
                    onToggle = {
                        onToggleRestPeriodTimers.invoke(!uiData.isChecked)
                    }
                )
                Spacer(Modifier.height(16.dp))
            }
        }
    }
    // Copying to a local val lets the String smart cast inside the if.
    val errorMessage = uiData.errorMessage
    // A null, empty or whitespace-only message shows no dialog. The dialog stays up until the
    // state's message becomes blank, and back press, an outside tap and OK all only call
    // onShownErrorMessage.
    if (!errorMessage.isNullOrBlank()) {
        // Turning off the platform default width lets the card set its own width.
        Dialog(
            onDismissRequest = onShownErrorMessage,
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                usePlatformDefaultWidth = false
            )
        ) {
            // On a 400dp-wide window the card gets 340dp, and the 16dp padding after it insets the
            // drawn card to 308dp.
            Card(
                modifier = Modifier.fillMaxWidth(fraction = 0.85f).padding(16.dp),
                shape = RoundedCornerShape(12.dp),
                elevation = CardDefaults.cardElevation(4.dp)
            ) {
                // The Card's content is a column, so these items stack vertically and align(End)
                // below is available.
                Text(
                    text = stringResource(R.string.app_name),
                    style = theme.dialogTitleStyle
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = errorMessage,
                    style = theme.dialogMessageStyle
                )
                Spacer(Modifier.height(12.dp))
                // The click comes after the padding, so only the text's own bounds respond, not
                // its 16dp margin.
                Text(
                    text = stringResource(R.string.ok),
                    modifier = Modifier.align(Alignment.End).padding(16.dp).singleClick {
                        onShownErrorMessage.invoke()
                    },
                    style = theme.dialogMessageStyle
                        .copy(fontWeight = FontWeight.SemiBold)
                )
            }
        }
    }
}

/**
 * Lays out the label, switch and loading slot in one row. The caller's modifier sets the row's
 * size, shape and click behavior.
 */
@Composable
private fun SettingsItem(
    modifier: Modifier = Modifier,
    text: String,
    isChecked: Boolean,
    isLoading: Boolean,
    onToggle: () -> Unit,
) {
    val theme = LocalSettingsTheme.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes all leftover width, pushing the switch and spinner slot to the end.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
            style = theme.itemTextStyle
        )
        // The disabled colors apply while loading, because the switch's enabled flag is
        // !isLoading. The track then dims to 70% alpha of its normal color.
        val switchColors = SwitchDefaults.colors().copy(
            checkedThumbColor = Color.White,
            checkedTrackColor = theme.primary,
            checkedBorderColor = theme.primary,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = theme.uncheckedSwitchTrackBg,
            uncheckedBorderColor = theme.uncheckedSwitchTrackBg,
            disabledCheckedTrackColor = theme.primary.copy(0.7f),
            disabledUncheckedTrackColor = theme.uncheckedSwitchTrackBg.copy(0.7f)
        )
        // The new checked value is ignored, and onToggle works out the next value from uiData
        // instead.
        AppSwitch(
            modifier = Modifier.size(width = 40.dp, height = 22.dp),
            checked = isChecked,
            onCheckedChanged = { onToggle.invoke() },
            enabled = !isLoading,
            thumbSize = 20.dp,
            colors = switchColors
        )
        // A fixed 16dp slot keeps the row from shifting: 4dp of padding on each side plus the 8dp
        // spinner equals the 16dp Spacer it replaces. Both directions fade and scale over 300ms.
        AnimatedContent(
            targetState = isLoading,
            modifier = Modifier.width(16.dp),
            transitionSpec = {
                fadeIn(animationSpec = tween(300)) +
                        scaleIn(animationSpec = tween(300)) togetherWith
                        fadeOut(animationSpec = tween(300)) +
                        scaleOut(animationSpec = tween(300))
            },
            label = "loading_indicator"
        ) { loading ->
            if (loading) {
                CircularProgressIndicator(
                    Modifier.padding(horizontal = 4.dp).size(8.dp),
                    color = theme.primary,
                    strokeWidth = 1.dp,
                    strokeCap = StrokeCap.Round
                )
            } else Spacer(Modifier.width(16.dp))
        }
    }
}
