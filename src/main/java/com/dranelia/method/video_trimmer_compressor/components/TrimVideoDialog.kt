/*
 * Renders the dialogs of the video trim flow from a TrimVideoDialogState flow: TrimDialog collects
 * the state and shows one dialog per state, or nothing in StandBy. The information, error and both
 * trim-option dialogs are built on DialogWrapper. It opens a full-screen Dialog, reveals the
 * content with a delayed fade-and-scale animation, and on back press or an outside tap hides the
 * content before it calls onDismiss. The option dialogs keep the chosen option in remembered
 * MutableState. On Trim they pass a TrimVideoOption, with the video path and output file taken
 * from the state, to onConfirmOption. Layouts switch between portrait and landscape forms, with
 * extra offset and padding for the system bars on Android 15 and later.
 */
package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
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
import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import com.dranelia.method.video_trimmer_compressor.model.DebugVideoInformationUiData
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import com.dranelia.method.video_trimmer_compressor.R
import androidx.compose.foundation.shape.CircleShape
import com.dranelia.method.common.compose.image.animateSelectBorderAndBg
import android.os.Build
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults

/**
 * Hides the content first and then waits 300 ms, which covers the 250 ms exit animation used by
 * DialogWrapper, before the owner removes the dialog through onDismiss. If the order were
 * reversed, the dialog would disappear without animating out.
 */
private suspend fun dismissAfterDelay(onDismiss: () -> Unit, contentVisible: MutableState<Boolean>) {
    contentVisible.value = false
    delay(300)
    onDismiss()
}

/**
 * Entry point of the trim dialogs. The caller supplies the state flow through a lambda and
 * receives the user's choices through the callbacks. Each non-StandBy state maps to exactly one
 * dialog, and onDismiss is forwarded unchanged to every dialog that can be closed.
 */
@Composable
fun TrimDialog(
    dialogStateProvider: () -> StateFlow<TrimVideoDialogState>,
    isDarkMode: Boolean,
    onConfirmOption: (TrimVideoOption, String, File) -> Unit,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Each new
    // emission recomposes this function and can swap which dialog is shown.
    val state = dialogStateProvider().collectAsStateWithLifecycle().value

    when (state) {
        is TrimVideoDialogState.StandBy -> {}
        is TrimVideoDialogState.AskSelectOptionToTrimVideo -> {
            // Offers the exact-or-compress choice for a cut that needs no key-frame warning.
            AskSelectOptionToTrimVideoDialog(
                video = state as TrimVideoDialogState.AskSelectOptionToTrimVideo,
                isDarkMode = isDarkMode,
                onConfirmOption = onConfirmOption,
                onDismiss = onDismiss,
            )
        }

        is TrimVideoDialogState.WarnSelectedNonKeyFrame -> {
            // Shown when the chosen cut point is not a key frame. It offers an inexact cut between
            // the nearest key frames, or a full trim with compression.
            WarnSelectedNonKeyFrameDialog(
                frame = state as TrimVideoDialogState.WarnSelectedNonKeyFrame,
                isDarkMode = isDarkMode,
                onConfirmOption = onConfirmOption,
                onDismiss = onDismiss,
            )
        }

        is TrimVideoDialogState.Loading -> {
            // The loading state only carries a message and has no dismiss callback, so it cannot
            // be closed from here.
            AppLoadingDialog(
                isDarkMode = isDarkMode,
                message = (state as TrimVideoDialogState.Loading).message,
            )
        }

        is TrimVideoDialogState.Error -> {
            val errorState = state as TrimVideoDialogState.Error
            // Only the title and message of the error state are shown. Closing it reports through
            // the same onDismiss as the other dialogs.
            ErrorDialog(
                title = errorState.title,
                message = errorState.message,
                isDarkMode = isDarkMode,
                onDismiss = onDismiss,
            )
        }

        is TrimVideoDialogState.Information -> {
            val informationState = state as TrimVideoDialogState.Information

            // The checkbox callback reaches the caller only for debug information data, because
            // the checkbox is drawn only in that case.
            VideoInformationDialog(
                data = informationState.data,
                isDarkMode = isDarkMode,
                onExportVideoToExternalStorageChecked = onExportVideoToExternalStorageChecked,
                onDismiss = onDismiss,
            )
        }
    }
}

