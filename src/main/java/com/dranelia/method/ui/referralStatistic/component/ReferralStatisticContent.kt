/*
 * Renders the body of the referral statistic screen: a top bar, a grid of gradient statistic tiles
 * built from rows of items, and a card holding a horizontally scrollable table of recent referral
 * activity. ReferralStatisticContent places the tiles and then the table inside the caller's
 * column. Before the table is drawn, TableCellWidthMeasurer measures each column off-screen and
 * stores the widths in remembered state. The header and every row size their cells from that
 * state, so the columns line up. The header and all rows share one ScrollState, so they scroll
 * sideways together. If measuring throws, the widths fall back to shares of the screen width.
 */
package com.dranelia.method.ui.referralStatistic.component

import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.context.getColorResource
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.referralStatistic.model.AFFILIATE_STATISTIC_ITEM_HEIGHT
import com.dranelia.method.ui.referralStatistic.model.AffiliateStatisticListUiData
import com.dranelia.method.ui.referralStatistic.model.ReferralActivityRowUiData
import com.dranelia.method.ui.referralStatistic.model.ReferralActivityStatusUiData
import com.dranelia.method.ui.referralStatistic.model.ReferralActivityTableUiData
import com.dranelia.method.ui.referralStatistic.model.StatisticScreenState

/**
 * Lays out the title at the start and a back icon at the end of a full-width Box. The icon's
 * modifier order matters: the outer 12dp padding sits outside the clip, so it is not clickable.
 * The clickable circle is clipped before singleClick, and the inner 8dp padding around the 16dp
 * glyph makes the clickable circle 8 + 16 + 8 = 32dp across.
 */
@Composable
fun RewardsStatisticTopBar(onBackButtonClick: () -> Unit) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(horizontal = 16.dp),
            text = stringResource(R.string.statistic),
            style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
                lineHeight = 40.sp,
                letterSpacing = (-0.41).sp,
                color = colorResource(R.color.primary_title_text_color)
            )
        )
        Icon(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(horizontal = 12.dp)
                .clip(CircleShape)
                .singleClick(onClick = { onBackButtonClick() })
                .padding(8.dp)
                .size(16.dp),
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = stringResource(R.string.close_screen),
            tint = colorResource(R.color.new_green_primary_view)
        )
    }
}

/**
 * Preview of the top bar with a no-op back callback.
 */
@Preview
@Composable
private fun PreviewTopBar() {
    RewardsStatisticTopBar(
        onBackButtonClick = {}
    )
}

/**
 * Declared on ColumnScope so it can hand `this` to RecentReferralActivities, which needs the scope
 * to give the table card weight(1f) and let it fill the height left under the tiles. The tiles
 * come first, then a fixed 24dp gap, then the table.
 */
@Composable
fun ColumnScope.ReferralStatisticContent(
    contentUiData: StatisticScreenState.Success
) {
    ReferralStatisticList(
        referralStatistic = contentUiData.referralStatistic
    )
    Spacer(modifier = Modifier.height(24.dp))
    RecentReferralActivities(
        scope = this,
        data = contentUiData.recentReferralActivityTable
    )
}

/**
 * Each inner list of referralStatistic.list becomes one row. A row with one element spans the full
 * width, and a row with two or more elements splits the width by each element's itemWidthWeight.
 * Everything is emitted straight into the caller's layout, with no wrapping column.
 */
