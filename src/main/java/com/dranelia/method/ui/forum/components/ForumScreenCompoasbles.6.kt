package com.dranelia.method.ui.forum.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.ui.forum.ForumViewModel
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.forum.model.ForumUiData

// Shimmer placeholder for the forum tab layout, plus small helpers for reading forum state
// and deleting a reply from a dialog.
@Composable
fun ForumTabLayoutShimmer(
    modifier: Modifier = Modifier
) {
    val items = 4

    val visible = 2

    val windowInfo = LocalWindowInfo.current

    val density = LocalDensity.current
    // Topic item width scales with the window width: 220 px at a 390 px wide window.
    val tabWidthPixels = 220f * windowInfo.containerSize.width / 390f
    // containerSize is in pixels, so the scaled width is converted to dp for the current density
    // before sizing the topic placeholders.
    val tabWidthDp = with(density) {tabWidthPixels.toDp() }

    AppShimmer {
        Column(
            modifier = modifier,
        ) {
            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 0.dp)
                ,
                verticalAlignment = Alignment.Top
            ) {
                // The four blocks have equal weight, so they split the row width left after the
                // 12dp side padding.
                repeat(items) {
                    // Padding comes before the shimmer modifier, so each shimmer block is inset
                    // 4dp inside its 56dp slot and neighbours stay visually separated.
                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                            .height(56.dp)
                            .padding(4.dp)
                            .shimmerAnimationWith(

                            )
                    )
                }
            }

            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(8.dp))

            repeat(visible) {
                ForumTopicItemShimmer(tabWidthDp)
            }
        }
    }
}


/**
 * Reading value during composition makes the caller recompose when this state changes.
 */
private fun forumUiDataValue(state: State<ForumUiData>) = state.value

private fun deleteReplyFromDialog(viewModel: ForumViewModel, dialog: ForumForegroundDialogState) {
    // The cast throws ClassCastException unless the dialog is DeleteReply, so callers must pass
    // only that state.
    val deleteReplyDialog = dialog as ForumForegroundDialogState.DeleteReply
    viewModel.deleteReply(deleteReplyDialog.deletedReplyId, deleteReplyDialog.parentCommentId)
}
