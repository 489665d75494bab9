/*
 * Renders a horizontally scrollable event ribbon from a StateFlow of ribbon data, falling back to
 * caller-supplied content whenever no event is showing. EventRibbonComposable collects the flow
 * and hands the component list and remaining seconds to EventRibbon. EventRibbon owns a local show
 * flag that a delayed effect turns on. Either its own timer or the EventCountDownTimer's end
 * callback turns it off. EventCountDownTimer ticks once per second, splits the remaining seconds
 * into zero-padded day, hour, minute and second strings, and passes each to a slot that here draws
 * a CountDownTimeCell with per-digit animation.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import android.icu.util.TimeUnit
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.EventRibbonUiComponent
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.DraneliaEvent
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow

/**
 * Ribbon background in light mode; CountDownTimeCell also uses it as the digit colour in light
 * mode.
 */
internal val light_count_down_timer_bg_color = Color(0xFF002019)
internal val dark_count_down_timer_bg_color = Color(0xFF42DEB9)

/**
 * Collects the ribbon state while the lifecycle is at least STARTED and either draws the fallback
 * content or the ribbon; a click reports the event type of the state from the latest composition.
 */
@Composable
fun EventRibbonComposable(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    uiStateProvider: () -> StateFlow<EventRibbonData>,
    contentOnNoEvent: @Composable () -> Unit = {},
    onClicked: (DraneliaEvent) -> Unit
) {
    val uiState = uiStateProvider().collectAsStateWithLifecycle().value

    // When the collected state reports itself empty, only the fallback is drawn and no ribbon
    // effect or animation is started.
    if (uiState.isEmpty()) {
        contentOnNoEvent()
        return
    }

    EventRibbon(isDarkMode = isDarkMode,
        components = uiState.components,
        secondsUntilEnd = uiState.secondsUntilEnd,
        onClicked = { onClicked(uiState.eventType) },
        contentOnNoEvent = contentOnNoEvent)
}

/**
 * Shows the ribbon's components inside a sliding container and decides when it disappears, by the
 * timer's end callback if a CountDownTimer component is present, otherwise by a delay of
 * secondsUntilEnd.
 */
