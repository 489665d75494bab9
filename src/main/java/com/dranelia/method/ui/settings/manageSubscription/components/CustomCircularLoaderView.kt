package com.dranelia.method.ui.settings.manageSubscription.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.theme.DraneliaTheme

/**
 * The spinner shown while the manage subscription screen loads; size is its width and height in dp.
 */
@Composable
fun CustomCircularLoaderView(size: Int) {
    CircularProgressIndicator(
        modifier = Modifier.size(size.dp),
        color = DraneliaTheme.colorScheme.primary
    )
}
