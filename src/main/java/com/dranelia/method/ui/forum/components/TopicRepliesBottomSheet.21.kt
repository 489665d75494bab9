package com.dranelia.method.ui.forum.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.model.TopicSendReplyUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private val color_191C1B = Color(0xFF191C1B)
private val color_FFFFFF = Color(0xFFFFFFFF)

/**
 * Reply composer: a bordered column holding the quoted reply, the attachments and the text field,
 * with a round send button on its right.
 */
@Composable
fun SendReplyComposable(
    modifier: Modifier = Modifier,
    textValueProvider: () -> StateFlow<TopicReplyFieldUiData> = { MutableStateFlow(TopicReplyFieldUiData()) },
    uiStateProvider: () -> StateFlow<TopicSendReplyUiModel>,
    onTextValueUpdated: (TextFieldValue) -> Unit,
    isDarkMode: Boolean,
    onAddAttachmentBtnClicked: () -> Unit,
    onRemoveAttachmentFile: (TopicAttachedMediaUiData) -> Unit = {},
    onPlayVideoBtnClicked: (String) -> Unit = {},
    onRemoveRepliedContentClicked: () -> Unit,
    onSendReplyBtnClicked: () -> Unit,
    isFocusSendReplyTextField: () -> Boolean = { false },
    onResetFocusTextField: () -> Unit = {}
) {
    // The providers are called on every recomposition, and collection pauses while the lifecycle
    // is below STARTED.
    val sendReplyUiState = uiStateProvider().collectAsStateWithLifecycle().value
    val textValue = textValueProvider().collectAsStateWithLifecycle().value
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Focus the text field when requested, then let the caller reset the request
    LaunchedEffect(isFocusSendReplyTextField()) {
        // The effect also launches when the key turns false, so the flag is checked again. A
        // second true request only relaunches it if the caller reset the flag to false in between.
        if (isFocusSendReplyTextField()) {
            focusRequester.requestFocus()
            // Resetting the request lets the next true value change the key and focus the field
            // again.
            onResetFocusTextField()
        }
    }

    Row(
        modifier = modifier.animateContentSize(tween(250)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f) gives the column whatever width is left after the 8dp spacer and the 33dp
        // send button. The same shape is used for clip and border so their corners match.
        Column(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(15.dp))
                .border(
                    width = 1.dp,
                    color = if (isDarkMode) color_FFFFFF else color_191C1B,
                    shape = RoundedCornerShape(15.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RepliedContentOfSendReplyField(
                modifier = Modifier.fillMaxWidth(),
                repliedAuthor = sendReplyUiState.repliedAuthor,
                repliedContent = sendReplyUiState.repliedContent,
                isDarkMode = isDarkMode,
                onRemoveRepliedContentClicked = onRemoveRepliedContentClicked
            )

            AttachmentFilesOfSendReplyField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 29.dp, top = 2.dp),
                attachedItems = sendReplyUiState.attachedItems,
                onRemoveAttachmentFile = onRemoveAttachmentFile,
                onPlayVideoBtnClicked = onPlayVideoBtnClicked
            )

            SendReplyTextField(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                value = textValue.fieldValue,
                mentionedUsers = textValue.mentionedUsers,
                isDarkMode = isDarkMode,
                onAddAttachmentBtnClicked = onAddAttachmentBtnClicked,
                onTextValueUpdated = onTextValueUpdated,
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The background is drawn after the circle clip, so the primary color fills only the
        // circle.
        Image(
            painter = painterResource(R.drawable.ic_send),
            contentDescription = stringResource(R.string.send),
            modifier = Modifier
                .size(33.dp)
                .clip(CircleShape)
                .background(color = (if (isDarkMode) darkColorScheme else lightColorScheme).primary)
                .animateSingleClick(animationDuration = 100) {
                    onSendReplyBtnClicked()
                    // textValue is the value captured at the last recomposition, so this reads the
                    // text as it was before onSendReplyBtnClicked ran. Focus (and the keyboard) is
                    // released only when non-blank text was sent; a blank tap keeps the field
                    // focused.
                    if (textValue.fieldValue.text.isNotBlank()) {
                        focusManager.clearFocus()
                    }
                }
        )
    }
}