/**
 * Shows the file details of a video. The orientation read from LocalConfiguration decides which
 * layout goes inside the DialogWrapper column, so a rotation recomposes into the other layout.
 */
@Composable
private fun VideoInformationDialog(
    data: IVideoInformationData,
    isDarkMode: Boolean,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit = {},
    onDismiss: () -> Unit,
) {
    val configuration = LocalConfiguration.current

    DialogWrapper(
        isDarkMode = isDarkMode,
        onDismiss = onDismiss,
    ) {
        // The title is centred and uses the same 22 sp semibold style as the other dialog titles.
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

        // Compares against the platform constant, so square or undefined orientations fall into
        // the landscape branch.
        if (configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            // The portrait helper is not declared on ColumnScope, so the wrapper's column scope is
            // passed in explicitly as this@DialogWrapper.
            PortraitInformationDialogContent(
                columnScope = this@DialogWrapper,
                videoInformation = data,
                configuration = configuration,
                useDarkText = isDarkMode,
                onExportVideoToExternalStorageCheckedChange = onExportVideoToExternalStorageChecked,
                onCloseDialog = onDismiss,
            )
        } else {
            // Called as a ColumnScope extension, so its weight(1f) acts inside the wrapper's
            // column.
            LandscapeInformationDialogContent(
                data = data,
                isDarkMode = isDarkMode,
                onDismiss = onDismiss,
                onExportVideoToExternalStorageChecked = onExportVideoToExternalStorageChecked,
            )
        }
    }
}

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
    // weight is only available on ColumnScope, so the body runs inside the scope it was given.
    with(columnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Caps the list at 60% of the screen height, but never below 130 dp. For
                        // example, 800 dp gives 480 dp, while 200 dp gives 120 dp, which is raised
                        // to 130 dp. The 120 dp minimum therefore always sits below the cap.
                        val maxHeight = (configuration.screenHeightDp * 0.6f)
                            .coerceAtLeast(130f)
                            .dp
                        Modifier.heightIn(
                            min = 120.dp,
                            max = maxHeight,
                        )
                    } else {
                        // Outside portrait, the list takes the space left in the parent column, so
                        // the Close button below it stays visible.
                        Modifier.weight(1f)
                    }
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The lines are built by plain concatenation, so each value appears exactly as the
            // data object formats it.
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
            // Smart cast: the extra frame rate, bit rate, resolution and rotation lines, plus the
            // export checkbox, appear only when the data is DebugVideoInformationUiData.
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

                // The checkbox sits inside the scrolled column, so it scrolls together with the
                // debug lines.
                ExportVideoToExternalStorageCheckBox(
                    useDarkText,
                    { onExportVideoToExternalStorageCheckedChange(it) },
                )
            }

            // Adds space at the end of the scrolled content so the last line does not touch the
            // Close button.
            Spacer(Modifier.height(16.dp))
        }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Closing here calls onCloseDialog directly instead of going through DialogWrapper's
            // animated dismiss, so the dialog is removed without the 300 ms hide step.
            DialogButton(
                "Close",
                useDarkText,
                onClick = onCloseDialog
            )
        }
    }
}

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
            message = "File name: ${data.videoFileName}",
            isDarkMode = isDarkMode
        )
        // Uses string templates and reads the same four fields, in the same order, as the portrait
        // layout.
        VideoInformationDialogTextLine(
            message = "File size: ${data.videoFileSize}",
            isDarkMode = isDarkMode
        )
        VideoInformationDialogTextLine(
            message = "Video duration: ${data.videoDuration}",
            isDarkMode = isDarkMode
        )
        VideoInformationDialogTextLine(
            message = "Max allowed trimming time: ${data.maxAllowedTrimTime}",
            isDarkMode = isDarkMode
        )

        // The smart cast makes the debug-only fields readable. Release data shows only the four
        // common lines.
        if (data is DebugVideoInformationUiData) {
            VideoInformationDialogTextLine(
                message = "Frame rate (dev): ${data.frameRate}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                message = "Bit rate (dev): ${data.bitRate}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                message = "Video width (dev): ${data.resolution.width}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                message = "Video height (dev): ${data.resolution.height}",
                isDarkMode = isDarkMode
            )
            VideoInformationDialogTextLine(
                message = "Video rotation (dev): ${data.rotation}",
                isDarkMode = isDarkMode
            )

            // The lambda wrapper forwards each Boolean from the checkbox to the caller unchanged.
            ExportVideoToExternalStorageCheckBox(
                isDarkMode = isDarkMode,
                onExportVideoToExternalStorageChecked = { onExportVideoToExternalStorageChecked(it) }
            )
        }

        // Keeps a 16 dp gap at the end of the scrolled list.
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Sits outside the weighted column, between the list and the Close button.
    Spacer(modifier = Modifier.height(8.dp))

    // Кнопка закрытия
    Box(modifier = Modifier.fillMaxWidth()) {
        // As in portrait, Close calls onDismiss directly and skips the wrapper's hide animation.
        DialogButton(
            text = "Close",
            isDarkMode = isDarkMode,
            onClick = onDismiss,
        )
    }
}

