/*
 * Wraps clickable so that onClick runs at most once per debounceTime window, counted from the last
 * accepted click. The debounce listener, indication and interaction source are built inside
 * composed, and each click goes through the listener's processEvent. Setting showRipple to false
 * pairs a null indication with an interaction source that discards interactions.
 */
package com.dranelia.method.common.compose.modifier.singleClick

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role

public fun Modifier.singleClick(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    debounceTime: Long = 1000,
    showRipple: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    isUsingForLazyItem: Boolean = false,
    onClick: () -> Unit,
): Modifier = composed {
    val localIndication = LocalIndication.current

    val singleClickListener =
        if (isUsingForLazyItem) {
            // No remember is used here, so every recomposition makes a new listener whose
            // last-event time starts at zero. The debounce then holds only between recompositions.
            SingleClickEventListener.get(debounceTime)
        } else {
            // This remember has no key, so later changes to debounceTime are
            // ignored.
            remember {
                SingleClickEventListener.get(debounceTime)
            }
        }

    // This is remembered without keys, so later changes to showRipple, indication or
    // interactionSource are not picked up.
    val clickIndication =
        remember {
            if (showRipple) {
                indication ?: localIndication
            } else {
                null
            }
        }

    val clickInteractionSource =
        remember {
            if (showRipple) {
                interactionSource ?: MutableInteractionSource()
            } else {
                // On this path the indication is already null, so this source only makes sure that
                // no interaction is recorded.
                NoRippleInteractionSource()
            }
        }

    // Keyed on both values, so a new onClick lambda, or a new listener in lazy-item mode, rebuilds
    // the callback.
    val listener =
        remember(singleClickListener, onClick) {
            {
                singleClickListener.processEvent { onClick() }
            }
        }

    // The clickable is appended after the modifiers that come before singleClick in the chain.
    then(
        Modifier.clickable(
            interactionSource = clickInteractionSource,
            indication = clickIndication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = listener,
        )
    )
}
