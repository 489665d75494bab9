package com.dranelia.method.ui.subscription.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.SfProTextTypography

// Verifying-purchase progress view of the paywall: a centred
// column with a caption and a green circular spinner, placed inside a box.
@Composable
fun PayWallVerifyingSingleProgram(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The column's own align(Center) overrides the box's TopStart content alignment, so the
        // whole group sits centred in whatever size the caller's modifier gives the box.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 16dp spacers above and below frame the caption and spinner evenly.
            Spacer(modifier = Modifier.height(16.dp))

            // Because the caption fills the width, CenterHorizontally does not centre its words;
            // they follow the text style's own alignment within the 16dp side padding.
            Text(
                text = stringResource(R.string.verifying_purchase),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                style = SfProTextTypography.fontSize15LineHeight22FontWeight500.copy(
                    color = colorResource(R.color.primary_title_text_color)
                )
            )

            Spacer(modifier = Modifier.height(8.dp))

            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = colorResource(R.color.new_green_primary_view),
                strokeWidth = 4.dp
            )

            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