/**
 * A checkbox row whose checked state lives only here. It starts unchecked each time the row enters
 * composition, and every value, including the initial false, is reported to the caller.
 */
@Composable
private fun ExportVideoToExternalStorageCheckBox(
    isDarkMode: Boolean,
    onExportVideoToExternalStorageChecked: (Boolean) -> Unit = {},
) {
    // The state is remembered locally, so closing and reopening the dialog resets it to false.
    var isChecked by remember { mutableStateOf(false) }
    // Reports every change of the checked state to the caller
    LaunchedEffect(isChecked) {
        // LaunchedEffect also runs once on first composition, so the caller first receives false
        // and then each later toggle. Two quick toggles back to the same value can cancel the
        // pending effect before it runs.
        onExportVideoToExternalStorageChecked(isChecked)
    }
    // Tapping anywhere on the row, including the label, flips the state. singleClick guards the
    // row against repeated taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .singleClick { isChecked = !isChecked },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox also writes the state directly, so a tap on the box itself changes it
        // through onCheckedChange rather than the row's click.
        Checkbox(
            checked = isChecked,
            onCheckedChange = { isChecked = it },
            modifier = Modifier.size(16.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = (if (isDarkMode) darkColorScheme else lightColorScheme).primary
            )
        )
        Spacer(Modifier.width(10.dp))
        // Picks the app text colour set that matches the theme, the same choice made for the
        // information text lines.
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

/**
 * One line of the information dialog. It always ends with a 16 dp spacer, so consecutive lines are
 * spaced evenly without extra spacers at the call sites.
 */
@Composable
private fun VideoInformationDialogTextLine(
    message: String,
    isDarkMode: Boolean,
) {
    val draneliaColors = if (isDarkMode) darkDraneliaColors else lightDraneliaColors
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
    // This trailing gap is added after every line, including the last one.
    Spacer(Modifier.height(16.dp))
}

/**
 * Wraps the error content in DialogWrapper. A back press or outside tap triggers the animated
 * dismiss, while the Close button calls onDismiss directly.
 */
@Composable
private fun ErrorDialog(
    title: String,
    message: String,
    isDarkMode: Boolean,
    onDismiss: () -> Unit = {},
) {
    // The configuration is passed down so the content can cap the detail height from the screen
    // height.
    val configuration = LocalConfiguration.current
    DialogWrapper(
        isDarkMode = isDarkMode,
        onDismiss = onDismiss
    ) {
        ErrorDialogContent(
            title = title,
            isDarkTheme = isDarkMode,
            configuration = configuration,
            detail = message,
            onClose = onDismiss
        )
    }
}

// Content of the error dialog: a title, a scrollable detail text and a close button.

@Composable
private fun ErrorDialogContent(
    title: String,
    isDarkTheme: Boolean,
    configuration: Configuration,
    detail: String,
    onClose: () -> Unit,
) {
    // Two colour sources are used: the app colours for text and the colour scheme for the
    // error-coloured Close button.
    val appColors = if (isDarkTheme) darkDraneliaColors else lightDraneliaColors
    val colorScheme = if (isDarkTheme) darkColorScheme else lightColorScheme
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        style = TextStyle(
            color = appColors.primaryTextColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            textAlign = TextAlign.Center,
            lineHeight = 32.sp,
        ),
    )
    Spacer(modifier = Modifier.height(16.dp))
    // The detail text scrolls inside a box between 20 dp and 60% of the screen height, never below
    // 130 dp at the upper bound. For example, a 700 dp screen allows up to 420 dp before
    // scrolling.
    Column(modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 20.dp, max = (configuration.screenHeightDp * 0.6f).coerceAtLeast(130f).dp)
        .verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = detail,
            modifier = Modifier.fillMaxWidth(),

            style = TextStyle(
                color = appColors.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = 0.22.sp,
                lineHeight = 20.sp,
            ),
        )

    }
    // A larger gap of 24 dp separates the detail from the button, compared with the 16 dp used
    // elsewhere.
    Spacer(modifier = Modifier.height(24.dp))
    Box(modifier = Modifier.fillMaxWidth()) {
        // Called in the Box scope, with the scheme's error color for the button.
        DialogButton("Close", isDarkTheme, colorScheme.error, onClose)
    }
}