@Composable
fun ReferralStatisticList(referralStatistic: AffiliateStatisticListUiData) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Both brushes are remembered without keys, so they are built once from the context colours
    // and the density seen at first composition. Each gradient runs diagonally from the tile's
    // top-left corner. It reaches its end colour at 41dp for tiles in shared rows and at 65.6dp
    // for full-width tiles, and holds that colour past that point.
    val statisticUnitBlueColorBrushThreeItemsInRow = remember {
        Brush.linearGradient(
            0f to context.getColorResource(R.color.new_green_primary_view),
            1f to context.getColorResource(R.color.referral_statistic_bg_end),
            start = Offset.Zero,
            end = with(density) { Offset(x = 41f.dp.toPx(), y = 41f.dp.toPx()) }
        )
    }
    val statisticUnitBlueColorBrushTwoItemsInRow = remember {
        Brush.linearGradient(
            0f to context.getColorResource(R.color.new_green_primary_view),
            1f to context.getColorResource(R.color.referral_statistic_bg_end),
            start = Offset.Zero,
            end = with(density) { Offset(x = 65.6f.dp.toPx(), y = 65.6f.dp.toPx()) }
        )
    }
    // listIndex is kept only to decide whether a vertical spacer follows the current row.
    referralStatistic.list.forEachIndexed { listIndex, elements ->
        when {
            // An empty row renders nothing and gets no spacer after it
            elements.isEmpty() -> return@forEachIndexed
            // A single-element row uses the wider gradient and fillMaxWidth inside the 16dp side
            // padding. Shadow, clip, background and border all use the same 16dp rounded shape, so
            // they stay on one outline.
            elements.size == 1 -> {
                val element = elements.first()
                ReferralStatisticUnit(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .shadow(
                            elevation = 4.dp,
                            shape = RoundedCornerShape(16.dp),
                            spotColor = colorResource(R.color.shadow)
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .background(brush = statisticUnitBlueColorBrushTwoItemsInRow)
                        .border(
                            width = 0.8.dp,
                            color = colorResource(R.color.referral_statistic_border),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .fillMaxWidth()
                        .height(AFFILIATE_STATISTIC_ITEM_HEIGHT.dp),
                    iconResId = element.iconResId,
                    iconSizeDp = element.iconSizeDp,
                    iconPadding = element.iconPadding,
                    title = element.title,
                    value = element.value
                )
            }
            else -> {
                // Multi-element rows put the 16dp side padding on the Row, so each tile only needs
                // its weight. The gaps between tiles come from horizontalSpaceBetween.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(referralStatistic.horizontalSpaceBetween),
                    verticalAlignment = Alignment.Top
                ) {
                    // The weights are relative. For example, weights 1 and 2 give the tiles one
                    // third and two thirds of the width left after the spacedBy gaps.
                    elements.forEach { element ->
                        ReferralStatisticUnit(
                            modifier = Modifier
                                .shadow(
                                    elevation = 4.dp,
                                    shape = RoundedCornerShape(16.dp),
                                    spotColor = colorResource(R.color.shadow)
                                )
                                .clip(RoundedCornerShape(16.dp))
                                .background(brush = statisticUnitBlueColorBrushThreeItemsInRow)
                                .border(
                                    width = 0.8.dp,
                                    color = colorResource(R.color.referral_statistic_border),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .height(AFFILIATE_STATISTIC_ITEM_HEIGHT.dp)
                                .weight(element.itemWidthWeight),
                            iconResId = element.iconResId,
                            iconSizeDp = element.iconSizeDp,
                            iconPadding = element.iconPadding,
                            title = element.title,
                            value = element.value
                        )
                    }
                }
            }
        }
        // The spacer goes only after rows before the last index, so three rows get two spacers.
        // The check uses the list's last index, not the last row actually drawn. A non-empty row
        // followed only by empty rows still gets a spacer after it.
        if (listIndex < referralStatistic.list.lastIndex) {
            Spacer(modifier = Modifier.height(referralStatistic.verticalSpaceBetween))
        }
    }
}

/**
 * Draws one tile: the icon at the top end and the title above the value at the bottom start. The
 * shape, background, border and size all come from the caller's modifier.
 */
@Composable
private fun ReferralStatisticUnit(
    modifier: Modifier = Modifier,
    iconResId: Int,
    iconSizeDp: DpSize,
    iconPadding: PaddingValues,
    title: String,
    value: String
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // iconPadding is applied before the clip, so it offsets the icon circle from the tile's
        // corner rather than shrinking it. The circle's size includes the 1dp border and the inner
        // 4dp padding, so the glyph is drawn in iconSizeDp minus 8dp on each axis. The title
        // doubles as the content description.
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(iconPadding)
                .clip(CircleShape)
                .size(iconSizeDp)
                .background(colorResource(R.color.referral_statistic_bg_end))
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.normal_border_or_placeholder),
                    shape = CircleShape
                )
                .padding(4.dp),
            painter = painterResource(iconResId),
            contentDescription = title,
            colorFilter = ColorFilter.tint(colorResource(R.color.referral_statistic_ic_tint))
        )
        // The text block sits 24dp in from the start and bottom edges, whatever the tile's height.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 24.dp, bottom = 24.dp),
        ) {
            Text(
                text = title,
                style = SfProTextTypography.fontSize22LineHeight26FontWeight500.copy(
                    lineHeight = 22.sp,
                    color = colorResource(R.color.primary_title_text_color)
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = value,
                style = SfProTextTypography.fontSize34LineHeight41FontWeight600.copy(
                    lineHeight = 34.sp,
                    color = colorResource(R.color.primary_title_text_color)
                )
            )
        }
    }
}

