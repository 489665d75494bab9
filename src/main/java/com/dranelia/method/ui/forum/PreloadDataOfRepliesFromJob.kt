/*
 * Preloads reply attachments from fromIndex onward through the lazy preload helper; an index
 * outside the list, including any index on an empty list, is ignored.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.forum.model.ReplyListItem
import kotlinx.collections.immutable.ImmutableList

fun ForumViewModel.preloadDataOfRepliesFromJob(
    fromIndex: Int,
    replyItems: ImmutableList<ReplyListItem>
) {
    if (fromIndex >= 0 && fromIndex < replyItems.size) {
        lazyPreloadData.get().preloadAttachmentInReplyItemsFrom(
            fromIndex = fromIndex, replyItems = replyItems
        )
    }
}