// Content of the dialog shown when the selected frame is not a key frame: the title, the hint,
// the two trim options with their details, and the close and trim buttons.
@Composable
private fun ColumnScope.WarnSelectedNonKeyFrameDialogContent(
  darkTheme: Boolean,
  configuration: Configuration,
  isDetailsVisible: MutableState<Boolean>,
  isFastSelected: MutableState<Boolean>,
  state: TrimVideoDialogState.WarnSelectedNonKeyFrame,
  onClose: () -> Unit,
  onTrim: (TrimVideoOption, String, File) -> Unit,
) {
  // The positional TextStyle arguments are, in order, colour, font size and font weight.
  Text(
    "Trim Video",
    Modifier.fillMaxWidth(),
    style = TextStyle(
      (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
      22.sp,
      FontWeight.SemiBold,
      fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
      textAlign = TextAlign.Center,
      lineHeight = 32.sp,
    )
  )
  Spacer(Modifier.height(16.dp))
  // Tapping the hint text opens the details panel, the same panel that selecting the fast option
  // opens.
  Text(
    "Please select an option to trim your video.",
    Modifier.fillMaxWidth()
      .singleClick(onClick = {
        isDetailsVisible.value = true
      })
      .padding(horizontal = 16.dp),
    style = TextStyle(
      (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
      14.sp,
      FontWeight.Normal,
      fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
      letterSpacing = 0.22.sp,
      lineHeight = 20.sp,
    )
  )
  // Portrait lays the options out directly in the wrapper column. Landscape puts them in a
  // weighted scrolling column so the button row stays on screen.
  if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
    Spacer(Modifier.height(16.dp))
    // Read into a local value before OptionLine, so the radio state tracks isFastSelected on each
    // recomposition.
    val isSelectedFast = isFastSelected.value
    OptionLine(
      "Very fast but no compression and inexactly. Great for saving time. Select to view more...",
      darkTheme,
      isSelectedFast
    ) {
      // Choosing the fast option also expands its details, so the explanation appears as soon as
      // the option is picked.
      isFastSelected.value = true
      isDetailsVisible.value = true
    }
    // Expands and collapses the details with fade plus vertical expand and shrink. Its visibility
    // is driven only by isDetailsVisible.
    AnimatedVisibility(
      isDetailsVisible.value,
      enter = fadeIn() + expandVertically(),
      exit = fadeOut() + shrinkVertically(),
      label = "view_more_technical_issue"
    ) {
      // Joins the state's message parts into one annotated string, with each part styled on its
      // own. Parts are appended with nothing between them, so any spacing has to be part of the
      // strings themselves.
      val viewMore = buildAnnotatedString {
        state.messageBuilders.forEach {
          // Parts wrapped in <b>...</b> are shown bold without the tags
          val isBold = it.startsWith("<b>")
          if (isBold) {
            withStyle(
              SpanStyle(
                (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                14.sp,
                FontWeight.SemiBold,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, letterSpacing = 0.22.sp
              )
            ) {
              // Assumes the part also ends with the closing tag. For example, "<b>Note</b>" has
              // length 11, so substring(3, 7) yields "Note", dropping the 3-character opening tag
              // and the 4-character closing tag.
              append(it.substring(3, it.length - 4))
            }
          } else {
            withStyle(
              SpanStyle(
                (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                14.sp,
                FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = 0.22.sp
              )
            ) {
              // Parts not starting with the tag are appended exactly as given, in normal weight.
              append(it)
            }
          }
        }
      }
      Text(
        viewMore,
        modifier = Modifier
          .fillMaxWidth()
          .singleClick {
            // Tapping the details text collapses it. The selected option stays as it is.
            isDetailsVisible.value = false
          }
          .padding(top = 16.dp)
          .padding(horizontal = 16.dp),
        style = TextStyle(lineHeight = 20.sp)
      )
    }
    Spacer(Modifier.height(16.dp))
    // Selecting the slow option clears the fast flag but does not collapse the details panel.
    OptionLine(
      "Slow but compresses well. Ideal for saving data or when the signal is weak.",
      darkTheme,
      !isFastSelected.value,
    ) {
      isFastSelected.value = false
    }
    Spacer(Modifier.height(8.dp))
  } else {
    // Same content as the portrait branch, but inside weight(1f) and verticalScroll, so it takes
    // the remaining height and scrolls when the screen is short.
    Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
      Spacer(Modifier.height(16.dp))
      val isSelectedFast = isFastSelected.value
      OptionLine(
        "Very fast but no compression and inexactly. Great for saving time. Select to view more...",
        darkTheme,
        isSelectedFast
      ) {
        isFastSelected.value = true
        isDetailsVisible.value = true
      }
      AnimatedVisibility(
        isDetailsVisible.value,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
        label = "view_more_technical_issue"
      ) {
        val viewMore = buildAnnotatedString {
          state.messageBuilders.forEach {
            // Parts wrapped in <b>...</b> are shown bold without the tags
            val isBold = it.startsWith("<b>")
            if (isBold) {
              withStyle(
                SpanStyle(
                  (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                  14.sp,
                  FontWeight.SemiBold,
                  fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY, letterSpacing = 0.22.sp
                )
              ) {
                // Same tag stripping as in portrait: 3 characters are removed from the front and 4
                // from the end.
                append(it.substring(3, it.length - 4))
              }
            } else {
              withStyle(
                SpanStyle(
                  (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                  14.sp,
                  FontWeight.Normal,
                  fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                  letterSpacing = 0.22.sp
                )
              ) {
                append(it)
              }
            }
          }
        }
        // Its click handler collapses the details, matching the portrait branch.
        Text(
          viewMore,
          modifier = Modifier
            .fillMaxWidth()
            .singleClick {
              isDetailsVisible.value = false
            }
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp),
          style = TextStyle(lineHeight = 20.sp)
        )
      }
      Spacer(Modifier.height(16.dp))
      OptionLine(
        "Slow but compresses well. Ideal for saving data or when the signal is weak.",
        darkTheme,
        !isFastSelected.value,
      ) {
        // Marks compression as the chosen option, so Trim will send TrimAndCompress.
        isFastSelected.value = false
      }
      Spacer(Modifier.height(8.dp))
    }
  }
  Spacer(Modifier.height(16.dp))
  // The leading weighted spacer pushes both buttons to the end of the row.
  Row(
    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    verticalAlignment = Alignment.Top,
  ) {
    Spacer(Modifier.weight(1f))
    // Called in a Row, so the plain DialogButton is used with app text colour on a transparent
    // background. The remembered lambda is rebuilt only when onClose changes.
    DialogButton("Close", darkTheme, (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor, Color.Transparent, remember(onClose) {
      {
        onClose()
      }
    })
    Spacer(Modifier.width(16.dp))
    // The lambda is remembered per state and onTrim. It still sees the current choice because it
    // reads isFastSelected, a MutableState, at click time rather than capturing its value.
    DialogButton("Trim", darkTheme, onClick = remember(state, onTrim) {
      {
        warnSelectedNonKeyFrameAction(state, onTrim, isFastSelected)
      }
    })
    Spacer(Modifier.width(16.dp))
  }
}

/**
 * Handles user selection from non-keyframe strategy warning options.
 *
 * If enableExactTrimWhenNoKeyframe is checked:
 * - triggers inexact trim using nearest keyframe interval,
 * - otherwise triggers full transcode trim.
 */
private fun warnSelectedNonKeyFrameDialogFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Turns the selected option into a TrimVideoOption. When the flag is true, the result is
 * TrimInexactly between the state's nearest key frames before and after the cut. When it is false,
 * the result is TrimAndCompress. Either option is sent with the state's video path and output
 * file.
 */
private fun warnSelectedNonKeyFrameAction(
    state: TrimVideoDialogState.WarnSelectedNonKeyFrame,
    onTrimVideo: (TrimVideoOption, String, File) -> Unit,
    enableExactTrimWhenNoKeyframe: MutableState<Boolean>,
) {
    // The flag passed in is the fast-option state, so a selected fast option leads to the inexact
    // trim.
    val option = if (warnSelectedNonKeyFrameDialogFlag(enableExactTrimWhenNoKeyframe)) {
        TrimVideoOption.TrimInexactly(
            state.nearestBeforeKeyFrame,
            state.nearestAfterKeyFrame
        )
    } else {
        TrimVideoOption.TrimAndCompress
    }
    onTrimVideo(option, state.videoPath, state.outputFile)
}

/**
 * Styled dialog action button.
 */
@Composable
private fun DialogButton(
    text: String,
    isDarkMode: Boolean,
    textColor: Color = Color.White,
    bgColor: Color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
    onClick: () -> Unit
) {
    // The clip comes before background so the fill follows the 16 dp rounded corners. Padding is
    // applied after singleClick, so the padded area is also clickable.
    Text(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(bgColor)
            .singleClick(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        text = text,
        style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            fontWeight = FontWeight.SemiBold,
            color = textColor
        )
    )
}

/**
 * Right-aligned dialog button variant.
 */
@Composable
private fun BoxScope.DialogButton(
    text: String,
    isDarkMode: Boolean,
    color: Color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
    onClick: () -> Unit
) {
    // Aligns itself to the end of the enclosing Box and always uses white text. The colour
    // parameter sets only the background.
    Text(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .clip(RoundedCornerShape(16.dp))
            .background(color)
            .singleClick(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        text = text,
        style = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
            fontWeight = FontWeight.SemiBold,
            color = Color.White
        )
    )
}

/**
 * Check icon that animates toward its end state whenever [isSelected] changes.
 */
@Composable
private fun AnimatedChecker(
    modifier: Modifier = Modifier,
    animResId: Int = R.drawable.anim_vector_ic_check_white,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Loads the animated vector once per composition from the given resource. The default resource
    // is the white check icon.
    val image = AnimatedImageVector.animatedVectorResource(animResId)
    // Starts false and is updated only after composition, so an option that is selected on first
    // show plays its check animation instead of appearing already checked.
    var atEnd by remember { mutableStateOf(false) }
    // Restarts whenever isSelected changes, and the painter animates toward the end or start frame
    // to match.
    LaunchedEffect(isSelected) {
        atEnd = isSelected
    }

    // The image uses an empty content description. Its own click has no ripple and calls the same
    // onClick as the row.
    return Image(
        painter = rememberAnimatedVectorPainter(image, atEnd),
        contentDescription = "",
        modifier = modifier
            .singleClick(showRipple = false, onClick = onClick)
            .padding(2.dp)
    )
}

// Selectable option row: a round checker followed by the option text; the whole row is clickable.
@Composable
private fun OptionLine(message: String, isDarkMode: Boolean, isSelected: Boolean, onClick: () -> Unit) {
    // The row click and the checker click both call the same onClick, so tapping either the circle
    // or the text selects the option.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .singleClick(onClick = { onClick() })
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clip and animateSelectBorderAndBg draw the 16 dp round frame whose border and fill
        // follow isSelected.
        AnimatedChecker(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .animateSelectBorderAndBg(isSelected, isDarkMode),
            isSelected = isSelected,
            onClick = { onClick() }
        )

        Spacer(Modifier.width(16.dp))

        Text(
            text = message,
            style = TextStyle(
                color = if (isDarkMode) darkDraneliaColors.primaryTextColor else lightDraneliaColors.primaryTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                letterSpacing = 0.22.sp,
                lineHeight = 20.sp
            ),
        )
    }
}

// Dialog wrapper that animates its content in and out and lays the content out
// inside a rounded, padded column sized by the screen orientation.
@Composable
private fun DialogWrapper(
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Starts hidden, so the Dialog window opens empty and the content then animates in.
    var isContentVisible by remember { mutableStateOf(false) }
    // Provides the scope for the dismiss coroutine, which is cancelled when this composable leaves
    // composition.
    val scope: CoroutineScope = rememberCoroutineScope()

    val configuration = LocalConfiguration.current
    val localDensity: Density = LocalDensity.current
    val insets = WindowInsets.systemBars
    // insets.getTop returns pixels, and dividing by density gives dp. For example, 96 px at
    // density 3 is 32 dp. The value is recomputed only when the orientation changes.
    val shiftOffsetTopInDp = remember(configuration.orientation) {
        // just only need top for Android 15 display
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            insets.getTop(localDensity) / localDensity.density
        } else 0f // no inset needed on earlier versions
    }

    // Non-zero only in landscape on Android 15 and later. It is converted to dp in the same way
    // and feeds both the bottom padding and the vertical offset.
    val paddingBottomInDp = remember(configuration.orientation) {
        // just only need bottom for Android 15 on display landscape orientation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) insets.getBottom(localDensity) / localDensity.density
        else 0f
    }

    // Used for back press and outside taps. It hides the content, waits 300 ms so the 250 ms exit
    // animation can finish, and only then calls onDismiss.
    fun dialogDismiss() {
        scope.launch {
            isContentVisible = false
            delay(300)
            onDismiss()
        }
    }
    // Runs once per entry into composition and delays the reveal by 300 ms after the window opens.
    LaunchedEffect(Unit) {
        delay(300)
        isContentVisible = true
    }

    // usePlatformDefaultWidth is false so the dialog can fill the screen. The content column then
    // sets its own width fraction.
    Dialog(
        onDismissRequest = { dialogDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false,
        )
    ) {
        // Enter fades in over 300 ms while scaling up from 0.2. Exit fades out over 250 ms while
        // scaling down to 0.2. The content switches on isContentVisible.
        AnimatedContent(
            targetState = isContentVisible,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                (fadeIn(animationSpec = tween(300), initialAlpha = 0f) +
                        scaleIn(animationSpec = tween(300), initialScale = 0.2f)) togetherWith
                        (fadeOut(animationSpec = tween(250), targetAlpha = 0f) +
                                scaleOut(animationSpec = tween(250), targetScale = 0.2f))
            },
            label = "show_hide_dialog",
        ) { isShow ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .paddingDialogWrapper(
                        configuration = configuration,
                        paddingBottomInDp = paddingBottomInDp
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // When the target is false, the box is empty, so during exit only the previous
                // content is animated away.
                if (isShow) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .then(
                                when (configuration.orientation) {
                                    // The dialog is 85% of the screen width in portrait and 75% in
                                    // landscape. Other orientation values keep the content's own
                                    // width.
                                    Configuration.ORIENTATION_PORTRAIT -> Modifier.fillMaxWidth(
                                        0.85f
                                    )

                                    Configuration.ORIENTATION_LANDSCAPE -> Modifier.fillMaxWidth(
                                        0.75f
                                    )

                                    else -> Modifier
                                }
                            )
                            .offsetContent(
                                configuration = configuration,
                                shiftOffsetTopInDp = shiftOffsetTopInDp,
                                paddingBottomInDp = paddingBottomInDp
                            )
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                if (isDarkMode) darkColorScheme.background
                                else lightColorScheme.background
                            )
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = content,
                    )
                }
            }
        }
    }
}

