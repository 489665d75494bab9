package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.dialog.AppLoadingDialog
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.video_trimmer_compressor.model.IVideoInformationData
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoDialogState
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoOption
import java.io.File
import kotlinx.coroutines.flow.StateFlow

/**
 * Shows at most one dialog, picked by the current TrimVideoDialogState; StandBy shows nothing.
 */
@Composable
fun TrimDialog(
    dialogStateProvider: () -> StateFlow<TrimVideoDialogState>,
    isDarkMode: Boolean,
    onConfirmOption: (TrimVideoOption, String, File) -> Unit,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Collection follows the lifecycle, so state changes are not picked up while the screen is
    // below STARTED.
    val state = dialogStateProvider().collectAsStateWithLifecycle().value

    when (state) {
        is TrimVideoDialogState.StandBy -> {}
        is TrimVideoDialogState.AskSelectOptionToTrimVideo -> {
            AskSelectOptionToTrimVideoDialog(
                state = state as TrimVideoDialogState.AskSelectOptionToTrimVideo,
                isDarkMode = isDarkMode,
                onConfirmOption = onConfirmOption,
                onDismiss = onDismiss,
            )
        }

        is TrimVideoDialogState.WarnSelectedNonKeyFrame -> {
            WarnSelectedNonKeyFrameDialog(
                state = state as TrimVideoDialogState.WarnSelectedNonKeyFrame,
                isDarkMode = isDarkMode,
                onConfirmOption = onConfirmOption,
                onDismiss = onDismiss,
            )
        }

        is TrimVideoDialogState.Loading -> {
            // No dismiss callback is passed, so this call gives the user no way to close the
            // loading dialog.
            AppLoadingDialog(
                isDarkMode = isDarkMode,
                message = (state as TrimVideoDialogState.Loading).message,
            )
        }

        is TrimVideoDialogState.Error -> {
            val errorState = state as TrimVideoDialogState.Error
            ErrorDialog(
                title = errorState.title,
                message = errorState.message,
                isDarkMode = isDarkMode,
                onDismiss = onDismiss,
            )
        }

        is TrimVideoDialogState.Information -> {
            val informationState = state as TrimVideoDialogState.Information

            // Only the information dialog gets the export-to-external-storage checkbox callback.
            VideoInformationDialog(
                data = informationState.data,
                isDarkMode = isDarkMode,
                onExportVideoToExternalStorageChecked = onExportVideoToExternalStorageChecked,
                onDismiss = onDismiss,
            )
        }
    }
}

@Composable
private fun VideoInformationDialog(
    data: IVideoInformationData,
    isDarkMode: Boolean,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit = {},
    onDismiss: () -> Unit,
) {
    // Reading LocalConfiguration makes a rotation recompose this dialog and switch between the
    // portrait and landscape layouts.
    val configuration = LocalConfiguration.current

    DialogWrapper(
        isDarkMode = isDarkMode,
        onDismiss = onDismiss,
    ) {
        Text(
            text = "Video Information",
            modifier =
                Modifier
                    .fillMaxWidth(),
            style =
                TextStyle(
                    color =
                        if (isDarkMode) {
                            darkDraneliaColors.primaryTextColor
                        } else {
                            lightDraneliaColors.primaryTextColor
                        },
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    textAlign = TextAlign.Center,
                    lineHeight = 32.sp,
                ),
        )

        Spacer(Modifier.height(16.dp))

        // Every orientation other than portrait, including undefined, falls through to the
        // landscape layout.
        if (configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            // Passes the DialogWrapper content receiver so the portrait content is laid out in the
            // wrapper's scope.
            PortraitInformationDialogContent(
                scope = this@DialogWrapper,
                data = data,
                configuration = configuration,
                isDarkMode = isDarkMode,
                onExportVideoToExternalStorageChecked = onExportVideoToExternalStorageChecked,
                onDismiss = onDismiss,
            )
        } else {
            // The landscape layout does not receive the configuration; only the portrait content
            // uses it.
            LandscapeInformationDialogContent(
                scope = this@DialogWrapper,
                data = data,
                isDarkMode = isDarkMode,
                onDismiss = onDismiss,
                onExportVideoToExternalStorageChecked = onExportVideoToExternalStorageChecked,
            )
        }
    }
}
