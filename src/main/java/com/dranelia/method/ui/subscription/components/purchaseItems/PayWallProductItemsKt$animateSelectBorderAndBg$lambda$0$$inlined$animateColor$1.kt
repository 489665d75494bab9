/*
 * Lazily reports a Boolean transition's target state; each invoke reads it anew, so the value
 * follows state changes.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import androidx.compose.animation.core.Transition

class `PayWallProductItemsKt$animateSelectBorderAndBg$lambda$0$$inlined$animateColor$1`(
    private val transition: Transition<Boolean>
) : Function0<Boolean> {
    override fun invoke(): Boolean = transition.targetState
}