/**
 * Shows the section title, the invisible measurer, and then the table card. cellsWidth starts from
 * ReferralsActivityCellsWidth's defaults and is replaced once the measurer reports. The scroll
 * state is created here so the header and every row can share it.
 */
@Composable
private fun RecentReferralActivities(
    scope: ColumnScope,
    data: ReferralActivityTableUiData
) {
    val headerRowAndTableRowsHorizontalScrollState = rememberScrollState()
    val cellsWidth = remember { mutableStateOf(ReferralsActivityCellsWidth()) }
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        text = stringResource(R.string.recent_referral_activity),
        style = SfProTextTypography.fontSize22LineHeight26FontWeight500.copy(
            lineHeight = 22.sp,
            color = colorResource(R.color.primary_title_text_color),
            fontWeight = FontWeight.Normal
        )
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The measurer takes no space and writes into cellsWidth during its measure pass. Reads of
    // cellsWidth.value below then pick up the measured widths.
    TableCellWidthMeasurer(
        data = data,
        onMeasured = { measuredCellsWidth ->
            cellsWidth.value = measuredCellsWidth
        }
    )
    // The weight modifier is only available in a ColumnScope, hence the with(scope) wrapper. It
    // makes the card take the remaining height of the parent column.
    with(scope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = 16.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = RoundedCornerShape(16.dp),
                    spotColor = colorResource(R.color.shadow)
                )
                .background(
                    color = colorResource(R.color.recent_referral_activity_table_background),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(8.dp)
        ) {
            // The header reads cellsWidth.value here, while the rows get a lambda and read the
            // value inside each lazy item.
            ReferralsActivityTableHeader(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(headerRowAndTableRowsHorizontalScrollState),
                data = data.headers,
                width = cellsWidth.value
            )
            RecentReferralActivityBoardDivider(Modifier.fillMaxWidth().height(1.dp))
            // With no rows, a Box weighted inside the card fills the space under the header and
            // centres the no-data text in it.
            if (data.rows.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(R.string.no_data),
                        style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                            textAlign = TextAlign.Center,
                            color = colorResource(R.color.deselected)
                        )
                    )
                }
            } else {
                ReferralActivityTable(
                    data = data,
                    cellsWidthConfigurationProvider = { cellsWidth.value },
                    horizontalScrollState = headerRowAndTableRowsHorizontalScrollState
                )
            }
        }
    }
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Lists the rows lazily with 8dp between them. Every item gets the same provider and scroll state,
 * so all rows scroll and size together with the header.
 */
@Composable
private fun ReferralActivityTable(
    data: ReferralActivityTableUiData,
    cellsWidthConfigurationProvider: () -> ReferralsActivityCellsWidth,
    horizontalScrollState: ScrollState
) {
    LazyColumn(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(data.rows) { row ->
            ReferralActivityTableItem(
                row = row,
                horizontalScrollState = horizontalScrollState,
                widthProvider = cellsWidthConfigurationProvider
            )
        }
    }
}

/**
 * One row of the referral activity table. Every row scrolls with the one shared
 * horizontalScrollState, and every cell takes its width from widthProvider, so the columns line
 * up with the headers.
 */
