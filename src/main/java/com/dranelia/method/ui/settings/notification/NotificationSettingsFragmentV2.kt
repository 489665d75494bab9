/*
 * Shows a scrollable screen of notification switches inside a Hilt fragment that hosts it in a
 * ComposeView. The fragment picks the dark or light settings theme from the system setting and
 * passes three things into NotificationSettingsScreen: the view model's state flow, a nullable nav
 * controller and a toggle callback. The screen collects that flow and uses its screen state to
 * choose one of three views: a shimmer placeholder, an error view, or the sections drawn row by
 * row through SettingsItem. A tap on a row or on its switch sends the section name, the item name
 * and the negated current checked value to the view model's updateSettings. The switch then shows
 * whatever isChecked value the next emitted state carries.
 */
package com.dranelia.method.ui.settings.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import com.dranelia.method.ui.settings.components.DarkSettingsTheme
import com.dranelia.method.ui.settings.components.LightSettingsTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.common.compose.error.LoadFailureAndReload
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.ui.settings.components.LocalSettingsTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import unnamed.AppSwitch

/**
 * The generated Hilt_ base class performs the injection this fragment needs before the view model
 * is first resolved.
 */
@AndroidEntryPoint(Fragment::class)
class NotificationSettingsFragmentV2 : Hilt_NotificationSettingsFragmentV2() {

  /**
   * Scoped to the fragment through viewModels, so the same instance and its state outlive view
   * recreation such as a configuration change.
   */
  private val viewModel by viewModels<NotificationSettingsViewModelV2>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Returns null and builds no view when the fragment has no context.
    return context?.let { context ->
      ComposeView(context).apply {
        // Ties the composition to the view tree's lifecycle owner, which for a fragment is its
        // view lifecycle, so the composition is disposed when the fragment's view is destroyed.
        setViewCompositionStrategy(
          ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        setContent {
          // Read during composition, so the chosen theme follows the system dark mode setting each
          // time this content recomposes.
          val theme = if (isSystemInDarkTheme()) DarkSettingsTheme else LightSettingsTheme
          CompositionLocalProvider(LocalSettingsTheme provides theme) {
            // When no nav controller is found, the back arrow still responds to taps but does
            // nothing.
            NotificationSettingsScreen(
              uiStateProvider = { viewModel.uiData },
              navController = (this@NotificationSettingsFragmentV2 as Fragment).findNavControllerOrNull(),
              onItemSwitched = { sectionName, settingName, isChecked ->
                viewModel.updateSettings(sectionName, settingName, isChecked)
              }
            )
          }
        }
      }
    }
  }
}

/**
 * Stateless apart from collecting the flow; every change goes out through onItemSwitched, and the
 * list only changes when a new NotificationSettingsUiData is emitted.
 */
@Composable
fun NotificationSettingsScreen(
    uiStateProvider: () -> StateFlow<NotificationSettingsUiData>,
    navController: NavController? = null,
    onItemSwitched: (sectionName: String, itemName: String, checked: Boolean) -> Unit
) {
    // The provider lambda runs on every recomposition of this function, and collection only
    // happens while the lifecycle is at least STARTED.
    val uiMode = uiStateProvider.invoke().collectAsStateWithLifecycle().value
    val theme = LocalSettingsTheme.current

    // The safeDrawing insets become innerPadding, which keeps the header and list clear of system
    // bars and display cutouts.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = theme.background,
        contentColor = theme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
        ) {

            // The title is centred across the full 48 dp bar, so its position does not depend on
            // the width of the back icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
            ) {
                // Size is applied before singleClick and padding after it, so the whole 43.42 by
                // 48 dp box is tappable while the padding only shrinks the drawn arrow.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_left_round),
                    contentDescription = stringResource(R.string.back_button),
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(width = 43.42.dp, height = 48.dp)
                        .singleClick {
                            // Does nothing when navController is null.
                            navController?.popBackStackSafe()
                        }
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    tint = theme.primary
                )
                Text(
                    text = stringResource(R.string.notification_settings),
                    modifier = Modifier.align(Alignment.Center),
                    style = theme.screenTitleStyle
                )
            }
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = theme.divider
            )
            // A plain scrolling Column composes every row at once, with no lazy loading, whatever
            // the number of sections.
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // LOADING and REFRESHING share the shimmer, so any list already shown is hidden
                // during a refresh. Every other state, including the default SUCCESS, draws the
                // sections.
                when (uiMode.state) {
                    ScreenStateV2.LOADING, ScreenStateV2.REFRESHING -> ScreenShimmer()

                    // Padded 16 dp on each side, and given uiMode.errorMessage, which is null
                    // unless the state sets it.
                    ScreenStateV2.ERROR -> LoadFailureAndReload(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        errorMessage = uiMode.errorMessage,
                        onReload = {}
                    )

                    else -> OldContent(uiMode.sections, onItemSwitched)
                }
            }
        }
    }
}

