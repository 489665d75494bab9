/*
 * Draws one month of a calendar: a top bar with previous and next arrows around a title, a fixed
 * weekday header, and a grid of week rows collected from the StateFlow in
 * CalendarMonthUiData.datesState. Colors and font come from LocalAppCalendarTheme, which falls
 * back to a default AppCalendarThemeData when no theme is provided. The calendar keeps no
 * selection of its own and reports clicks only through the callbacks, so the caller must pass new
 * data (a new monthIndex, isSelected or isHighlighted) for anything to change. Month changes
 * animate by comparing the previous monthIndex with the new one.
 */
package com.dranelia.method.ui.forum.profile.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.forum.profile.model.AppCalendarThemeData
import com.dranelia.method.ui.forum.profile.model.CalendarDateUiData
import com.dranelia.method.ui.forum.profile.model.CalendarMonthUiData

/**
 * Static local, so replacing the provided theme recomposes the whole subtree below the provider
 * rather than only its readers.
 */
val LocalAppCalendarTheme: ProvidableCompositionLocal<AppCalendarThemeData> =
  staticCompositionLocalOf { AppCalendarThemeData() }

/**
 * Stacks the top bar, weekday header and month grid; the header and grid share the same 16.dp
 * horizontal padding, so with seven dates per week the weekday labels sit over their date columns.
 */
@Composable
fun TopicCalendar(
  modifier: Modifier = Modifier,
  calendarUiState: CalendarMonthUiData,
  onPrevMonthClicked: () -> Unit = {},
  onNextMonthClicked: () -> Unit = {},
  onDateClicked: (CalendarDateUiData) -> Unit = {},
) {
  Column(modifier = modifier) {
    CalendarTopBar(
      modifier = Modifier
        .fillMaxWidth()
        .height(42.dp),
      title = calendarUiState.title,
      onPrevMonthClicked = onPrevMonthClicked,
      onNextMonthClicked = onNextMonthClicked,
    )
    WeekTitle(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp))
    MonthComposable(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
      data = calendarUiState,
      onDayClicked = onDateClicked,
    )
  }
}

/**
 * Animates between months. The transition spec compares the index seen on the previous pass, held
 * in state, with the incoming monthIndex. The SideEffect below moves state forward only after that
 * comparison has run.
 */
@Composable
private fun MonthComposable(
  modifier: Modifier = Modifier,
  data: CalendarMonthUiData,
  onDayClicked: (CalendarDateUiData) -> Unit,
) {
  // Remembered once, so on first composition the stored index equals data.monthIndex and the first
  // comparison takes the crossfade branch.
  val state = remember { mutableIntStateOf(data.monthIndex) }
  AnimatedContent(
    targetState = data,
    modifier = modifier,
    transitionSpec = {
      when {
        // Same month but a different data object, such as a new selection, gives a 250 ms
        // crossfade instead of a slide.
        state.intValue == data.monthIndex -> {
          fadeIn(animationSpec = tween(250)) togetherWith fadeOut(
            animationSpec = tween(
              250,
            ),
          )
        }
        // Moving forward, for example from index 3 to 4, slides the new month in from the right
        // (offset +width) and the old month out to the left (offset -width); the else branch
        // mirrors this for going back.
        state.intValue < data.monthIndex -> {
          slideInHorizontally(
            animationSpec = tween(250),
          ) { it } togetherWith slideOutHorizontally(animationSpec = tween(250)) { -it }
        }
        else -> {
          slideInHorizontally(
            animationSpec = tween(250),
          ) { -it } togetherWith slideOutHorizontally(animationSpec = tween(250)) { it }
        }
      }
    },
    label = "slide_calendar_month_content",
  ) {
    // Each content slot collects its own month's flow, so the outgoing month keeps showing its
    // weeks while it slides away.
    val weeks = it.datesState.collectAsStateWithLifecycle()
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      // A 2.dp spacer goes before every week row, including the first one.
      weeks.value.forEach { datesInWeek ->
        Spacer(
          Modifier.height(2.dp),
        )
        WeekComposable(
          modifier = Modifier
            .fillMaxWidth()
            .height(29.dp),
          daysOfWeek = datesInWeek,
          onDayClicked = onDayClicked,
        )
      }
    }
  }
  // Runs after composition commits, so this pass's transition spec still saw the old index. The
  // guard skips writing a value that has not changed.
  SideEffect {
    if (state.intValue != data.monthIndex) {
      state.intValue = data.monthIndex
    }
  }
}

