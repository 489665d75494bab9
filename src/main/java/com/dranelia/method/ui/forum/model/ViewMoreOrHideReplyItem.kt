package com.dranelia.method.ui.forum.model

data class ViewMoreOrHideReplyItem(
  override val itemUiId: String,
  val parentCommentId: Long,
  val page: Int,
  val numberOfReplies: Int = 1,
  val uiState: LoadRepliesState = LoadRepliesState.VIEW_MORE,
  val showRepliesText: String,
  val hideRepliesText: String,
) : ReplyListItem {
  /**
   * Recomputed on each read from uiState. VIEW_MORE and EXPAND both show showRepliesText; only
   * HIDE shows hideRepliesText.
   */
  val text: String
    get() =
        when (uiState) {
          LoadRepliesState.VIEW_MORE -> showRepliesText
          LoadRepliesState.EXPAND -> showRepliesText
          LoadRepliesState.HIDE -> hideRepliesText
        }
}