@Composable
private fun ReferralActivityTableItem(
    row: ReferralActivityRowUiData,
    horizontalScrollState: ScrollState,
    widthProvider: () -> ReferralsActivityCellsWidth
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(horizontalScrollState)
    ) {
        NormalCellText(
            row.reference.shownValue,
            Modifier.width(widthProvider().referenceWidthDp)
        )
        NormalCellText(
            row.amount.shownValue,
            Modifier.width(widthProvider().amountWidthDp)
        )
        NormalCellText(
            row.description.shownValue,
            Modifier.width(widthProvider().descriptionWidthDp)
        )
        // widthProvider is called once per cell, so each cell reads the current measured width for
        // its column at composition time.
        StatusCell(
            Modifier.width(widthProvider().statusWidthDp),
            stringResource(row.status.shownValue.textResId),
            row.status.shownValue.colorResId,
            row.status.shownValue.backgroundColorResId
        )
        NormalCellText(
            row.date.shownValue,
            Modifier.width(widthProvider().dateTimeWidthDp)
        )
    }
}

/**
 * Uses SubcomposeLayout to measure, for each of the five columns, both the header text and that
 * column's textForSetWidth sample under unbounded Constraints(). It keeps the larger width in Dp.
 * For example, a 70dp header and a 95dp sample give a 95dp column. Each measurement uses its own
 * slot id, so they are composed separately. The result goes to onMeasured on every measure pass,
 * and the layout reports 0 by 0 so nothing takes space on screen.
 */
@Composable
private fun TableCellWidthMeasurer(
    data: ReferralActivityTableUiData,
    onMeasured: (ReferralsActivityCellsWidth) -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    SubcomposeLayout { _ ->
        val measuredCellsWidth = try {
            val referenceHeaderWidth = subcompose("reference_header") {
                // The measured width includes NormalCellText's 8dp padding on each side. The table
                // cells apply width before that same padding, so the text inside gets exactly the
                // room it had when it was measured here.
                NormalCellText(text = data.headers.reference.shownValue as String)
            }[0].measure(Constraints()).width.toDp()
            val longestReferenceWidth = subcompose("longest_reference_cell") {
                NormalCellText(text = data.headers.reference.textForSetWidth)
            }[0].measure(Constraints()).width.toDp()

            val amountHeaderWidth = subcompose("amount_header") {
                NormalCellText(text = data.headers.amount.shownValue as String)
            }[0].measure(Constraints()).width.toDp()
            val longestAmountWidth = subcompose("longest_amount_cell") {
                NormalCellText(text = data.headers.amount.textForSetWidth)
            }[0].measure(Constraints()).width.toDp()

            val descriptionHeaderWidth = subcompose("description_header") {
                NormalCellText(text = data.headers.description.shownValue as String)
            }[0].measure(Constraints()).width.toDp()
            val longestDescriptionWidth = subcompose("longest_description_cell") {
                NormalCellText(text = data.headers.description.textForSetWidth)
            }[0].measure(Constraints()).width.toDp()

            val statusHeaderWidth = subcompose("status_header") {
                NormalCellText(
                    text = context.getString(
                        (data.headers.status.shownValue as ReferralActivityStatusUiData).textResId
                    )
                )
            }[0].measure(Constraints()).width.toDp()
            // The status sample is measured as a StatusCell, whose paddings differ from
            // NormalCellText's. Its text and background colours come from the header's status
            // value.
            val longestStatusWidth = subcompose("longest_status_cell") {
                StatusCell(
                    text = data.headers.status.textForSetWidth,
                    textColorResId = (data.headers.status.shownValue as ReferralActivityStatusUiData).colorResId,
                    backgroundResId = (data.headers.status.shownValue as ReferralActivityStatusUiData).backgroundColorResId
                )
            }[0].measure(Constraints()).width.toDp()

            val dateTimeHeaderWidth = subcompose("datetime_header") {
                NormalCellText(text = data.headers.date.shownValue as String)
            }[0].measure(Constraints()).width.toDp()
            val longestDateTimeWidth = subcompose("longest_datetime_cell") {
                NormalCellText(text = data.headers.date.textForSetWidth)
            }[0].measure(Constraints()).width.toDp()

            // Each column is as wide as the wider of its header and its sample, so neither is cut
            // off.
            ReferralsActivityCellsWidth(
                referenceWidthDp = max(referenceHeaderWidth, longestReferenceWidth),
                amountWidthDp = max(amountHeaderWidth, longestAmountWidth),
                descriptionWidthDp = max(descriptionHeaderWidth, longestDescriptionWidth),
                statusWidthDp = max(statusHeaderWidth, longestStatusWidth),
                dateTimeWidthDp = max(dateTimeHeaderWidth, longestDateTimeWidth)
            )
        } catch (e: Exception) {
            // On any exception, the trace is printed and the widths fall back to the screen-based
            // defaults.
            e.printDebugStackTrace()
            // Fall back to widths derived from the screen width
            getDefaultCellWidths(configuration = configuration)
        }
        onMeasured(measuredCellsWidth)
        // A zero-size layout with nothing placed keeps the measurer invisible; its only output is
        // the onMeasured callback.
        layout(0, 0) {}
    }
}

