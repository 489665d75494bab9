/*
 * Supplies a Boolean transition's target state on demand, reading the live value at each call
 * instead of storing it.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import androidx.compose.animation.core.Transition

class `PayWallProductItemsKt$animateSelectBorderAndBg$lambda$0$$inlined$animateColor$3`(
    private val transition: Transition<Boolean>
) : Function0<Boolean> {
    override fun invoke(): Boolean = transition.targetState
}
