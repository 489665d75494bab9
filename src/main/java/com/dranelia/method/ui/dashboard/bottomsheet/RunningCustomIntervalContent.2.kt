package com.dranelia.method.ui.dashboard.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.LocalCustomTimerColorScheme

// The close button of the running custom interval sheet, drawn as a clipped,
// bordered circle with a cross icon.
@Composable
private fun CloseButton(modifier: Modifier, onStop: () -> Unit) {
    val scheme = LocalCustomTimerColorScheme.current
    // Modifier order sets the sizes: clicks are handled on the full 50dp box, while 13dp padding
    // per side leaves a 24dp circle (50 - 2*13). The inner 4dp padding leaves 16dp for the icon.
    // Moving the click after the padding would shrink the touch area to the circle.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .padding(end = 3.dp)
            .animateSingleClick(animationDuration = 200, clickDelay = 200L) { onStop() }
            .size(50.dp)
            .padding(13.dp)
            .clip(CircleShape)
            .background(scheme.closeBgColor, CircleShape)
            .border(1.dp, scheme.closeBorderColr, CircleShape)
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon's own Center alignment overrides the Box's TopStart.
        Icon(
            painter = painterResource(R.drawable.ic_cross_round),
            contentDescription = stringResource(R.string.close),
            tint = Color(0xFF8E8E93),
            modifier = Modifier.Companion.align(
                Alignment.Companion.Center
            ),
        )
    }
}
