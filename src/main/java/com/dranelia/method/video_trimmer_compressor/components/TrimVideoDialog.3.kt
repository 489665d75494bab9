package com.dranelia.method.video_trimmer_compressor.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.video_trimmer_compressor.model.DebugVideoInformationUiData
import com.dranelia.method.video_trimmer_compressor.model.IVideoInformationData

// Portrait layout of the information dialog: a scrollable column of video details
// (with extra lines for debug data) followed by the close button.
@Composable
private fun PortraitInformationDialogContent(
    columnScope: ColumnScope,
    videoInformation: IVideoInformationData,
    configuration: Configuration,
    useDarkText: Boolean,
    onExportVideoToExternalStorageCheckedChange: (Boolean) -> Unit,
    onCloseDialog: () -> Unit,
) {
    // Running in the caller's ColumnScope is what makes Modifier.weight available for the
    // non-portrait case.
    with(columnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Caps the scroll area at 60% of the screen height, but never below 130dp.
                        // That floor keeps the max above the 120dp min. For example, an 800dp
                        // screen gives 480dp, and a 180dp screen gives 108dp, which is raised to
                        // 130dp.
                        val maxHeight = (configuration.screenHeightDp * 0.6f)
                            .coerceAtLeast(130f)
                            .dp
                        Modifier.heightIn(
                            min = 120.dp,
                            max = maxHeight,
                        )
                    } else {
                        // Outside portrait, the column takes whatever height the parent column
                        // leaves after the button, so the details scroll and the button stays on
                        // screen.
                        Modifier.weight(1f)
                    }
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            VideoInformationDialogTextLine(
                "File name: " + videoInformation.videoFileName, useDarkText
            )
            VideoInformationDialogTextLine(
                "File size: " + videoInformation.videoFileSize, useDarkText
            )
            VideoInformationDialogTextLine(
                "Video duration: " + videoInformation.videoDuration, useDarkText
            )
            VideoInformationDialogTextLine(
                "Max allowed trimming time: " + videoInformation.maxAllowedTrimTime, useDarkText
            )
            // The smart cast exposes the debug-only fields. The export checkbox appears only for
            // DebugVideoInformationUiData.
            if (videoInformation is DebugVideoInformationUiData) {
                VideoInformationDialogTextLine(
                    "Frame rate (dev): " + videoInformation.frameRate.toString(), useDarkText
                )
                VideoInformationDialogTextLine(
                    "Bit rate (dev): " + videoInformation.bitRate.toString(), useDarkText
                )
                VideoInformationDialogTextLine(
                    "Video width (dev): " + videoInformation.resolution.width.toString(), useDarkText
                )
                VideoInformationDialogTextLine(
                    "Video height (dev): " + videoInformation.resolution.height.toString(), useDarkText
                )
                VideoInformationDialogTextLine(
                    "Video rotation (dev): " + videoInformation.rotation.toString(), useDarkText
                )

                ExportVideoToExternalStorageCheckBox(
                    useDarkText,
                    { onExportVideoToExternalStorageCheckedChange(it) },
                )
            }

            Spacer(Modifier.height(16.dp))
        }
        // The button sits outside the scrolling column, so it stays reachable however long the
        // details get.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            DialogButton(
                "Close",
                useDarkText,
                onClick = onCloseDialog
            )
        }
    }
}
