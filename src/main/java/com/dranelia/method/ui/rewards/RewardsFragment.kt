package com.dranelia.method.ui.rewards

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Design-time preview only, rendering RewardsFragment to fill a fixed 411 by 891 dp frame.
 */
@Preview(name = "RewardsFragment", showBackground = true, backgroundColor = 0xFF081A2B, widthDp = 411, heightDp = 891)
@Composable
private fun Preview1() {
    Box(modifier = Modifier
        .fillMaxSize()) {
        RewardsFragment()
    }


}