// Helpers for the dialog wrapper: read and set its visibility flag, launch its action in a
// coroutine, and apply orientation-dependent padding and offset to a dialog's modifier.
private fun dialogWrapperFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * Writes the flag directly. Its only shown caller is launchDialogWrapperAction.
 */
internal fun setDialogWrapperFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Clears the flag and then runs the callback inside a coroutine on the given scope. Unlike
 * dialogDismiss, there is no delay between the two steps.
 */
private fun launchDialogWrapperAction(
    scope: CoroutineScope,
    callback: () -> Unit,
    state: MutableState<Boolean>,
) {
    scope.launch {
        setDialogWrapperFlag(state, false)
        callback()
    }
}

/**
 * Padding is applied only in landscape: 8 dp at the top and the bottom inset plus 16 dp at the
 * bottom. For example, a 16 dp inset gives 32 dp of bottom padding. Other orientations are left
 * unchanged.
 */
private fun Modifier.paddingDialogWrapper(
    configuration: Configuration,
    paddingBottomInDp: Float,
): Modifier =
    then(
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Modifier.padding(
                start = 0.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = (paddingBottomInDp + 16).dp,
            )
        } else {
            Modifier
        },
    )

/**
 * Shifts the content only on Android 15 and later. In portrait it moves up by the top inset. In
 * landscape it also moves 8 dp to the left.
 */
