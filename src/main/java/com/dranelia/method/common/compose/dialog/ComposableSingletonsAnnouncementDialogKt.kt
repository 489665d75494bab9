package com.dranelia.method.common.compose.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

// Sample announcement dialog with no-op callbacks
internal val lambda: @Composable () -> Unit = {
    AnnouncementDialog(
        modifier = Modifier
            .padding(32.dp)
            .fillMaxWidth(),
        title = AnnotatedString("Welcome!"),
        message = AnnotatedString(
            "This is a sample announcement message."
        ),
        primaryButtonLabel = "Got It!",
        secondaryButtonLabel = "Later",
        onPrimaryButtonClick = {},
        onSecondaryButtonClick = {},
        onDismissRequest = {}
    )
}
