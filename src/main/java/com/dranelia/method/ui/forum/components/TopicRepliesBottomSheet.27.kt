package com.dranelia.method.ui.forum.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import com.dranelia.method.ui.forum.model.MentionType
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList

// Builds an annotated string for a reply, applying the normal reply style to the whole text
// and the mention styles to each mentioned user's tag range.
fun addMentionStyle(
    newText: String,
    mentionedUsers: ImmutableList<MentionUserData>,
    fontSize: TextUnit,
    isDarkMode: Boolean
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // The whole text gets the normal reply style first, so each mention style added below
    // overrides it only inside its tag range.
    builder.withStyle(getNormalReplySpanStyle(fontSize, isDarkMode)) { append(newText) }
    // With no mentioned users, the result carries only the normal reply style.
    mentionedUsers.forEach { mentioned ->
        val range = mentioned.tagRange
        val start = range.first
        val end = range.last
        // Each mention type picks its own weight for the tag.
        when (mentioned.type) {
            MentionType.USER -> {
                builder.addStyle(mentionUserSpanStyle(fontSize, FontWeight.Normal, isDarkMode), start, end)
            }
            MentionType.EVERYONE -> {
                // The leading tag character keeps the normal weight, the rest is semi-bold
                builder.addStyle(mentionUserSpanStyle(fontSize, FontWeight.Normal, isDarkMode), start, start + 1)
                builder.addStyle(mentionUserSpanStyle(fontSize, FontWeight.SemiBold, isDarkMode), start + 1, end)
            }
        }
    }
    return builder.toAnnotatedString()
}
