package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.lightDraneliaColors

@Composable
private fun ExportVideoToExternalStorageCheckBox(
    isDarkMode: Boolean,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit = {},
) {
    // The checked state lives only here and always starts unchecked; the caller can observe it but
    // cannot preset it.
    var isChecked by remember { mutableStateOf(false) }
    // Reports every change of the checked state to the caller
    LaunchedEffect(isChecked) {
        // This also runs on first composition, so the caller receives false once before any tap.
        onExportVideoToExternalStorageChecked(isChecked)
    }
    // Tapping anywhere on the row, label included, flips the state; the Checkbox's own callback
    // writes the same state, so both paths stay in step.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .singleClick { isChecked = !isChecked },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isChecked,
            onCheckedChange = { isChecked = it },
            modifier = Modifier.size(16.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = (if (isDarkMode) darkColorScheme else lightColorScheme).primary
            )
        )
        Spacer(Modifier.width(10.dp))
        // Colors follow the isDarkMode argument, not the system theme.
        val draneliaColors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
        Text(
            text = "Export video to the Movies external storage",
            style = TextStyle(
                color = draneliaColors.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = 0.22.sp,
                lineHeight = 20.sp
            )
        )
    }
}

@Composable
private fun VideoInformationDialogTextLine(
    message: String,
    isDarkMode: Boolean,
) {
    val draneliaColors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
    // This matches the checkbox label style, so dialog lines and the label render alike.
    val textStyle = TextStyle(
        color = draneliaColors.primaryTextColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
        letterSpacing = 0.22.sp,
        lineHeight = 20.sp
    )
    Text(
        text = message,
        modifier = Modifier.fillMaxWidth(),
        style = textStyle
    )
    // The 16dp gap follows every line, the last one included.
    Spacer(Modifier.height(16.dp))
}

@Composable
private fun ErrorDialog(
    title: String,
    message: String,
    isDarkMode: Boolean,
    onDismiss: () -> Unit = {},
) {
    // The configuration is read here and passed down to ErrorDialogContent.
    val configuration = LocalConfiguration.current
    DialogWrapper(
        isDarkMode = isDarkMode,
        onDismiss = onDismiss
    ) {
        ErrorDialogContent(
            title = title,
            isDarkMode = isDarkMode,
            configuration = configuration,
            message = message,
            onDismiss = onDismiss
        )
    }
}
