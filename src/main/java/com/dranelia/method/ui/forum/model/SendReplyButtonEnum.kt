/*
 * Lists the two states a send-reply button can be in.
 */
package com.dranelia.method.ui.forum.model

enum class SendReplyButtonEnum {
    DISABLED,
    ENABLED,
}
