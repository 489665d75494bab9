package com.dranelia.method.ui.viewProgram.programDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.DraneliaTheme

// Circular pill button: shows a spinner while disabled and an icon with the
// phase label when enabled.

//region Start button (disabled / active)
@Composable
private fun StartPhaseButton(
    modifier: Modifier = Modifier,
    phase: String,
    isEnabled: Boolean,
    width: Dp,
    onClick: () -> Unit,
) {
    // Clip comes before background so the fill takes the rounded shape; CircleShape on a 50 dp
    // high box gives fully rounded ends. The click handler is attached only when enabled, so the
    // spinner state ignores taps, and the 400 ms debounce drops repeated taps on the active
    // button.
    Box(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .size(width = width, height = 50.dp)
            .clip(CircleShape)
            .then(
                if (isEnabled) Modifier
                    .fillMaxWidth()
                    .animateSingleClick(debounceTime = 400, onClick = { onClick() })
                else Modifier.width(50.dp),
            )
            .background(DraneliaTheme.colorScheme.primary),
    ) {
        // Enabled shows the icon and label; disabled shows only a spinner.
        if (isEnabled) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description because the text beside it labels the
                // button.
                Icon(
                    painter = painterResource(R.drawable.start_phase_icon),
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = colorResource(R.color.add_program_lock_icon_tint),
                )
                Spacer(Modifier.width(10.dp))
                // A blank phase, whether empty or whitespace-only, falls back to the generic
                // start-program text. Otherwise the phase is formatted into the numbered label.
                Text(
                    text = if (phase.isNotBlank()) stringResource(R.string.start_phase_number, phase) else stringResource(R.string.start_program),
                    modifier = Modifier.padding(top = 2.dp),
                    style = TextStyle(
                        color = colorResource(R.color.add_program_lock_icon_tint),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = (-0.41).sp,
                        lineHeight = 22.sp,
                    ),
                )
            }
        } else {
            // The 24 dp spinner sits centred in the 50 dp high box, drawn in white on the primary
            // background.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
        }
    }
}
//endregion