/**
 * Draws each section's items in list order. Section names are not shown, no divider is placed
 * between sections, and an empty list leaves only the top 16 dp spacer.
 */
@Composable
private fun OldContent(
    sections: ImmutableList<NotificationSettingsSectionData>,
    onItemSwitched: (sectionName: String, itemName: String, checked: Boolean) -> Unit
) {
    val theme = LocalSettingsTheme.current
    // Converts the window container width from pixels to dp with the current density; for example,
    // 1080 px at density 2.625 gives about 411.4 dp.
    val windowScreenWidthDp = LocalDensity.current.run {
        LocalWindowInfo.current.containerSize.width.toDp()
    }
    // Subtracts a fixed 92 dp (16+16+24+12+24) from the window width; a 411.4 dp window leaves
    // about 319.4 dp for each name.
    val settingItemNameWidthDp = windowScreenWidthDp - (16 + 16 + 24 + 12 + 24).dp
    Spacer(Modifier.height(16.dp))
    // Row taps and switch taps both send the negated isChecked to the caller without flipping
    // anything locally, so the visible state changes only when a new state arrives.
    sections.forEach { section ->
        section.items.forEachIndexed { index, item ->
            SettingsItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = theme.itemHeight + 8.dp)
                    .singleClick(
                        indication = ripple(color = theme.clickEffect),
                        onClick = { onItemSwitched(section.sectionName, item.name, !item.isChecked) }
                    ),
                name = item.name,
                nameWidthDp = settingItemNameWidthDp,
                enabled = item.enabled,
                isChecked = item.isChecked,
                isLoading = item.isLoading,
                onItemSwitched = { onItemSwitched(section.sectionName, item.name, !item.isChecked) }
            )
            // For item separator line
            if (index < section.items.size - 1) {
                // For a section of three items, dividers follow indices 0 and 1 but not 2, so no
                // line trails the last row.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(theme.divider)
                )
            }
        }
    }
}

/**
 * Draws one row from the name, switch, enabled and loading values the caller supplies, and holds
 * no state of its own.
 */
