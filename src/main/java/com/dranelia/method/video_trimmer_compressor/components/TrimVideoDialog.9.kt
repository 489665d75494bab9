package com.dranelia.method.video_trimmer_compressor.components

import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.video_trimmer_compressor.R
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoDialogState
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoOption
import java.io.File

/**
 * Handles user selection from non-keyframe strategy warning options.
 *
 * If enableExactTrimWhenNoKeyframe is checked:
 * - triggers inexact trim using nearest keyframe interval,
 * - otherwise triggers full transcode trim.
 */
private fun warnSelectedNonKeyFrameAction(
    state: TrimVideoDialogState.WarnSelectedNonKeyFrame,
    onTrimVideo: (TrimVideoOption, String, File) -> Unit,
    enableExactTrimWhenNoKeyframe: MutableState<Boolean>,
) {
    val option = if (warnSelectedNonKeyFrameDialogFlag(enableExactTrimWhenNoKeyframe)) {
        // Both neighbouring keyframe positions come from the dialog state. The user's selected
        // range is not passed here.
        TrimVideoOption.TrimInexactly(
            state.nearestBeforeKeyFrame,
            state.nearestAfterKeyFrame
        )
    } else {
        TrimVideoOption.TrimAndCompress
    }
    // The same source path and output file are used whichever option was chosen.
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
    // Modifier order matters. Clip comes before background so the fill is rounded, and singleClick
    // comes before padding so the padded area is part of the tap target.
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
    // The only differences from the other overload are CenterEnd alignment inside the enclosing
    // Box and fixed white text. The BoxScope receiver is required for align.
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
    val image = AnimatedImageVector.animatedVectorResource(animResId)
    // atEnd starts false, so the painter first draws the start frame. A checker that is selected
    // on first show animates in rather than appearing already checked.
    var atEnd by remember { mutableStateOf(false) }
    // Keyed on isSelected, so this runs once on entry and again only when the selection flips.
    // Each change drives the animation toward the new end state.
    LaunchedEffect(isSelected) {
        atEnd = isSelected
    }

    return Image(
        painter = rememberAnimatedVectorPainter(image, atEnd),
        contentDescription = "",
        modifier = modifier
            .singleClick(showRipple = false, onClick = onClick)
            .padding(2.dp)
    )
}
