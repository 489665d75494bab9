/*
 * Draws a single-choice settings list as a column of fixed-height rows separated by 1dp dividers,
 * with one 20dp marker drawn over the column at its top end. The marker's vertical position is an
 * Animatable holding a translation in pixels, moved by a LaunchedEffect keyed on the checked
 * index. Row shapes, colors and sizes come from LocalSettingsTheme. When the list is not
 * pressable, rows are dimmed, clicks are off and the marker becomes a progress indicator.
 */
package com.dranelia.method.ui.settings.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.image.AnimCheckedIcon
import com.dranelia.method.common.compose.modifier.animateSingleClick

import kotlinx.collections.immutable.ImmutableList

/**
 * Renders items in order, reports the tapped row's index through onItemPressed, and places the
 * marker on the row given by checkedIndex.
 */
@Composable
fun SettingColumnWithSingleCheckIcon(
    modifier: Modifier,
    items: ImmutableList<String>,
    checkedIndex: Int = 0,
    isPressable: Boolean = true,
    onItemPressed: (index: Int) -> Unit
) {
    // With no items nothing is drawn, not even the marker.
    if (items.isEmpty()) return
    val data = LocalSettingsTheme.current
    val density = LocalDensity.current
    // Top margin that vertically centers the 20dp icon inside an item
    val itemOffset = remember { with(density) { (data.itemHeight - 20.dp).toPx() } / 2 }
    // Starts at -1 so the marker stays invisible, because alpha is 0 whenever the value is not
    // above 0, until a position is first set.
    val checkedStatus = remember { Animatable(-1f) }
    LaunchedEffect(checkedIndex) {
        // The offset in pixels is whole row heights times the index plus the centering margin. For
        // example, itemHeight 56dp at density 2 gives 112px rows and a (36dp*2)/2 = 36px margin,
        // so index 2 lands at 112*2+36 = 260px.
        val offset = with(density) { data.itemHeight.toPx() } * checkedIndex + itemOffset
        checkedStatus.run {
            // Jumps without animation only when the current value is exactly 1f. From any other
            // value, including the initial -1, it slides there over 300ms.
            if (value == 1f) {
                snapTo(offset)
            } else {
                animateTo(offset, tween(300))
            }
        }
    }
    Box(modifier = modifier) {
        Column(modifier = Modifier.fillMaxSize()) {
            items.forEachIndexed { index, item ->
                val itemShape = when {
                    index == 0 && items.size == 1 -> RoundedCornerShape(data.itemCornerRadius)
                    index == 0 -> RoundedCornerShape(
                        topStart = data.itemCornerRadius,
                        topEnd = data.itemCornerRadius
                    )
                    index == items.lastIndex -> RoundedCornerShape(
                        bottomStart = data.itemCornerRadius,
                        bottomEnd = data.itemCornerRadius
                    )
                    else -> RectangleShape
                }
                val clickIndication = ripple(true, color = data.clickEffect)
                Box(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(data.itemHeight)
                        .clip(itemShape)
                        .background(if (isPressable) data.itemBg else data.itemBg.copy(alpha = 0.75f))
                        .animateSingleClick(
                            enabled = isPressable,
                            indication = clickIndication,
                            onClick = { onItemPressed(index) }
                        )
                ) {
                    // When not pressable, the label uses its theme color at half alpha, alongside
                    // the row background dimmed to 0.75 alpha.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(horizontal = 16.dp),
                        text = item,
                        style = data.itemTextStyle.copy(if (isPressable) data.itemTextStyle.color else data.itemTextStyle.color.copy(alpha = 0.5f)),
                    )
                }
                // Dividers go only between rows, so n items get n-1 dividers.
                if (index < items.lastIndex) HorizontalDivider(modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .height(1.dp) then Modifier.background(
                    data.divider
                ))
            }
        }
        // Both marker variants share the same alignment, padding, size and translation, so
        // switching between them keeps the position. The 32dp end padding equals the 16dp row
        // inset plus the 16dp text inset.
        if (isPressable) AnimCheckedIcon(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 32.dp)
                .size(20.dp) then Modifier.graphicsLayer {
                    // Reading the animated value inside the graphicsLayer block applies each
                    // frame's position and visibility to the marker's layer.
                    alpha = if (checkedStatus.value > 0f) 1f else 0f
                    translationY = checkedStatus.value
                },
            true
        ) else CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 32.dp)
                .size(20.dp) then Modifier.graphicsLayer {
                    alpha = if (checkedStatus.value > 0f) 1f else 0f
                    translationY = checkedStatus.value
                },
            strokeCap = StrokeCap.Round,
            color = data.primary,
            strokeWidth = 1.5.dp
        )
    }
}
