/*
 * Draws a screen header in a single Box that layers three children: a back arrow at the start, a
 * centered title, and a save label at the end. The title is padded on both sides by the
 * back-button width so it stays between the two buttons, and it wraps to at most two lines before
 * ellipsizing. The save label reads saveBtnEnabledProvider during composition to pick its text
 * color, whether it takes clicks, and the target of an animated background color. Both buttons
 * handle taps through singleClick with a ripple in the same click-effect color.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.component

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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.AppTypography
import com.dranelia.method.common.compose.theme.DraneliaTheme

/**
 * saveBtnEnabledProvider defaults to always returning true, so a caller that omits it gets a save
 * button that is always enabled; onExitBtnClicked has no default, so every caller must supply it.
 */
@Composable
fun EditCompletedWorkoutScreenHeader(
    modifier: Modifier = Modifier,
    title: String,
    saveBtnEnabledProvider: () -> Boolean = { true },
    onSubmitSave: () -> Unit = {},
    onExitBtnClicked: () -> Unit
) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // back button
        val exitBtnRipple = ripple(color = colorResource(id = R.color.click_effect))
        // Clipping comes before singleClick so the ripple is circular, and the padding comes after
        // it so the tappable area grows: a 22 by 20 dp icon plus 14 dp and 8 dp of padding per
        // side gives a 50 by 36 dp target.
        Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            tint = colorResource(id = R.color.colorPrimary),
            contentDescription = "back button",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clip(CircleShape)
                .singleClick(onClick = { onExitBtnClicked() }, indication = exitBtnRipple)
                .padding(14.dp, 8.dp)
                .size(22.dp, 20.dp)
                .align(Alignment.Center)
        )

        // header title
        Text(
            text = title,
            style = AppTypography.headerTitle
                .copy(color = colorResource(id = R.color.primary_title_text_color)),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = dimensionResource(id = R.dimen.header_back_button_width))
                .fillMaxWidth()
        )

        // save button
        val saveBtnBgColor = if (saveBtnEnabledProvider()) { Color.Transparent } else { DraneliaTheme.draneliaColorScheme.divider }
        // When the provider's result changes, the background fades over 300 ms between transparent
        // (enabled) and the theme divider color (disabled) instead of switching at once.
        val saveBtnBgColorAsState = animateColorAsState(
            targetValue = saveBtnBgColor,
            animationSpec = tween(durationMillis = 3 * 100),
            label = "saveBtnBgColor"
        )
        val saveBtnRipple = ripple(color = colorResource(id = R.color.click_effect))
        // Disabled shows white text on a divider-colored pill, and enabled shows primary-colored
        // text on a transparent one. The background is drawn after clipping to the 16 dp rounded
        // shape and before the padding, so the pill covers the padding and the ripple stays inside
        // it. singleClick also gets the enabled flag, so taps are ignored while disabled.
        Text(
            text = stringResource(id = R.string.save),
            style = AppTypography.headerButton
                .copy(
                    color = if (saveBtnEnabledProvider())
                        colorResource(id = R.color.m3_sys_light_primary)
                    else
                        Color.White
                ),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(16.dp))
                .background(saveBtnBgColorAsState.value, RoundedCornerShape(16.dp))
                .singleClick(enabled = saveBtnEnabledProvider(), onClick = { onSubmitSave() }, indication = saveBtnRipple)
                .padding(14.dp, 8.dp)
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // The long title tests the two-line ellipsis, and the default provider shows the save button
    // in its enabled look.
    EditCompletedWorkoutScreenHeader(
        title = "Burpee/Ski Time Cap - ECW3/D5 Extra Workout - Mark",
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(vertical = 2.dp),
        onExitBtnClicked = {}
    )
}
