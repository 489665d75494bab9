package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.keyboard.keyboardAsState
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.ui.forum.model.TopicAuthorAndTimeData
import kotlinx.coroutines.launch

// Author row with the avatar, the elapsed time and an options button.
@Composable
private fun RowAuthorTimeAndOptionsMenu(
    authorAndTimeData: TopicAuthorAndTimeData,
    enabled: Boolean,
    isDarkMode: Boolean,
    onAvatarClicked: (String) -> Unit,
    onMoreOptionsClicked: () -> Unit,
) {
    // Launched work is cancelled if this row leaves composition.
    val scope = rememberCoroutineScope()
    // The keyboard visibility is read as a Boolean, and this click lambda uses the value from the
    // latest composition.
    val sheetState = keyboardAsState()
    val focusManager = LocalFocusManager.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weight makes the author block take the leftover width, so the icon and trailing
        // spacer keep their size at the end.
        TopicAuthorComposable(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            authorId = authorAndTimeData.authorId,
            authorAvatarUrl = authorAndTimeData.authorAvatarUrl,
            authorAvatarShortName = authorAndTimeData.authorAvatarShortName,
            authorName = authorAndTimeData.authorName,
            elapsedTimeValue = authorAndTimeData.elapsedTimeValue,
            enabled = enabled,
            isDarkMode = isDarkMode,
            onAvatarClicked = onAvatarClicked
        )

        // Modifier order matters here. The clip comes before singleClick so the click area is the
        // circle, and the padding comes after it so the 8dp inset is part of the tappable area.
        Icon(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = "Edit comment button",
            modifier = Modifier
                .clip(CircleShape)
                .singleClick(
                    enabled = enabled,
                    onClick = {
                        scope.launch {
                            // Hide the keyboard before opening the options
                            if (sheetState) {
                                // Focus is cleared only while the keyboard is showing, and always
                                // before the callback, so the options open with the keyboard
                                // already dismissed.
                                focusManager.clearFocus()
                            }
                            // This runs whether or not the keyboard was visible.
                            onMoreOptionsClicked()
                        }
                    }
                )
                .padding(8.dp),
            tint = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary
        )

        Spacer(modifier = Modifier.width(8.dp))
    }
}
