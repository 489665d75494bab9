/*
 * Renders a paywall's collapsible plan group: a tappable header row and an animated list of plan
 * items below it. Neither composable holds its own open or selected state; the caller owns the
 * expanded and selected flags and passes them in. A header tap only reports through onClicked, and
 * the caller is expected to flip the flag that drives both the list's visibility and the header
 * arrow's rotation. Item clicks, selection-animation ends and reload requests are passed upward as
 * callbacks carrying the affected PurchaseDetailsUiData.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.ui.subscription.model.PayWallTextModelData

/**
 * Shows the plans while groupExpanded is true and animates them in or out when it changes;
 * collapseDelay sets the length of every part of the animation in milliseconds.
 */
@Composable
fun CollapsablePlanItems(
    modifier: Modifier = Modifier,
    groupExpanded: Boolean,
    subscriptionDetails: List<PurchaseDetailsUiData>,
    collapseDelay: Int = 300,
    onSelectAnimationEnd: (PurchaseDetailsUiData) -> Unit,
    onItemClicked: (PurchaseDetailsUiData) -> Unit,
    onReloadDetails: (PurchaseDetailsUiData) -> Unit
) {

    // Enter combines a fade with a vertical expand, and exit combines a fade with a vertical
    // shrink, all on the same tween, so with the default 300 the height and alpha change together
    // over 300 ms. The content stays composed until the exit animation finishes.
    AnimatedVisibility(
        modifier = modifier,
        visible = groupExpanded,
        enter = fadeIn(
            animationSpec = tween(collapseDelay)
        ) + expandVertically(
            animationSpec = tween(collapseDelay)
        ),
        exit = fadeOut(
            animationSpec = tween(collapseDelay)
        ) + shrinkVertically(
            animationSpec = tween(collapseDelay)
        ),
        label = "transform_period_subscriptions",
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Click and selection-animation callbacks are handed down unchanged, but reload is
            // wrapped in a lambda that captures this item's data, so each item calls back with no
            // argument. An empty list produces an empty column.
            subscriptionDetails.forEach { data ->
                AnimatedPurchaseItem(
                    data,
                    onSelectAnimationEnd,
                    onItemClicked,
                    { onReloadDetails(data) }
                )
            }
        }
    }
}

/**
 * selected switches the header's fill, border and arrow tint, while expanded only controls the
 * arrow's rotation.
 */
@Composable
fun CollapsablePlansHeader(
    modifier: Modifier = Modifier,
    selected: Boolean,
    expanded: Boolean,
    onClicked: () -> Unit,
) {
    // Arrow tint, chosen by selection state.
    val color = if (selected) R.color.paywall_dropdown else R.color.primary_title_text_color
    val rounding = RoundedCornerShape(8.dp)

    // Modifier order matters: clipping comes first so the ripple stays inside the rounded corners,
    // and padding comes last so the clickable area and border include the padded space. The tap is
    // debounced at 500 ms so a quick double tap reports one toggle.
    Row(
        modifier = modifier
            .clip(rounding)
            .composed {
                // Despite the names, bgColor supplies the border colour and borderColor the fill;
                // remember keyed on selected recomputes them when the selection flips.
                val bgColor = remember(selected) { if (selected) R.color.new_green_primary_view else R.color.new_border_stroke_color} ;  //todo rename
                val borderColor = remember(selected) {if (selected) R.color.light_green_transparency_bg else R.color.primary_background_color}; //todo rename
                background(
                    color = colorResource(borderColor),
                    shape = rounding
                )
                    .border(
                        width = 1.dp,
                        color = colorResource(bgColor),
                        shape = rounding
                    )
            }
            .singleClick(
                debounceTime = 500L,
                indication = ripple(color = colorResource(R.color.click_effect)),
                onClick = { onClicked() }
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f lets the text take all the width left after the spacer and icon.
        Row(
            modifier = Modifier
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title and subtitle are fixed string resources, so only isSelected varies between
            // calls.
            PurchaseProductItem(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                productNameData = listOf(
                    PayWallTextModelData(
                        listOf(R.string.paywall_unlimited_access_to_all_programs),
                        fontWeight = FontWeight.SemiBold
                    )
                ),
                productDescriptionData = listOf(
                    PayWallTextModelData(
                        listOf(R.string.paywall_tap_to_select_your_plan),
                        fontWeight = FontWeight.Normal
                    )
                ),
                isSelected = selected
            )
        }
        Spacer(Modifier.width(16.dp))
        Icon(
            painter = painterResource(R.drawable.icon_dropdown_12_6),
            contentDescription = "",
            modifier = Modifier.composed {
                // Target is 0° when expanded and 180° when collapsed. Collapsing therefore turns
                // the arrow half a turn over 300 ms, which matches the list's default
                // collapseDelay but does not follow it if a caller changes that value.
                val rotation = animateFloatAsState(
                    targetValue = if (expanded) 0f else 180f,
                    tween(durationMillis = 300),
                    label = "rotate_drop_down_icon"
                ).value;
                rotate(rotation)
            },
            tint = colorResource(color)
        )
    }

}