@Composable
private fun EventRibbon(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    components: List<EventRibbonUiComponent>,
    secondsUntilEnd: Long,
    onClicked: () -> Unit,
    contentOnNoEvent: @Composable () -> Unit = {}
) {
    val bgColor = remember(isDarkMode) {
        if (isDarkMode) dark_count_down_timer_bg_color else light_count_down_timer_bg_color
    }

    // Starts false so the ribbon slides in after the first delay. It is not keyed, so a new
    // component list or end time does not reset it before the effect restarts.
    var show by remember { mutableStateOf(false) }

    //workaround for auto end count down when event finished
    LaunchedEffect(components, secondsUntilEnd) {
        // During these 200 ms show is still false, so the fallback content below is rendered
        // first.
        delay(200)
        show = true

        //If there is a timer show like count down then
        // we wait auto end(countDown) to stop show
        // otherwise we wait for secondsToEnd to stop show
        val shouldAutoFinish = !components.any { it is EventRibbonUiComponent.CountDownTimer }
        if (!shouldAutoFinish) {
            return@LaunchedEffect
        }

        val secondsOffSet: Long = 200
        // The 200 ms already waited is subtracted so the ribbon hides about secondsUntilEnd
        // seconds after the effect started; e.g. 5 seconds gives a 4800 ms wait. A zero or
        // negative value makes delay return at once, so the ribbon hides right after appearing.
        delay(secondsUntilEnd.times(1000).minus(secondsOffSet))
        show = false
    }

    // Both entering and leaving content slide vertically by half their height over 300 ms, keyed
    // only on the show flag.
    AnimatedContent(targetState = show,
        modifier = Modifier.fillMaxWidth(),
        transitionSpec = {
            slideInVertically(tween(300)) { -it / 2 } togetherWith
                    slideOutVertically(tween(300)) { -it / 2 }
        },
        label = "transform_sale_count_down_timer") { visible ->
        Box(Modifier.fillMaxWidth()) {
            if (visible) {
                // The outer row carries the outer padding, the click handler and horizontal
                // scrolling, so a ribbon wider than the screen scrolls while the whole strip stays
                // one tap target.
                Row(Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 8.dp, vertical = 0.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .singleClick { onClicked() }
                    .horizontalScroll(rememberScrollState())) {
                    // The inner row paints the rounded background behind all components, so the
                    // coloured area grows with the content.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(color = bgColor, shape = RoundedCornerShape(8.dp))
                            .padding(horizontal = 12.dp, vertical = 12.5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Components are laid out left to right in list order; each kind picks its
                        // light or dark colours from isDarkMode.
                        components.forEach { component ->
                            when (component) {
                                is EventRibbonUiComponent.CountDownTimer -> {
                                    // Its end callback is what hides the ribbon when a timer is
                                    // present, because the effect above returned early in that
                                    // case.
                                    EventCountDownTimer(
                                        horizontalArrangement = Arrangement.SpaceEvenly,
                                        verticalAlignment = Alignment.CenterVertically,
                                        secondsUntilEnd = component.secondsUntilEnd,
                                        onEndSale = {
                                            show = false
                                        },
                                        timeUnit = { time, unit ->
                                            CountDownTimeCell(
                                                isDarkMode = isDarkMode,
                                                timeValue = time, timeUnit = unit
                                            )
                                        }
                                    )
                                }

                                is EventRibbonUiComponent.Text -> {
                                    val textColor = if (isDarkMode) component.darkTextColor else component.lightTextColor
                                    Text(
                                        buildAnnotatedString {
                                            withStyle(
                                                TextStyle(
                                                    color = textColor,
                                                    fontSize = 15.sp,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                                    lineHeight = 16.sp
                                                ).toSpanStyle()
                                            ) {
                                                append(component.text)
                                            }
                                        })
                                }

                                is EventRibbonUiComponent.Button -> {
                                    // The button is only a styled text with background, shape and
                                    // padding from the component; it has no click handler of its
                                    // own, so taps go to the ribbon's onClicked.
                                    val buttonBgColor = if (isDarkMode) component.darkBgColor else component.lightBgColor
                                    val buttonModifier = Modifier
                                        .background(
                                            color = buttonBgColor,
                                            shape = component.shape,
                                        )
                                        .padding(component.padding)
                                    val textColor = if (isDarkMode) component.darkTextColor else component.lightTextColor
                                    Text(
                                        buildAnnotatedString {
                                            withStyle(
                                                TextStyle(
                                                    color = textColor,
                                                    fontWeight = FontWeight.SemiBold,
                                                    fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                                                ).toSpanStyle()
                                            ) {
                                                append(component.text)
                                            }
                                        },
                                        modifier = buttonModifier,
                                    )
                                }

                                is EventRibbonUiComponent.Space -> {
                                    Spacer(Modifier.width(component.width))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // While show is false, before the first delay ends and after the ribbon hides, the fallback is
    // emitted after the animated container; during the exit animation both can be on screen.
    if (!show) {
        contentOnNoEvent()
    }
}

/**
 * Draws one timer unit as a coloured badge with each digit animated on its own and a short unit
 * label underneath.
 */
@Composable
private fun CountDownTimeCell(
    isDarkMode: Boolean = isSystemInDarkTheme(),
    timeValue: String,
    timeUnit: TimeUnit
) {
    // The font scale chooses the digit width: 12.5 dp below 1.5, otherwise 14 dp, so larger text
    // is not clipped.
    val configuration = LocalConfiguration.current
    val bgColor = remember(isDarkMode) {
        if (isDarkMode) Color(0xFFFFFB97) else Color(0xFFFFDF60)
    }
    val foregroundColor = remember(isDarkMode) {
        if (isDarkMode) Color.Black else light_count_down_timer_bg_color
    }

    Column(
        modifier = Modifier
            .background(color = bgColor, shape = RoundedCornerShape(4.dp))
            .padding(vertical = 2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(1.dp)) {
            // Each character is its own AnimatedContent keyed by that character, so only digits
            // that change slide and scale; going from "10" to "09", both digits animate, while
            // "09" to "08" animates only the second.
            timeValue.forEachIndexed { index, s ->
                AnimatedContent(
                    targetState = s.toString(), transitionSpec = {
                        slideInVertically(tween(400), initialOffsetY = { it / 2 }) +
                                scaleIn(
                                    animationSpec = tween(400), initialScale = 0.5f
                                ) togetherWith
                                slideOutVertically(
                                    animationSpec = tween(200), targetOffsetY = { -it / 2 }
                                ) + scaleOut(animationSpec = tween(200), targetScale = 0.5f)
                    }, label = "transform_sale_count_down_timer_time_cell",
                    modifier = Modifier.width(if (configuration.fontScale < 1.5) 12.5.dp else 14.dp)
                ) { targetState ->
                    Box(Modifier.fillMaxWidth()) {
                        // The first digit aligns to the end and later ones to the start, so two
                        // digits sit against each other in the middle of their fixed-width slots.
                        Text(
                            text = targetState, modifier = Modifier.align(
                                if (index == 0) Alignment.TopEnd else Alignment.TopStart,
                            ), style = SfProTextTypography.fontSize12LineHeight12FontWeight600.copy(
                                color = foregroundColor
                            )
                        )
                    }
                }
            }
        }

        Text(
            text = timeUnit.toWorkoutCountDownTimerValue(),
            style = SfProTextTypography.fontSize9LineHeight9FontWeight300.copy(color = foregroundColor)
        )
    }
}

/**
 * Maps the four units the timer passes to short labels; any other unit gives an empty label.
 */
private fun TimeUnit.toWorkoutCountDownTimerValue(): String {
    return if (this == TimeUnit.DAY) {
        "d"
    } else if (this == TimeUnit.HOUR) {
        "h"
    } else if (this == TimeUnit.MINUTE) {
        "min"
    } else if (this == TimeUnit.SECOND) {
        "sec"
    } else {
        ""
    }
}

/**
 * Counts down from secondsUntilEnd, recomputing the four padded fields every second and calling
 * onTick after each update, then calls onEndSale once the count passes zero.
 */
@Composable
fun EventCountDownTimer(
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal,
    verticalAlignment: Alignment.Vertical,
    secondsUntilEnd: Long,
    onTick: () -> Unit = {},
    onEndSale: () -> Unit = {},
    separator: @Composable () -> Unit = {},
    timeUnit: @Composable (time: String, unit: TimeUnit) -> Unit
) {
    // Holds the latest formatted fields across recompositions; the first frame shows the
    // CountDownTime defaults until the effect's first tick.
    var countDownTime by remember {
        mutableStateOf(CountDownTime())
    }
    //count down
    LaunchedEffect(secondsUntilEnd) {
        // The range includes 0, so there are secondsUntilEnd + 1 ticks, each followed by a
        // one-second delay; e.g. 3 shows 3, 2, 1, 0 and ends after about 4 seconds. A negative
        // start skips the loop and ends immediately. A new secondsUntilEnd cancels this run, and
        // the cancelled run never calls onEndSale.
        for (i in secondsUntilEnd downTo  0) {
            try {
                // Example with i = 90061: days 90061 / 86400 = 1, the remainder 3661 gives hours
                // 1, minutes 61 / 60 = 1 and seconds 1, all shown as "01". Padding is two digits
                // at least, so 100 or more days produce three characters.
                val days = String.format(Locale.getDefault(), "%02d", i.div(24 * 60 * 60))

                val hours =
                    String.format(Locale.getDefault(),
                        "%02d",
                        i.rem((24 * 60 * 60)).div((60 * 60)))

                val minutes =
                    String.format(Locale.getDefault(),
                        "%02d",
                        i.rem((24 * 60 * 60)).rem((60 * 60)).div(60))

                val seconds =
                    String.format(Locale.getDefault(),
                        "%02d",
                        i.rem((24 * 60 * 60)).rem(60))

                countDownTime = CountDownTime(days = days,
                    hours = hours,
                    minutes = minutes,
                    seconds = seconds)
                onTick()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
            delay(1000)
        }
        // Runs only if the loop finishes without the effect being cancelled.
        onEndSale()
    }
    Row(modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = verticalAlignment) {
        // Units are emitted as days, hours, minutes, seconds with the separator slot between each
        // pair, three separators in all.
        timeUnit(countDownTime.days, TimeUnit.DAY)
        separator()
        timeUnit(countDownTime.hours, TimeUnit.HOUR)
        separator()
        timeUnit(countDownTime.minutes, TimeUnit.MINUTE)
        separator()
        timeUnit(countDownTime.seconds, TimeUnit.SECOND)
    }
}