/**
 * Draws the header cells in the same order and widths as the rows. The status header is plain text
 * resolved from its textResId, not a pill like the row status cells.
 */
@Composable
private fun ReferralsActivityTableHeader(
    modifier: Modifier = Modifier,
    data: ReferralActivityRowUiData,
    width: ReferralsActivityCellsWidth
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        NormalCellText(
            modifier = Modifier.width(width.referenceWidthDp),
            text = data.reference.shownValue as String
        )
        NormalCellText(
            modifier = Modifier.width(width.amountWidthDp),
            text = data.amount.shownValue as String
        )
        NormalCellText(
            modifier = Modifier.width(width.descriptionWidthDp),
            text = data.description.shownValue as String
        )
        NormalCellText(
            modifier = Modifier.width(width.statusWidthDp),
            text = stringResource(
                (data.status.shownValue as ReferralActivityStatusUiData).textResId
            )
        )
        NormalCellText(
            modifier = Modifier.width(width.dateTimeWidthDp),
            text = data.date.shownValue as String
        )
    }
}

/**
 * Draws the status as a pill. The 4dp top and bottom padding and the 8dp end padding sit outside
 * the clip. Inside the 10dp rounded background there is 8dp horizontal and 4dp vertical padding.
 * The pill is centred vertically at the start of whatever width the caller gives.
 */
@Composable
internal fun StatusCell(
    modifier: Modifier = Modifier,
    text: String,
    @ColorRes textColorResId: Int,
    @ColorRes backgroundResId: Int
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(top = 4.dp, end = 8.dp, bottom = 4.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(backgroundResId))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            text = text,
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                lineHeight = 18.sp,
                color = colorResource(textColorResId)
            )
        )
    }
}

/**
 * Draws column title text with the same style and 8dp padding as NormalCellText. The padding comes
 * after the caller's modifier, so any width the caller sets includes it.
 */
@Composable
fun ReferralActivityColumnHeader(
    modifier: Modifier = Modifier,
    columnTitle: String
) {
    Text(
        modifier = modifier.padding(8.dp),
        text = columnTitle,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
            lineHeight = 18.sp,
            color = colorResource(R.color.colorSecondary)
        )
    )
}

/**
 * The 8dp padding comes after the caller's modifier, so a caller-set width is the cell's total
 * width, and the text area is 16dp narrower.
 */
@Composable
internal fun NormalCellText(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier
            .padding(8.dp),
        text = text,
        style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
            lineHeight = 18.sp,
            color = colorResource(R.color.colorSecondary)
        )
    )
}

/**
 * Draws a plain coloured Spacer. The caller's modifier sets its size, for example full width and
 * 1dp tall.
 */
@Composable
fun RecentReferralActivityBoardDivider(modifier: Modifier = Modifier) {
    Spacer(
        modifier = modifier.background(colorResource(R.color.recent_referral_activity_horizontal_divider))
    )
}

/**
 * Splits the screen width minus 48dp into thirds using integer division, then widens three
 * columns. For example, at 360dp: (360 - 48) / 3 = 104. That gives reference 104dp, amount 104dp,
 * description 136dp, status 120dp and date 136dp, 600dp in all, so the table scrolls sideways.
 */
private fun getDefaultCellWidths(configuration: Configuration): ReferralsActivityCellsWidth {
    val screenWidthDp = configuration.screenWidthDp
    val width = ((screenWidthDp - 16 - 16 - 16) / 3).dp
    return ReferralsActivityCellsWidth(
        referenceWidthDp = width,
        amountWidthDp = width,
        descriptionWidthDp = width + 32.dp,
        statusWidthDp = width + 16.dp,
        dateTimeWidthDp = width + 32.dp
    )
}
