/*
 * Stores the painter currently held by a Coil subcomposed image into caller-owned state.
 */
package com.dranelia.method.ui.settings.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.SubcomposeAsyncImageScope

fun animatedUserImageCachePainter(
        scope: SubcomposeAsyncImageScope,
        cachePainter: MutableState<Painter?>
) {
    // A null painter leaves the previously cached one untouched.
    if (scope.painter.state.painter != null) {
        cachePainter.value = scope.painter.state.painter
    }
}
