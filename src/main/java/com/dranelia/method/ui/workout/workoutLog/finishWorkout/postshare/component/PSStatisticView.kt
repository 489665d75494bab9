/*
 * Renders a post-workout statistics card: a workout name and date title, a column header, a
 * fixed-height scrollable list of best sets, and a footer of totals with a theme-dependent logo.
 * PSStatisticView collects the provider's StateFlow and hands the current
 * PostShareStatisticUiModel to every section, so a new value redraws them all. The title section
 * measures candidate texts off-screen in a SubcomposeLayout and shortens the workout name with
 * "..." until the title fits the height reference it measures. The header and each best-set row
 * share the same column weights and middle spacing, so their columns line up.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.list.AppLazyColumn
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.common.compose.utils.AppDimension
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticItem
import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.PostShareStatisticUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each best-set row is this tall: the row itself is 1dp shorter, and the 1dp divider below it
 * makes up the rest. The same value is passed to AppLazyColumn as itemHeightDp and sets the list
 * height in PSStatisticView.
 */
const val BEST_SET_ITEM_HEIGHT_IN_DP = 36

@Composable
fun PSStatisticView(
    bestSetsUiDataProvider: () -> StateFlow<PostShareStatisticUiModel>,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    // The provider is invoked on every recomposition. Collection is tied to the lifecycle, so
    // values are only gathered while it is active.
    val bestSetsDataState = bestSetsUiDataProvider().collectAsStateWithLifecycle()
    val bestSetsData = bestSetsDataState.value
    PSBaseView(
        modifier = Modifier.fillMaxWidth(),
    ) {
        PSStatisticWorkoutNameDate(bestSetsData)
        PSStatisticHeaderItem()
        HorizontalDivider()
        // With 36dp rows, the height is 36 * 3.5 = 126dp. Three full rows and half of a fourth are
        // visible, and the cut row shows that the list scrolls.
        ScrollableBestSets(
            modifier = Modifier
                .fillMaxWidth()
                .height((BEST_SET_ITEM_HEIGHT_IN_DP * 3.5f).dp),
            listStatisticItem = bestSetsData.listStatisticItem,
        )
        HorizontalDivider()
        PSStatisticFooterItem(
            statisticItem = bestSetsData,
            isDarkTheme = isDarkTheme,
        )
    }
}

/**
 * Lines up the name and date title; the visible Text at the end reads the display name worked out
 * during measurement.
 */
@Composable
fun PSStatisticWorkoutNameDate(statisticItem: PostShareStatisticUiModel) {
    // Keyed on workoutName, so a new name resets the display to the full name before it is
    // measured again.
    val workoutNameDisplay = remember(statisticItem.workoutName) {
        mutableStateOf(statisticItem.workoutName)
    }

    // Used only for measuring. It lays out at 0x0 and places nothing, so none of the measured
    // texts are drawn.
    SubcomposeLayout { constraints ->
        val measurableLineHeight = subcompose("measure_line_height") {
            // The name "\n" produces the text "\n • date", which is an empty line followed by the
            // bullet and date. Its height is therefore that of two lines, and it serves as the
            // target height for the real title.
            MeasureFullWorkoutNameLine("\n", statisticItem.workoutDate)
        }.map { measurable ->
            // workoutDate text have Semi-bold
            measurable.measure(Constraints())
        }.fold(0) { acc, placeable -> maxOf(acc, placeable.height) }.toDp()

        // Measures the full name and date. Constraints() is unbounded, but
        // MeasureFullWorkoutNameLine fixes its own width, so wrapping still happens at that width.
        val measurableText = subcompose("measure_full_text") {
            MeasureFullWorkoutNameLine(statisticItem.workoutName, statisticItem.workoutDate)
        }.map { measurable ->
            // workoutDate text have Semi-bold
            measurable.measure(Constraints())
        }.fold(0) { acc, placeable -> maxOf(acc, placeable.height) }.toDp()

        // The 1dp tolerance absorbs rounding between the two px-to-dp conversions.
        val oneLineOnly = measurableText - measurableLineHeight <= 1.dp
        // Names of three characters or fewer are never shortened. For a 10-character name, the
        // candidates keep 7, 6, … 0 characters followed by "...", and the last candidate is "..."
        // alone. If no candidate fits, the full name stays and the visible Text's two-line
        // ellipsis takes over.
        if (!oneLineOnly && statisticItem.workoutName.length > 3) {
            // Shorten the name until name and date fit on a single line
            for ( i in statisticItem.workoutName.length - 3 downTo 0) {
                val displayText = statisticItem.workoutName.substring(0, i) + "..."
                // The slot id includes the candidate text, so each candidate is composed in its
                // own slot. Candidate lengths differ, so the ids never repeat within one pass.
                val textMeasure = subcompose("measure_$displayText") {
                    MeasureFullWorkoutNameLine(displayText, statisticItem.workoutDate)
                }.map { measurable ->
                    measurable.measure(Constraints())
                }.fold(0) { acc, placeable -> maxOf(acc, placeable.height) }.toDp()
                if (textMeasure <= measurableLineHeight) {
                    // This state is written during the measure pass. The Text below reads it and
                    // recomposes with the shortened name. Later passes compute the same candidate,
                    // so the value settles.
                    workoutNameDisplay.value = displayText
                }
                if (textMeasure <= measurableLineHeight) {
                    break
                }
            }
        }
        // Zero size, and nothing is placed.
        layout(0, 0) {}
    }
    // Horizontal padding is 16dp on each side. The two-line limit with ellipsis is the fallback
    // when no candidate reached the target height.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        text = buildAnnotatedString {
            // Both spans share font, size, weight, spacing and line height, and differ only in
            // color. Because of this, the single-style text in MeasureFullWorkoutNameLine has the
            // same widths as what is drawn here.
            withStyle(TextStyle(
                color = colorResource(id = R.color.primary_title_text_color),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            ).toSpanStyle()) {
                append(workoutNameDisplay.value)
                // Spaces around the bullet match the string used for measuring.
                append(" \u2022 ")
            }
            withStyle(TextStyle(
                color = colorResource(id = R.color.great_effort_date_time),
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
                lineHeight = 22.sp,
            ).toSpanStyle()) {
                append(statisticItem.workoutDate)
            }
        },
    )
}

