/*
 * Draws the header row of the workout-history editor: a back icon at the start, a centered title
 * and a save text button at the end, all layered in one Box. The save button's state is read from
 * saveBtnEnabledProvider on each recomposition. That one value sets the button's animated
 * background, its text color and the enabled flag passed to singleClick. Both buttons send their
 * clicks through singleClick with a click_effect ripple and call the matching callback.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme

/**
 * Only title and onExitBtnClicked must be passed. By default the save button is always enabled and
 * clicking it does nothing.
 */
@Composable
fun EditWorkoutHistoryHeader(
    modifier: Modifier = Modifier,
    title: String,
    saveBtnEnabledProvider: () -> Boolean = { true },
    onSubmitSave: () -> Unit = {},
    onExitBtnClicked: () -> Unit,
) {
    // Box stacks its children on top of each other, so each child sets its own place with align.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // back button
        Icon(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clip(CircleShape)
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    onClick = { onExitBtnClicked() },
                )
                .padding(horizontal = 14.dp, vertical = 8.dp)
                .size(22.dp, 20.dp)
                .align(Alignment.Center),
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = "back button",
            tint = colorResource(R.color.colorPrimary)
        )
        // Padding comes before fillMaxWidth, so the title fills only the width left inside the
        // header_back_button_width gaps on both sides. With softWrap off, a long title stays on
        // one line and ends in an ellipsis. maxLines 2 only matters if the text holds explicit
        // line breaks.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = dimensionResource(R.dimen.header_back_button_width))
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 2,
            style = AppTypography.headerTitle
                .copy(colorResource(R.color.primary_title_text_color))
        )
        // When enabled, the button background is transparent; when disabled, it uses the theme's
        // divider color. Changes fade over 300 ms instead of switching at once.
        val saveBtnBgColor by animateColorAsState(
            if (saveBtnEnabledProvider()) Color.Transparent
            else DraneliaTheme.draneliaColorScheme.divider,
            animationSpec = tween(300),
            label = "saveBtnBgColor"
        )
        // clip comes before background and singleClick, so both the fill and the ripple keep the
        // 16 dp rounded shape. When disabled, the label turns white over the divider color.
        Text(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(16.dp))
                .background(saveBtnBgColor, RoundedCornerShape(16.dp))
                .singleClick(
                    indication = ripple(color = colorResource(R.color.click_effect)),
                    enabled = saveBtnEnabledProvider(),
                    onClick = { onSubmitSave() }
                )
                .padding(horizontal = 14.dp, vertical = 8.dp),
            text = stringResource(R.string.save),
            style = AppTypography.headerButton
                .copy(
                    color = if (saveBtnEnabledProvider()) colorResource(R.color.m3_sys_light_primary)
                    else Color.White
                ),
        )
    }
}

@Composable
private fun Preview() {
    // Uses a long title to show the ellipsis. It keeps the default save arguments, so the button
    // renders enabled.
    EditWorkoutHistoryHeader(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 2.dp),
        title = "Burpee/Ski Time Cap - ECW3/D5 Extra Workout - Sam",
        onExitBtnClicked = {}
    )
}
