/*
 * Discards every interaction: emit does nothing, tryEmit reports success, and the flow is empty,
 * so any indication watching it never sees press states.
 */
package com.dranelia.method.common.compose.modifier.singleClick

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

public class NoRippleInteractionSource : MutableInteractionSource {

    override val interactions: Flow<Interaction> = emptyFlow()

    override suspend fun emit(interaction: Interaction) {
    }

    override fun tryEmit(interaction: Interaction): Boolean = true
}
