package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.video_trimmer_compressor.model.DebugVideoInformationUiData
import com.dranelia.method.video_trimmer_compressor.model.IVideoInformationData

// Landscape layout of the video information dialog: a scrollable list of file
// details, an optional debug section, and a close button.
@Composable
private fun ColumnScope.LandscapeInformationDialogContent(
    data: IVideoInformationData,
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit
) {
    // Информация о видео
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(rememberScrollState())
    ) {
        // Обычная информация (для released и dev версии)
        VideoInformationDialogTextLine(
            text = "File name: ${data.videoFileName}",
            isDarkMode = isDarkMode
        )
        VideoInformationDialogTextLine(
            text = "File size: ${data.videoFileSize}",
            isDarkMode = isDarkMode
        )
        VideoInformationDialogTextLine(
            text = "Video duration: ${data.videoDuration}",
            isDarkMode = isDarkMode
        )
        VideoInformationDialogTextLine(
            text = "Max allowed trimming time: ${data.maxAllowedTrimTime}",
            isDarkMode = isDarkMode
        )

        // Only debug data adds these lines and the export checkbox; the type check also
        // smart-casts data, which is what makes frameRate, bitRate, resolution and rotation
        // readable here. Release data shows just the four lines above.
        if (data is DebugVideoInformationUiData) {
            VideoInformationDialogTextLine(
                text = "Frame rate (dev): ${data.frameRate}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                text = "Bit rate (dev): ${data.bitRate}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                text = "Video width (dev): ${data.resolution.width}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                text = "Video height (dev): ${data.resolution.height}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                text = "Video rotation (dev): ${data.rotation}",
                isDarkMode = isDarkMode
            )

            // The checked value is passed straight to the caller's callback.
            ExportVideoToExternalStorageCheckBox(
                isDarkMode = isDarkMode,
                onCheckedChange = { onExportVideoToExternalStorageChecked(it) }
            )
        }

        // This space is inside the scroll area, so it only appears after the last line once
        // scrolled to the end.
        Spacer(modifier = Modifier.height(16.dp))
    }

    // This gap sits outside the scroll area and always separates the list from the button.
    Spacer(modifier = Modifier.height(8.dp))

    // Кнопка закрытия
    Box(modifier = Modifier.fillMaxWidth()) {
        // The button sits outside the weighted, scrollable column, so it stays visible however
        // long the information list grows.
        DialogButton(
            text = "Close",
            isDarkMode = isDarkMode,
            onClick = onDismiss,
        )
    }
}
