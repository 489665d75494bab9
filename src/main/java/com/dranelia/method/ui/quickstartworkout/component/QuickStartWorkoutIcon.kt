package com.dranelia.method.ui.quickstartworkout.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.dranelia.method.R

/** Icons of the quick-start workout screens, looked up by name from Compose. */
object QuickStartWorkoutIcon {
    object Drawable {
        val ic_add_superset: Painter
            @Composable get() = painterResource(id = R.drawable.ic_add_superset)
    }
}
