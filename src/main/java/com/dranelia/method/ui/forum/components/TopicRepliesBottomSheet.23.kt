package com.dranelia.method.ui.forum.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import kotlinx.collections.immutable.ImmutableList

// This file holds part of the forum reply bottom sheet: the mention suggestion list
// and the row of files attached to the reply field.
@Composable
fun SuggestMentionListView(
    modifier: Modifier = Modifier,
    suggestedMentionUsers: ImmutableList<SuggestUserData>,
    contentPaddingValues: PaddingValues = PaddingValues(start = 14.dp, end = 55.dp),
    isDarkMode: Boolean,
    onMentionItemSelected: (MentionUserData?) -> Unit,
    onDismiss: () -> Unit) {
    // An empty list composes nothing, so no back handler is registered and the back press keeps
    // its normal behaviour.
    if (suggestedMentionUsers.isNotEmpty()) {
        // While suggestions are shown, back dismisses the list instead of leaving the screen.
        BackHandler { onDismiss() }
        // The click is applied before the paddings, so taps on the padded margin around the list
        // also dismiss it. The inner 2/4 dp padding sits inside the clip and leaves room for the 3
        // dp shadow.
        Column(
            modifier = modifier
                .singleClick( onClick = {onDismiss()})
                .fillMaxWidth()
                .padding(contentPaddingValues)
                .animateContentSize(tween(300))
                .clip(RoundedCornerShape(16.dp))
                .padding(horizontal = 2.dp, vertical = 4.dp)
                .shadow(
                    elevation = 3.dp,
                    shape = RoundedCornerShape(16.dp),
                    ambientColor = Color.Transparent,
                    spotColor = Color.LightGray.copy(alpha = if(isDarkMode) 0.5f else 0.8f)
                )
        ) {
            // The list grows with its items up to 96 dp, then scrolls.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 33.dp, max = 96.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(if(isDarkMode) 0xFF2C2C2E else 0xFFF2F2F7))
            ) {
                // Keys must be unique; a repeated itemId makes the lazy list throw.
                itemsIndexed(
                    key = {_, item -> item.itemId},
                    items = suggestedMentionUsers) { _, item ->
                    SuggestMentionItem(item = item, onMentionItemSelected, isDarkMode = isDarkMode)
                }
            }
        }
    }
}

@Composable
private fun AttachmentFilesOfSendReplyField(
    modifier: Modifier = Modifier,
    listOfAttachment: ImmutableList<TopicAttachedMediaUiData>,
    onRemoveAttachmentFile: (TopicAttachedMediaUiData) -> Unit = {},
    onPlayVideoBtnClicked: (String) -> Unit = {}
) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        contentPadding = PaddingValues(end = 8.dp, top = 1.dp, bottom = 1.dp)
    ) {
        // Keys must be unique; a repeated itemId makes the lazy row throw.
        items(
            items = listOfAttachment,
            key = {item -> item.itemId}
        ) {item ->
            AttachmentFileItem(
                uiData = item,
                onRemoveAttachmentFile = onRemoveAttachmentFile,
                onPlayVideoBtnClicked = onPlayVideoBtnClicked
            )
        }
    }
}
