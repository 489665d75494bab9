/*
 * Names the kinds of failure that an error UI state carries.
 */
package com.dranelia.method.ui.forum.firstSubscribe

enum class ForumSubscribeErrorType {
    NO_FORUMS_LIST_DATA,
    SUBSCRIBE_FAILED,
    USER_IS_NOTIFIED_FAILED
}
