/*
 * Draws one full-width row of a dropdown list: a single-line label and, while the item is
 * selected, a tinted check icon at the end. Selection comes in as a lambda that is read during
 * composition. It decides whether the icon is composed and sets the target of the icon's alpha
 * animation. Taps go through singleClick, which calls onItemClicked.
 */
package com.dranelia.method.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.SfProTextTypography

@Composable
fun AppDropDownItem(text: String, isSelected: () -> Boolean, onItemClicked: () -> Unit) {
    // singleClick is applied before padding, so the click target and ripple cover the padded area,
    // not just the label and icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .singleClick(
                debounceTime = 500L,
                showRipple = true,
                onClick = { onItemClicked() }
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all width left over after the spacer and icon. A long label
        // is therefore cut with an ellipsis on one line instead of pushing the check mark out of
        // the row.
        Text(
            text,
            modifier = Modifier.weight(1f),
            style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                color = colorResource(R.color.workout_library_dropdown_item_text),
                letterSpacing = (-0.4).sp,
                textAlign = TextAlign.Start
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // When the item is not selected, neither the spacer nor the icon is composed, so the label
        // fills the whole row.
        if (isSelected()) {
            Spacer(Modifier.width(2.dp))
            Icon(
                painter = painterResource(R.drawable.ic_check_rounded_24_24),
                contentDescription = "selected icon",
                modifier = Modifier.composed {
                    // Fades the check mark in and out with the selection state
                    val selectedIconAlpha by animateFloatAsState(
                        targetValue = if (isSelected()) 1f else 0f,
                        animationSpec = tween(100),
                        label = "transform_change_alpha_selected_icon"
                    )
                    // Alpha is set in the graphics layer, so each frame of the 100 ms fade only
                    // redraws the icon, without measuring the row again.
                    graphicsLayer { alpha = selectedIconAlpha }
                },
                tint = colorResource(R.color.workout_library_primary)
            )
        }
    }
}