@Composable
fun MeasureFullWorkoutNameLine(workoutName: String, workoutDate: String) {
    // The wrap width is the screen width minus 64dp. For example, a 360dp screen gives 296dp.
    val configuration = LocalConfiguration.current
    Text(
        modifier = Modifier.width((configuration.screenWidthDp - 64).dp),
        text = "$workoutName \u2022 $workoutDate", // workoutDate text have Semi-bold
        style = TextStyle(
            color = colorResource(id = R.color.primary_title_text_color),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            letterSpacing = (-0.41).sp,
            lineHeight = 22.sp,
        )
    )
}

@Composable
fun PSStatisticHeaderItem() {
    // The weights 1.1 and 0.7 and the 24dp spacer match PSStatisticItem's columns, which keeps the
    // header labels over their values.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AppDimension.padding16,
                end = AppDimension.padding16,
                bottom = AppDimension.padding10,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.exercise),
            modifier = Modifier
                .weight(1.1f)
                .padding(end = AppDimension.padding16),
            color = colorResource(id = R.color.light_191c1b_dark_ffffff),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight600,
        )
        Spacer(modifier = Modifier.size(24.dp))
        Text(
            text = stringResource(id = R.string.best_set),
            modifier = Modifier.weight(0.7f),
            color = colorResource(id = R.color.light_191c1b_dark_ffffff),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight600,
        )
    }
}

@Composable
private fun ScrollableBestSets(
    modifier: Modifier = Modifier,
    listStatisticItem: List<PostShareStatisticItem>,
) {
    val lazyListState = rememberLazyListState()
    // This is simply the number of items, passed as itemsCount.
    val averageSize = listStatisticItem.size

    AppLazyColumn(
        modifier = modifier,
        state = lazyListState,
        itemHeightDp = BEST_SET_ITEM_HEIGHT_IN_DP,
        itemsCount = averageSize,
        scrollBarColor = colorResource(id = R.color.deselected),
        scrollBarRadius = 8.dp,
    ) {
        // Rows are emitted by index into listStatisticItem.
        items(listStatisticItem.size) { index ->
            PSStatisticItem(statisticItem = listStatisticItem[index])
        }
    }
}