private fun Modifier.offsetContent(
    configuration: Configuration,
    shiftOffsetTopInDp: Float,
    paddingBottomInDp: Float,
): Modifier =
    then(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            Modifier.offset(x = 0.dp, y = -shiftOffsetTopInDp.dp)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM &&
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            // The vertical shift is the bottom inset minus the top inset. For example, a 24 dp top
            // and a 16 dp bottom give y = -8 dp, and equal insets cancel out to 0.
            Modifier.offset(x = -8.dp, y = (-shiftOffsetTopInDp + paddingBottomInDp).dp)
        } else {
            Modifier
        },
    )

/**
 * Asks for exact trimming or trimming with compression. The choice lives in local state that
 * starts on the exact option, and Trim sends it with the state's path and output file.
 */
@Composable
private fun AskSelectOptionToTrimVideoDialog(
    video: TrimVideoDialogState.AskSelectOptionToTrimVideo,
    isDarkMode: Boolean,
    onConfirmOption: (TrimVideoOption, videoPath: String, outputFile: File) -> Unit,
    onDismiss: () -> Unit,
) {
    // true means the first option, the fast one without compression, is selected. The state is
    // remembered, so it survives recomposition but resets when the dialog leaves composition.
    val isTrimExactly = remember { mutableStateOf(true) }
    DialogWrapper(isDarkMode, onDismiss) {
        Text(
            text = "Trim Video",
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                fontSize = 22.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 32.sp,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = "Please select an option to trim your video.",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            style = TextStyle(
                color = (if (isDarkMode) darkDraneliaColors else lightDraneliaColors).primaryTextColor,
                fontSize = 14.sp,
                fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                letterSpacing = 0.22.sp,
                textAlign = TextAlign.Center,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Both rows read the same flag, one as is and one negated, so exactly one option is
        // selected at a time.
        OptionLine(
            message = "Very fast but no compression. Great for saving time.",
            isDarkMode = isDarkMode,
            isSelected = isTrimExactly.value,
            onClick = { isTrimExactly.value = true },
        )

        Spacer(modifier = Modifier.height(16.dp))

        OptionLine(
            message = "Slow but compresses well. Ideal for saving data or when the signal is weak.",
            isDarkMode = isDarkMode,
            isSelected = !isTrimExactly.value,
            onClick = { isTrimExactly.value = false },
        )

        Spacer(modifier = Modifier.height(24.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The option is read when the button is clicked. This call does not dismiss the
            // dialog; closing depends on the caller changing the state.
            DialogButton(
                text = "Trim",
                isDarkMode = isDarkMode,
                onClick = {
                    onConfirmOption(
                        if (isTrimExactly.value) TrimVideoOption.TrimExactly else TrimVideoOption.TrimAndCompress,
                        video.videoPath,
                        video.outputFile,
                    )
                }
            )

            Spacer(modifier = Modifier.width(16.dp))
        }
    }
}

/**
 * Builds the non-key-frame dialog and owns its two pieces of state, passing them by position into
 * the content.
 */
@Composable
private fun WarnSelectedNonKeyFrameDialog(
    frame: TrimVideoDialogState.WarnSelectedNonKeyFrame,
    isDarkMode: Boolean,
    onConfirmOption: (TrimVideoOption, videoPath: String, outputFile: File) -> Unit,
    onDismiss: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Passed into the slot that tracks the fast option, so the inexact option starts selected.
    val isNotShowIt = remember { mutableStateOf(true) }
    // Passed into the slot that controls the details panel, so the details start collapsed.
    val isRecommendedOption = remember { mutableStateOf(false) }
    DialogWrapper(isDarkMode, onDismiss) {
        // The arguments are positional, so their order must match the content's parameter list:
        // theme, configuration, details flag, fast flag, state, close callback and trim callback.
        WarnSelectedNonKeyFrameDialogContent(
            isDarkMode,
            configuration,
            isRecommendedOption,
            isNotShowIt,
            frame,
            onDismiss,
            onConfirmOption
        )
    }
}