@Composable
private fun SettingsItem(
    modifier: Modifier = Modifier,
    name: String,
    nameWidthDp: Dp,
    enabled: Boolean,
    isChecked: Boolean,
    isLoading: Boolean,
    onItemSwitched: () -> Unit
) {
    val theme = LocalSettingsTheme.current
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed name width lines up the switches in every row whatever the name length, and a
        // long name wraps because the caller sets only a minimum height on the row.
        Text(
            text = name,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .width(nameWidthDp),
            style = theme.itemTextStyle.copy(fontWeight = FontWeight.SemiBold)
        )
        // Starts from the Material defaults and overrides thumb, track and border colours.
        // Disabled tracks use 70% alpha of the enabled colours, and every other disabled colour
        // stays at its default.
        val switchingThemeColors = SwitchDefaults.colors().copy(
            checkedThumbColor = Color.White,
            checkedTrackColor = theme.primary,
            checkedBorderColor = theme.primary,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = theme.uncheckedSwitchTrackBg,
            uncheckedBorderColor = theme.uncheckedSwitchTrackBg,

            disabledCheckedTrackColor = theme.primary.copy(alpha = 0.7f),

            disabledUncheckedTrackColor = theme.uncheckedSwitchTrackBg.copy(alpha = 0.7f)
        )
        // Any value the switch reports is ignored; the callback always negates the item's current
        // isChecked.
        AppSwitch(
            modifier = Modifier.size(width = 40.dp, height = 22.dp),
            checked = isChecked,
            onCheckedChanged = { onItemSwitched() },
            enabled = enabled,
            thumbSize = 20.dp,
            colors = switchingThemeColors
        )
        Spacer(Modifier.width(8.dp))
        // The slot stays 8 dp whether or not loading is shown, so the switch does not shift. The
        // indicator fades and scales in and out over 300 ms each way.
        AnimatedContent(
            targetState = isLoading,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(8.dp),
            transitionSpec = {
                fadeIn(animationSpec = tween(300)).plus(scaleIn(animationSpec = tween(300))) togetherWith
                        fadeOut(animationSpec = tween(300)).plus(scaleOut(animationSpec = tween(300)))
            },
            label = "loading_indicator"
        ) { targetState ->
            if (targetState) {
                // Shown while the item's update is pending, sized to fill the 8 dp slot with a 1
                // dp round-capped stroke.
                CircularProgressIndicator(
                    modifier = Modifier.size(8.dp),
                    color = theme.primary,
                    strokeWidth = 1.dp,
                    strokeCap = StrokeCap.Round
                )
            } else Spacer(Modifier.size(8.dp))
        }
        // Trailing 12 dp margin at the end of the row.
        Spacer(Modifier.width(12.dp))
    }
}

/**
 * Placeholder drawn in the theme's item colour. It has two header bars, each followed by a group
 * of rows: the first group has two rows, and the second has nine (one top-rounded, seven square,
 * one bottom-rounded), with 1 dp dividers between rows.
 */
@Composable
private fun ScreenShimmer() {
    val theme = LocalSettingsTheme.current
    AppShimmer {
        Spacer(
            Modifier
                .padding(16.dp)
                .size(width = 60.dp, height = 20.dp)
                .shimmerAnimationWith(color = theme.itemBg)
        )
        // The first row of a group rounds only its top corners; the next block rounds only its
        // bottom corners, so the pair reads as one card.
        Spacer(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(theme.itemHeight)
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(
                        topStart = theme.itemCornerRadius,
                        topEnd = theme.itemCornerRadius
                    ),
                    color = theme.itemBg
                )
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(theme.divider)
        )
        Spacer(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(theme.itemHeight)
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(
                        bottomStart = theme.itemCornerRadius,
                        bottomEnd = theme.itemCornerRadius
                    ),
                    color = theme.itemBg
                )
        )
        Spacer(
            Modifier
                .padding(16.dp)
                .size(width = 60.dp, height = 20.dp)
                .shimmerAnimationWith(color = theme.itemBg)
        )
        Spacer(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(theme.itemHeight)
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(
                        topStart = theme.itemCornerRadius,
                        topEnd = theme.itemCornerRadius
                    ),
                    color = theme.itemBg
                )
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(theme.divider)
        )
        // Square middle rows, so only the ends of this nine-row group are rounded.
        repeat(7) {
            Spacer(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(theme.itemHeight)
                    .shimmerAnimationWithShape(
                        shape = RectangleShape,
                        color = theme.itemBg
                    )
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(theme.divider)
            )
        }
        Spacer(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .height(theme.itemHeight)
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(
                        bottomStart = theme.itemCornerRadius,
                        bottomEnd = theme.itemCornerRadius
                    ),
                    color = theme.itemBg
                )
        )
    }
}
