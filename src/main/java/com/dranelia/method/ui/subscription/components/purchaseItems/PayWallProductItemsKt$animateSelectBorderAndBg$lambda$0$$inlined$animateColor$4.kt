/*
 * Hands back the Boolean transition's present segment of initial and target states, looked up
 * again on each invoke.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import androidx.compose.animation.core.Transition

class `PayWallProductItemsKt$animateSelectBorderAndBg$lambda$0$$inlined$animateColor$4`(
    private val transition: Transition<Boolean>
) : Function0<Transition.Segment<Boolean>> {
    override fun invoke(): Transition.Segment<Boolean> = transition.segment
}
