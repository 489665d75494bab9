/*
 * Draws a bar chart of per-workout intensities over a five-line grid whose labels come from the
 * view model, with both layers stacked in one 220dp Box. The grid Column paints first and the
 * scrolling bar Row paints on top of it, so a bar of intensity n reaches up to the line for
 * chartLine n.
 */
package com.dranelia.method.ui.workout.workoutLog.components

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.dranelia.method.R
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutViewModel
import com.dranelia.method.utils.textStyleTinySubtitle

@Composable
fun BarChartCustom(viewModel: FinishedWorkoutViewModel, listOfWorkoutIntensities: List<Float>) {
    // Each value is a grid level, and getWeeklyChartIcon turns it into the row's icon.
    val listOfChartLines = listOf(0, 1, 2, 3, 4)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 32.dp)
            .height(220.dp)
    ) {
        Column {
            // Reversed so level 4 is the top row and level 0 the bottom. Five 40dp rows fill
            // 200dp, so a level's line sits at the row's centre: level 0 at 180dp, level 4 at
            // 20dp.
            for (chartLine in listOfChartLines.reversed()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // In light theme the tint is the title colour, in dark theme white.
                    Icon(
                        painter = painterResource(id = viewModel.getWeeklyChartIcon(chartLine)),
                        contentDescription = "",
                        tint = if (!isSystemInDarkTheme()) colorResource(id = R.color.primary_title_text_color)
                        else Color.White
                    )
                    // weight(1f) lets the line take all the row width the icon leaves.
                    HorizontalDivider(
                        modifier = Modifier
                            .height(1.dp)
                            .weight(1f),
                        color = colorResource(id = R.color.weekly_intensity_chart_separator)
                    )

                }
            }
        }
        // Drawn after the grid, so bars overlap the lines. It scrolls sideways when there are more
        // bars than fit.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .horizontalScroll(rememberScrollState()),
            verticalAlignment = Alignment.Top

        ) {
            Spacer(modifier = Modifier.width(16.dp))
            // One bar per list entry, labelled by its 1-based position.
            for ((index, intensities) in listOfWorkoutIntensities.withIndex()) {
                // The spacers on both sides of each bar share the free width equally.
                Spacer(modifier = Modifier.weight(1f))
                // The top padding and the height use the same 40dp per unit, so for intensities
                // from 0 to 4.5 every bar ends at the 180dp baseline. For example, 2.5 gives
                // padding 80dp and height 100dp, topping out at 80dp, between levels 2 and 3.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = Math.max(180 - intensities * 40f, 0f).dp)
                ) {
                    Column {
                        // A negative intensity is clamped to zero height, so only its label shows.
                        Box(
                            modifier = Modifier
                                .width(20.dp)
                                .height(Math.max(intensities, 0f) * 40f.dp)
                                .background(
                                    color = colorResource(id = R.color.bar_chart_bar_color),
                                    shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
                                )
                        )
                        // Sits under the bar, so it lines up with the baseline below the bottom
                        // grid line.
                        Text(
                            modifier = Modifier.padding(start = 4.dp, top = 10.dp),
                            text = "${index + 1}",
                            color = colorResource(id = R.color.primary_title_text_color),
                            style = textStyleTinySubtitle
                        )
                    }

                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