@Composable
fun PSStatisticItem(statisticItem: PostShareStatisticItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(BEST_SET_ITEM_HEIGHT_IN_DP.dp - 1.dp)
            .padding(
                horizontal = AppDimension.padding16,
                vertical = AppDimension.padding8,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The exercise name is inserted into a formatted string resource rather than shown as is.
        Text(
            text = stringResource(id = R.string.post_share_placeholder_statistic_item, statisticItem.name),
            modifier = Modifier
                .weight(1.1f)
                .padding(end = AppDimension.padding16),
            color = colorResource(id = R.color.light_374550_dark_ffffff),
            style = SfProTextTypography.fontSize13LineHeight18FontWeight400,
        )
        // The crown takes 19dp plus 4dp of end padding, 23dp in total, against the 24dp spacer in
        // the other branch. The description column therefore starts at almost the same x either
        // way.
        if (statisticItem.isPersonalRecord) {
            Image(
                modifier = Modifier
                    .padding(end = AppDimension.padding4)
                    .size(width = 19.dp, height = 15.dp),
                painter = painterResource(id = R.drawable.icon_crown),
                contentDescription = ""
            )
        } else {
            Spacer(modifier = Modifier.size(24.dp))
        }
        Text(
            text = statisticItem.description,
            modifier = Modifier.weight(0.7f),
            color = colorResource(id = R.color.light_374550_dark_ffffff),
            style = SfProTextTypography.fontSize13LineHeight18FontWeight400,
        )
    }
    HorizontalDivider(
        modifier = Modifier
            .padding(horizontal = AppDimension.padding16)
    )
}

@Composable
fun PSStatisticFooterItem(
    statisticItem: PostShareStatisticUiModel,
    isDarkTheme: Boolean = isSystemInDarkTheme(),
) {
    // Every footer line is optional. The 10dp gap is added only before the second to fourth lines
    // when they are shown, so an empty totalSet leaves 16dp + 10dp above the first line that
    // appears.
    SpacerVertical(height = AppDimension.padding16)
    if (statisticItem.totalSet.isNotEmpty()) {
        Text(
            text = statisticItem.totalSet,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimension.padding16),
            color = colorResource(id = R.color.light_374550_dark_ffffff),
            style = SfProTextTypography.fontSize15LineHeight22FontWeight400,
        )
    }
    // This uses isNotBlank, so a whitespace-only totalTime is hidden, while the other three fields
    // use isNotEmpty.
    if (statisticItem.totalTime.isNotBlank()) {
        SpacerVertical(height = AppDimension.padding10)
        Text(
            text = statisticItem.totalTime,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimension.padding16),
            color = colorResource(id = R.color.light_374550_dark_ffffff),
            style = SfProTextTypography.fontSize15LineHeight22FontWeight400,
        )
    }
    if (statisticItem.totalTonnage.isNotEmpty()) {
        SpacerVertical(height = AppDimension.padding10)
        Text(
            text = statisticItem.totalTonnage,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimension.padding16),
            color = colorResource(id = R.color.light_374550_dark_ffffff),
            style = SfProTextTypography.fontSize15LineHeight22FontWeight400,
        )
    }
    if (statisticItem.personalRecord.isNotEmpty()) {
        SpacerVertical(height = AppDimension.padding10)
        Text(
            text = statisticItem.personalRecord,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimension.padding16),
            color = colorResource(id = R.color.light_374550_dark_ffffff),
            style = SfProTextTypography.fontSize15LineHeight22FontWeight400,
        )
    }
    // The logo is right-aligned. The 16dp end padding lies inside the 114dp width, leaving 98dp
    // for the image.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            modifier = Modifier
                .width(114.dp)
                .height(50.dp)
                .padding(end = 16.dp),
            painter = painterResource(
                if (isDarkTheme) {
                    R.drawable.great_effort_best_set_logo_dark
                } else {
                    R.drawable.great_effort_best_set_logo_light
                }
            ),
            contentDescription = "",
        )
    }
    SpacerVertical(height = AppDimension.padding16)
}

/**
 * Preview1 shows the light logo and Preview2 the dark one. Each provider call builds a new
 * MutableStateFlow holding the mock model.
 */
@Preview(showBackground = false)
@Composable
private fun Preview1() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        PSStatisticView(
            isDarkTheme = false,
            bestSetsUiDataProvider = {
                MutableStateFlow(PostShareStatisticUiModel.mock())
            },
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview2() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart) {
        PSStatisticView(
            isDarkTheme = true,
            bestSetsUiDataProvider = {
                MutableStateFlow(PostShareStatisticUiModel.mock())
            },
        )
    }
}