/**
 * Each date cell gets weight 1f, so cells split the row width equally whatever the number of dates
 * in the list.
 */
@Composable
private fun WeekComposable(
  modifier: Modifier = Modifier,
  daysOfWeek: List<CalendarDateUiData>,
  onDayClicked: (CalendarDateUiData) -> Unit,
) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Top,
  ) {
    daysOfWeek.forEach {
      DateComposable(
        modifier = Modifier.weight(1f).height(29.dp),
        data = it,
        onDateClicked = onDayClicked,
      )
    }
  }
}

@Composable
private fun DateComposable(
  modifier: Modifier = Modifier,
  data: CalendarDateUiData,
  onDateClicked: (CalendarDateUiData) -> Unit,
) {
  val theme = LocalAppCalendarTheme.current
  val density = LocalDensity.current
  val textColor = if (data.enabled) theme.enabledDateColor else theme.disabledDateColor

  // wrapContentSize centers a fixed 29.dp circle inside the weighted cell, and the clip keeps both
  // drawn layers inside that circle.
  val composedModifier = modifier
    .wrapContentSize(Alignment.Center)
    .size(29.dp)
    .clip(CircleShape)
    // draw border circle for selected date
    .composed {
      // composed gives each cell its own remembered transition and animatable.
      val selectedBorderColor = theme.selectedBorderColor
      val transition = updateTransition(
        targetState = data.isSelected,
        label = "transition_show_selected_border",
      )
      val radius by transition.animateDp(
        transitionSpec = {
          tween(durationMillis = 300)
        },
        label = "anim_radius_circle_border",
      ) {
        // A 14.dp radius with a 1.dp stroke centered on it reaches 14.5.dp, exactly half of the
        // 29.dp cell, so the ring touches the clip edge without being cut.
        if (it) 14.dp else 0.dp
      }
      val borderColor by transition.animateColor(
        transitionSpec = {
          tween(durationMillis = 300)
        },
        label = "change_color_border",
      ) {
        // Radius and color animate together over 300 ms. Deselecting shrinks the ring to zero
        // while it fades to transparent.
        if (it) selectedBorderColor else Color.Transparent
      }
      drawBehind {
        drawCircle(
          color = borderColor,
          radius = radius.toPx(),
          style = Stroke(width = 1.dp.toPx()),
        )
      }
    }
    // draw animation dot for highlight
    .composed {
      val highlightColor = theme.highlightDotColor
      val y = remember { Animatable(0f) }
      // Restarts whenever isHighlighted flips: on true it animates progress to 1 with the default
      // spec, and on false it jumps straight back to 0.
      LaunchedEffect(data.isHighlighted) {
        if (data.isHighlighted) {
          y.animateTo(1f)
        } else {
          y.snapTo(0f)
        }
      }
      // Grows the dot and then settles it. At y=0.25 the radius is 4*0.5=2, at y=0.5 it is 4, and
      // at y=1 it is 4-1*2.5=1.5, all in dp converted to px through density.
      val dotRadius = when {
        y.value == 0f -> 0f
        y.value < 0.5f -> 4f * (y.value * 2) * density.density
        // from 0.5 on, the dot shrinks from 4 to 1.5
        else -> (4f - ((y.value - 0.5f) * 2) * 2.5f) * density.density
      }
      drawBehind {
        drawCircle(
          color = if (data.isHighlighted) highlightColor else Color.Transparent,
          radius = dotRadius,
          center = Offset(
            x = size.width / 2,
            y = size.height - density.density * 4.5f,
          ),
        )
      }
    }

  Box(
    composedModifier.singleClick(enabled = data.enabled, onClick = { if (!data.isSelected) onDateClicked(data) }),
  ) {
    Text(
      modifier = Modifier.align(Alignment.Center),
      text = data.dayOfMonth.toString(),
      style = TextStyle(
        color = textColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = theme.fontFamily,
        letterSpacing = (-0.41).sp,
        textAlign = TextAlign.Center,
        lineHeight = 13.sp,
      ),
    )
  }
}

