package com.dranelia.method.common.compose.empty

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dranelia.method.common.compose.R
import com.dranelia.method.common.compose.theme.AppTypography

/**
 * The "No data" message a list shows when it has nothing to show.
 */
@Composable
fun EmptyData(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AppTypography.fontSize15LineHeight20FontWeight600,
) {
    Text(
        text = stringResource(R.string.no_data),
        modifier = modifier,
        style = textStyle,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
    )
}
