package com.dranelia.method.video_trimmer_compressor.components

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.darkDraneliaColors
import com.dranelia.method.common.compose.theme.lightDraneliaColors
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoDialogState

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
  onTrim: Function3<Any?, Any?, Any?, Unit>,
) {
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
  Text(
    "Please select an option to trim your video.",
    Modifier.fillMaxWidth()
      .singleClick({
        // The hint is a second way to expand the details, and it does not change the selected
        // option.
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
  // Only the container differs between the two branches; the options, details and selection
  // handling are the same in both.
  if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
    Spacer(Modifier.height(16.dp))
    val isSelectedFast = isFastSelected.value
    OptionLine(
      "Very fast but no compression and inexactly. Great for saving time. Select to view more...",
      darkTheme,
      isSelectedFast
    ) {
      // Choosing the fast option also expands its details; choosing the slow option leaves them as
      // they are.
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
        // Each part is styled on its own and appended in order; an empty list leaves the details
        // text empty.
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
              // Drops the leading "<b>" (3 chars) and the last 4 chars, taken to be "</b>"; e.g.
              // "<b>Fast mode</b>" becomes "Fast mode". Only the start is checked, so a bold part
              // must end with the closing tag and be at least 7 chars long.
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
      Text(
        viewMore,
        modifier = Modifier
          .fillMaxWidth()
          .singleClick {
            // Tapping the details text collapses them again; the hint above can reopen them.
            isDetailsVisible.value = false
          }
          .padding(top = 16.dp)
          .padding(horizontal = 16.dp),
        style = TextStyle(lineHeight = 20.sp)
      )
    }
    Spacer(Modifier.height(16.dp))
    // Selected whenever fast is not, so exactly one of the two options is always marked.
    OptionLine(
      "Slow but compresses well. Ideal for saving data or when the signal is weak.",
      darkTheme,
      !isFastSelected.value,
    ) {
      isFastSelected.value = false
    }
    Spacer(Modifier.height(8.dp))
  } else {
    // In landscape the options take only the height left over in the dialog column and scroll, so
    // the Close and Trim row below stays on screen.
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
                // Same tag stripping as in portrait: the 3 leading and 4 trailing chars are
                // removed.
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
        isFastSelected.value = false
      }
      Spacer(Modifier.height(8.dp))
    }
  }
  Spacer(Modifier.height(16.dp))
  Row(
    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    verticalAlignment = Alignment.Top,
  ) {
    // Takes all free width so both buttons sit at the end of the row.
    Spacer(Modifier.weight(1f))
    // Remembered per onClose so the button gets the same lambda across recompositions.
    DialogButton("Close", darkTheme, (if (darkTheme) darkDraneliaColors else lightDraneliaColors).primaryTextColor, Color.Transparent, remember(onClose) {
      {
        onClose()
      }
    })
    Spacer(Modifier.width(16.dp))
    // isFastSelected is not a key because the state holder itself is handed on, so the remembered
    // lambda is not bound to the selection at the time it was created.
    DialogButton("Trim", darkTheme, onClick = remember(state, onTrim) {
      {
        onTrimClicked(state, onTrim, isFastSelected)
      }
    })
    Spacer(Modifier.width(16.dp))
  }
}
