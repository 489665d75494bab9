package com.dranelia.method.ui.forum.model

data class ViewMoreOrHideReplyItem(
  override val itemUiId: String,
  val parentCommentId: Long,
  val page: Int,
  val numberOfReplies: Int = 1,
  val uiState: LoadRepliesState = LoadRepliesState.VIEW_MORE,
  val textOfViewMoreRepliesItem: String,
  val textOfHideRepliesItem: String,
) : ReplyListItem {
  /**
   * Recomputed on each read from uiState. VIEW_MORE and EXPAND both show textOfViewMoreRepliesItem; only
   * HIDE shows textOfHideRepliesItem.
   */
  val text: String
    get() =
        when (uiState) {
          LoadRepliesState.VIEW_MORE -> textOfViewMoreRepliesItem
          LoadRepliesState.EXPAND -> textOfViewMoreRepliesItem
          LoadRepliesState.HIDE -> textOfHideRepliesItem
        }
}
