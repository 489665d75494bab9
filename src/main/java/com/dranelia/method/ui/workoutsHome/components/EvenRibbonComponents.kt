/*
 * Shows a stack of promotional event ribbons read from a StateFlow. Each ribbon is a rounded
 * banner built from text, countdown, button and spacer pieces. It slides in shortly after
 * composition and slides out when its time runs out. EventRibbonComposable collects the list and
 * passes each non-empty entry to EventRibbon. EventRibbon keeps one visibility flag, written both
 * by its own LaunchedEffect and by the countdown's onEndSale callback. EventCountDownTimer ticks
 * once a second, splits the remaining seconds into zero-padded day, hour, minute and second
 * strings, and hands each one to a caller-supplied cell, here CountDownTimeCell, which animates
 * every digit on its own.
 */
package com.dranelia.method.ui.workoutsHome.components

import android.icu.util.TimeUnit
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.common.compose.theme.LocalDraneliaColorScheme
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.workoutsHome.uiModel.DraneliaEvent
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/**
 * contentOnNoEvent is shown only when the list itself is empty. If the list has entries but every
 * one reports isEmpty(), nothing is drawn and the fallback is not called either.
 */
@Composable
fun ColumnScope.EventRibbonComposable(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    uiStateProvider: () -> StateFlow<ImmutableList<EventRibbonData>>,
    contentOnNoEvent: @Composable () -> Unit = {},
    onPressed: (DraneliaEvent) -> Unit,
) {
    // The provider is invoked on every recomposition, and collection follows whichever flow it
    // returns, paused while the lifecycle is below STARTED.
    val uiState by uiStateProvider().collectAsStateWithLifecycle()
    val components: ImmutableList<EventRibbonData> = uiState

    if (components.isEmpty()) {
        contentOnNoEvent()
        return
    }

    components.forEachIndexed { index, data ->
        if (!data.isEmpty()) {
            // The index counts skipped entries too, so with [empty, A] ribbon A still gets the 4
            // dp gap above it even though it is drawn first.
            if (index > 0) {
                Spacer(modifier = Modifier.height(4.dp))
            }
            // An empty contentOnNoEvent is passed, so a hidden ribbon inside this list collapses
            // to an empty box instead of showing the caller's fallback.
            EventRibbon(
                isDarkMode = isDarkMode,
                components = data.components,
                secondsUntilEnd = data.secondsUntilEnd,
                onPressed = { onPressed(data.eventType) },
                contentOnNoEvent = {}
            )
        }
    }

}

