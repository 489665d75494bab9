package com.dranelia.method.ui.forum.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_DISPLAY_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList

/**
 * Cursor colours: white in dark mode, near-black in light mode.
 */
private val color_191C1B = Color(0xFF191C1B)
private val color_FFFFFF = Color(0xFFFFFFFF)

// Reply input: styles mentions, shows an attachment button and an animated placeholder
// while the text is empty.
@Composable
private fun SendReplyTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    list: ImmutableList<MentionUserData>,
    isDarkMode: Boolean,
    fieldEnabled: Boolean = true,
    onAttachmentClick: () -> Unit,
    onTextFieldUpdated: (TextFieldValue) -> Unit
) {
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    // The selection highlight reuses the handle colour at 60% alpha so selected text stays
    // readable.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
            backgroundColor = (if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary).copy(
                alpha = 0.6f
            )
        )
    ) {
        // Mention styling is rebuilt from the plain text on every recomposition. The copy keeps
        // the selection and composition of the incoming value. With no mentions, the value is
        // passed through unchanged.
        val valueWithStyle = if (list.isNotEmpty())
            value.copy(
                annotatedString = addMentionStyle(
                    newText = value.text,
                    mentionedUsers = list,
                    fontSize = 13.sp,
                    isDarkMode = isDarkMode,
                )
            )
        else value

        // Multi-line with no IME action, so the Enter key inserts a newline instead of submitting.
        BasicTextField(
            value = valueWithStyle,
            onValueChange = {
                if (it.selection != valueWithStyle.selection) {
                    // Only changes whose selection differs from the displayed value are passed on.
                    // A change that keeps the same selection is dropped here and never reaches the
                    // caller.
                    onTextFieldUpdated(it)
                }
            },
            modifier = modifier,
            textStyle = TextStyle(
                color = draneliaColorScheme.primaryTextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = APP_SF_PRO_DISPLAY_FONT_FAMILY,
                letterSpacing = (-0.41).sp,
            ),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.None,
                showKeyboardOnFocus = true
            ),
            singleLine = false,
            cursorBrush = if (isDarkMode) SolidColor(color_FFFFFF) else SolidColor(color_191C1B),
        ) { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clip comes before the click, so the press area is circular. Padding comes after
                // it, so the padding counts as touch area: 8+15+8 = 31 dp wide and 5+17+2 = 24 dp
                // tall.
                Icon(
                    painter = painterResource(R.drawable.ic_attachments),
                    contentDescription = stringResource(id = R.string.attach_file),
                    modifier = Modifier
                        .clip(shape = CircleShape)
                        .singleClick(enabled = fieldEnabled, onClick = onAttachmentClick)
                        .padding(start = 8.dp, top = 5.dp, end = 8.dp, bottom = 2.dp)
                        .size(
                            width = 15.dp,
                            height = 17.dp
                        ),
                    tint = if (isDarkMode) darkColorScheme.primary
                    else lightColorScheme.primary,
                )
                Box(contentAlignment = Alignment.Center) {
                    // Driven by the unstyled text. It shows only while the field is empty and
                    // fades out in 200 ms on the first character.
                    AnimatedVisibility(
                        visible = value.text.isEmpty(),
                        enter = fadeIn(
                            animationSpec = tween(
                                durationMillis = 300
                            ), initialAlpha = 0f
                        ) + slideInVertically(tween(300)) {
                            // The slide receives the full height and starts half of it lower. For
                            // a 40 px tall placeholder, it enters from 20 px below while fading in
                            // over 300 ms.
                            it / 2
                        },
                        exit = fadeOut(animationSpec = tween(durationMillis = 200)),
                        label = "transform_placeholder_text"
                    ) {
                    }
                    // Called after the placeholder so the text and cursor draw above it in the
                    // Box.
                    innerTextField()
                }
            }
        }
    }
}
