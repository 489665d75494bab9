/*
 * Returns the Boolean transition's current segment, its initial and target state pair, read fresh
 * on every invoke.
 */
package com.dranelia.method.ui.subscription.components.purchaseItems

import androidx.compose.animation.core.Transition

class `PayWallProductItemsKt$animateSelectBorderAndBg$lambda$0$$inlined$animateColor$2`(
    private val transition: Transition<Boolean>
) : Function0<Transition.Segment<Boolean>> {
    override fun invoke(): Transition.Segment<Boolean> = transition.segment
}
