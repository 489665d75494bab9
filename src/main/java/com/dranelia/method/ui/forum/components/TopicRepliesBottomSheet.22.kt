package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData
import kotlinx.collections.immutable.ImmutableList

@Composable
fun SuggestMentionsPopup(
  modifier: Modifier = Modifier,
  suggestedMentions: ImmutableList<SuggestUserData>,
  contentPaddingValues: PaddingValues = PaddingValues(start = 14.dp, end = 55.dp),
  offset: IntOffset,
  isDarkMode: Boolean,
  onMentionItemSelected: (mentionUser: MentionUserData) -> Unit,
  onDismiss: () -> Unit
) {
  // An empty list composes nothing and returns without calling onDismiss, so the caller must clear
  // its own popup state.
  if (suggestedMentions.isEmpty()) return
  Box(
    modifier = Modifier.fillMaxWidth()
  ) {
    // Positioned from the bottom-start of the full-width Box, then shifted by offset, which is in
    // pixels, not dp.
    Popup(
      alignment = Alignment.BottomStart,
      offset = offset,
      properties = PopupProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        excludeFromSystemGesture = true
      )
    ) {
      // The caller's modifier styles the list inside the popup, not the anchoring Box.
      SuggestMentionListView(
        modifier = modifier,
        suggestedMentions = suggestedMentions,
        contentPaddingValues = contentPaddingValues,
        isDarkMode = isDarkMode,
        onMentionItemSelected = onMentionItemSelected,
        onDismiss = onDismiss
      )
    }
  }
}