@Composable
private fun WeekTitle(modifier: Modifier = Modifier) {
  Row(
    modifier = modifier.padding(vertical = 8.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    DayOfWeekText("Mon", Modifier.weight(1f))
    DayOfWeekText("Tue", Modifier.weight(1f))
    DayOfWeekText("Wed", Modifier.weight(1f))
    DayOfWeekText("Thu", Modifier.weight(1f))
    DayOfWeekText("Fri", Modifier.weight(1f))
    DayOfWeekText("Sat", Modifier.weight(1f))
    DayOfWeekText("Sun", Modifier.weight(1f))
  }
}

@Composable
private fun DayOfWeekText(text: String, modifier: Modifier = Modifier) {
  val theme = LocalAppCalendarTheme.current
  Text(
    modifier = modifier,
    text = text,
    style = TextStyle(
      color = theme.dayOfWeekTextColor,
      fontSize = 13.sp,
      fontWeight = FontWeight.Medium,
      fontFamily = theme.fontFamily,
      textAlign = TextAlign.Center,
      lineHeight = 13.sp,
    ),
  )
}

@Composable
private fun CalendarTopBar(
  modifier: Modifier = Modifier,
  title: String,
  onPrevMonthClicked: () -> Unit,
  onNextMonthClicked: () -> Unit,
) {
  val theme = LocalAppCalendarTheme.current
  val navigationButtonColor = theme.navigationButtonColor
  Box(
    modifier = modifier,
  ) {
    // Outer padding 10+10, border inset 2+2 and content 18 give a 42.dp circle, which matches the
    // 42.dp bar height. Clicks are debounced at 200 ms.
    Box(
      modifier = Modifier
        .align(Alignment.CenterStart)
        .padding(start = 4.dp)
        .clip(CircleShape)
        .singleClick(debounceTime = 200L, onClick = onPrevMonthClicked)
        .padding(10.dp)
        .border(width = (1.5f).dp, color = navigationButtonColor, shape = CircleShape)
        .padding(2.dp)
        .size(18.dp),
    ) {
      Icon(
        painter = painterResource(R.drawable.ic_arrow_left_round),
        contentDescription = "previous month",
        modifier = Modifier
          .align(Alignment.Center)
          .size(width = (6.75f).dp, height = 12.dp),
        tint = navigationButtonColor,
      )
    }
    Box(
      modifier = Modifier
        .align(Alignment.CenterEnd)
        .padding(end = 4.dp)
        .clip(CircleShape)
        .singleClick(debounceTime = 200L, onClick = onNextMonthClicked)
        .padding(10.dp)
        .border(width = (1.5f).dp, color = navigationButtonColor, shape = CircleShape)
        .padding(2.dp)
        .size(18.dp),
    ) {
      // Uses the same left-arrow drawable rotated 180 degrees to point right.
      Icon(
        painter = painterResource(R.drawable.ic_arrow_left_round),
        contentDescription = "next month",
        modifier = Modifier
          .align(Alignment.Center)
          .size(width = (6.75f).dp, height = 12.dp)
          .rotate(180f),
        tint = navigationButtonColor,
      )
    }
    Text(
      modifier = Modifier.align(Alignment.Center),
      text = title,
      style = TextStyle(
        color = theme.titleTextColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = theme.fontFamily,
        letterSpacing = (-0.41).sp,
        lineHeight = 22.sp,
      ),
    )
  }
}