@Composable
private fun EventRibbon(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    components: List<EventRibbonUiComponent>,
    secondsUntilEnd: Long,
    onPressed: () -> Unit,
    contentOnNoEvent: @Composable () -> Unit = {}
) {
    val draneliaColor = LocalDraneliaColorScheme.current
    // Starting false means the first frame shows nothing, so flipping to true gives
    // AnimatedContent a state change to animate as an entrance.
    val isVisible = remember { mutableStateOf(false) }

    // Recomputed only when the theme flag changes.
    val colorCountDownTimerBg = remember(isDarkMode) {
        if (isDarkMode) {
            dark_count_down_timer_bg_color
        } else {
            light_count_down_timer_bg_color
        }
    }

    // Keyed on components and secondsUntilEnd, so a new event's ribbon restarts it and shows
    // again with its own duration.
    LaunchedEffect(components, secondsUntilEnd) {
        // Delay to trigger animation EnterTransition
        delay(200L)
        isVisible.value = true

        // When a countdown piece is present, hiding is left to its onEndSale callback. Otherwise
        // the ribbon hides itself after secondsUntilEnd.
        val hasTimer = components.any { component ->
            component is EventRibbonUiComponent.CountDownTimer
        }
        if (hasTimer) {
            return@LaunchedEffect
        }
        // Subtracting the initial 200 ms keeps the total on-screen cycle near secondsUntilEnd. For
        // 10 it waits 9800 ms more, hiding about 10 s after launch. For 0 the delay is negative,
        // which returns at once, so the ribbon hides right after appearing.
        delay(secondsUntilEnd * 1000 - 200L)
        isVisible.value = false
    }

    // Both directions use the top half of the content's height over 300 ms. The banner drops in
    // from above and lifts back out upward.
    AnimatedContent(
        targetState = isVisible.value,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            slideInVertically(
                animationSpec = tween(
                    durationMillis = 300
                ),
                initialOffsetY = { -it / 2 }
            ) togetherWith slideOutVertically(
                animationSpec = tween(
                    durationMillis = 300
                ),
                targetOffsetY = { -it / 2 }
            )
        },
        label = "transform_sale_count_down_timer",
    ) { visible ->
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The hidden state still renders inside the same Box, so the exit slide has a target
            // to animate toward.
            if (!visible) {
                contentOnNoEvent()
                return@Box
            }

            // The outer row carries the tap handler and horizontal inset. The inner row carries
            // the colored background and inner padding.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        horizontal = 8.dp
                    )
                    .clip(
                        shape = RoundedCornerShape(
                            size = 8.dp
                        )
                    )
                    .singleClick { onPressed() }
            ) {
                Row(
                    modifier = Modifier
                        .clip(
                            shape = RoundedCornerShape(
                                size = 8.dp
                            )
                        )
                        .background(
                            color = colorCountDownTimerBg,
                            shape = RoundedCornerShape(
                                size = 8.dp
                            )
                        )
                        .padding(
                            horizontal = 12.dp,
                            vertical = 12.5.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The list order is the left-to-right order of the pieces in the banner.
                    components.forEach { component ->
                        when (component) {
                            is EventRibbonUiComponent.Text -> {
                                // weight(1f) gives the text whatever width the fixed-size pieces
                                // leave, and anything past two lines is cut with an ellipsis.
                                Text(
                                    text = buildAnnotatedString {
                                        withStyle(
                                            style = AppTextStyle.eventText.copy(
                                                color =
                                                draneliaColor.titleEventRibbon
                                            )
                                        ) {
                                            append(component.challengeName)
                                            // The separating space is appended inside the title
                                            // style, so it takes the title color, not the
                                            // highlight color.
                                            append(" ")
                                        }
                                        withStyle(
                                            style = AppTextStyle.eventText.copy(
                                                color =
                                                draneliaColor.highlightEventRibbon
                                            )
                                        ) {
                                            append(component.highlightText)
                                        }
                                    },
                                    modifier = Modifier.weight(1f),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    style = TextStyle(
                                        lineHeight = 16.sp
                                    )
                                )
                            }

                            is EventRibbonUiComponent.CountDownTimer -> {
                                // When the countdown finishes it flips the shared isVisible flag,
                                // which plays the ribbon's exit animation. The timer restarts
                                // whenever this component's secondsUntilEnd changes.
                                EventCountDownTimer(
                                    horizontalArrangement = Arrangement.SpaceEvenly,
                                    verticalAlignment = Alignment.CenterVertically,
                                    secondsUntilEnd = component.secondsUntilEnd,
                                    onEndSale = {
                                        isVisible.value = false
                                    },
                                    separator = {},
                                    timeUnit = { timeValue, timeUnit ->
                                        CountDownTimeCell(
                                            isDarkMode = isDarkMode,
                                            timeValue = timeValue,
                                            timeUnit = timeUnit
                                        )
                                    }
                                )
                            }

                            is EventRibbonUiComponent.Button -> {
                                // Button colors come from the component itself, picked per theme,
                                // rather than from the color scheme.
                                val buttonBg =
                                    if (isDarkMode) {
                                        component.darkBgColor
                                    } else {
                                        component.lightBgColor
                                    }
                                val buttonTextColor =
                                    if (isDarkMode) {
                                        component.darkTextColor
                                    } else {
                                        component.lightTextColor
                                    }
                                Text(
                                    text = buildAnnotatedString {
                                        withStyle(
                                            style = TextStyle(
                                                color = buttonTextColor,
                                                fontWeight = FontWeight.SemiBold,
                                                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                            ).toSpanStyle()
                                        ) {
                                            append(component.text)
                                        }
                                    },
                                    modifier = Modifier
                                        .background(
                                            color = buttonBg,
                                            shape = component.shape
                                        )
                                        .padding(
                                            paddingValues = component.padding
                                        )
                                )
                            }

                            is EventRibbonUiComponent.Space -> {
                                Spacer(
                                    modifier = Modifier.width(component.width)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CountDownTimeCell(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    timeValue: String,
    timeUnit: TimeUnit
) {
    val configuration = LocalConfiguration.current
    // Both colors are remembered per theme flag, so they are not rebuilt on every tick.
    val countDownBg = remember(isDarkMode) { if (isDarkMode) Color(0xFFFFFB97) else Color(0xFFFFDF60) }
    val textColor = remember(isDarkMode) { if (isDarkMode) Color(0xFF000000) else Color(0xFF002019) }
    Column(
        modifier = Modifier
            .background(
                shape = RoundedCornerShape(4.dp),
                color = countDownBg
            )
            .padding(
                vertical = 2.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(1.dp)
        ) {
            // Each character has its own AnimatedContent, keyed by that character. Going from "59"
            // to "58" animates only the second cell, while "59" to "60" animates both.
            timeValue.forEachIndexed { index, char ->
                AnimatedContent(
                    targetState = char.toString(),
                    modifier = Modifier
                        .width(
                            if (configuration.fontScale < 1.5f) {
                                12.5.dp
                            } else {
                                14.dp
                            }
                        ),
                    transitionSpec = {
                        (slideInVertically(
                            animationSpec = tween(
                                durationMillis = 400
                            ),
                            initialOffsetY = { it / 2 }
                        ) + scaleIn(
                            animationSpec = tween(
                                durationMillis = 400
                            ),
                            initialScale = 0.5f
                        )) togetherWith (slideOutVertically(
                            animationSpec = tween(
                                durationMillis = 200
                            ),
                            targetOffsetY = { -it / 2 }
                        ) + scaleOut(
                            animationSpec = tween(
                                durationMillis = 200
                            ),
                            targetScale = 0.5f
                        ))
                    },
                    label = "transform_sale_count_down_timer_time_cell"
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = it,
                            modifier = Modifier.align(if (index == 0) Alignment.TopEnd else Alignment.TopStart),
                            style = SfProTextTypography.fontSize12LineHeight12FontWeight600.copy(
                                color = textColor
                            )
                        )
                    }
                }
            }
        }
        // The small unit label under the digits comes from the mapping below.
        Text(
            text = timeUnit.toWorkoutCountDownTimerValue(),
            style = SfProTextTypography.fontSize9LineHeight9FontWeight300.copy(
                color = textColor
            )
        )
    }
}

/**
 * Only DAY, HOUR, MINUTE and SECOND have labels, and any other unit gets an empty string.
 */
private fun TimeUnit.toWorkoutCountDownTimerValue(): String
{
    return when(this)
    {
        TimeUnit.DAY -> "d"
        TimeUnit.HOUR -> "h"
        TimeUnit.MINUTE -> "min"
        TimeUnit.SECOND -> "sec"

        else -> {
            ""
        }
    }
}

@Composable
fun EventCountDownTimer(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical,
    secondsUntilEnd: Long,
    onTick: () -> Unit = {},
    onEndSale: () -> Unit = {},
    separator: @Composable () -> Unit = {},
    timeUnit: @Composable (
        timeValue: String,
        timeUnit: TimeUnit
    ) -> Unit
) {
    val countDownTime = remember {
        mutableStateOf(
            CountDownTime()
        )
    }

    // Keyed on secondsUntilEnd, so a new value cancels the running countdown and starts over. The
    // loop covers secondsUntilEnd down to 0 inclusive. For 3 it shows 03, 02, 01, 00 and calls
    // onEndSale after the final one-second wait, about 4 s in. For a negative value the loop is
    // skipped and onEndSale fires at once.
    LaunchedEffect(secondsUntilEnd) {
        for (tick in secondsUntilEnd downTo 0) {
            try {
                // Worked example: tick 90061 equals 86400 + 3600 + 60 + 1, giving days "01", hours
                // "01", minutes "01" and seconds "01". Days above 99 print three digits, since
                // %02d only sets a minimum width.
                val days = String.format(Locale.getDefault(), "%02d", tick / (60 * 60 * 24))
                val hours = String.format(
                    Locale.getDefault(),
                    "%02d",
                    (tick % (60 * 60 * 24) / (60 * 60))
                )
                // The remainder of the day is taken first, then the remainder of the hour, leaving
                // whole minutes in 0..59.
                val minutes = String.format(
                    Locale.getDefault(),
                    "%02d",
                    (tick % (60 * 60 * 24) % (60 * 60) / 60)
                )
                // Taking tick % 86400 and then % 60 gives the same result as tick % 60, a value in
                // 0..59.
                val seconds = String.format(
                    Locale.getDefault(),
                    "%02d",
                    (tick % (60 * 60 * 24) % 60)
                )
                // A fresh CountDownTime is assigned on every tick, which recomposes the Row below.
                countDownTime.value = CountDownTime(
                    days = days,
                    hours = hours,
                    minutes = minutes,
                    seconds = seconds
                )
                onTick()
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
            // The wait sits outside the try, so cancellation while suspended here is not caught by
            // the handler above and ends the loop.
            delay(1000)
        }
        // Reached only when every tick ran without the effect being cancelled, so a restarted or
        // removed timer never reports an end.
        onEndSale()
    }

    Row(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment
    ) {
        // Cells are always emitted in day, hour, minute, second order, with the separator slot
        // between each pair. Before the first tick the values come from CountDownTime's defaults.
        timeUnit(
            countDownTime.value.days,
            TimeUnit.DAY
        )
        separator()
        timeUnit(
            countDownTime.value.hours,
            TimeUnit.HOUR
        )
        separator()
        timeUnit(
            countDownTime.value.minutes,
            TimeUnit.MINUTE
        )
        separator()
        timeUnit(
            countDownTime.value.seconds,
            TimeUnit.SECOND
        )
    }
}

/**
 * These two colors fill the banner's inner row in light and dark theme, chosen in EventRibbon.
 */
val light_count_down_timer_bg_color = Color(0xFF002019)
val dark_count_down_timer_bg_color = Color(0xFF42DEB9)
