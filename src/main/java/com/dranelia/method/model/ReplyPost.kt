/*
 * Holds a forum reply read by Gson and turns its bracketed quote markup into a tree. parseQuotes
 * leaves the unquoted text in mainContent and makes each quote block a child ReplyPost through
 * initWithQuote. initWithQuote strips one tag pair and calls parseQuotes again, so nested quotes
 * recurse.
 */
package com.dranelia.method.model

import com.dranelia.method.model.forum.MentionResponse
import com.google.gson.annotations.SerializedName

data class ReplyPost(
    @SerializedName("id") val id: String? = null,
    @SerializedName("is_parent") val isParentComment: Boolean? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("current_reaction_type") val currentReactionType: Int? = null,
    @SerializedName("number_of_likes") val numberOfLikes: Int? = null,
    @SerializedName("reactions_type") val reactionTypeList: List<Int>? = null,
    @SerializedName("number_of_replies") val numberOfReplies: Int? = null,
    @SerializedName("author") val author: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("author_info") val authorInfo: AuthorInfo? = null,
    @SerializedName("attachments") val attachments: AttachmentData? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("last_update") val lastUpdate: String? = null,
    @SerializedName("audio_attach_duration") val audioAttachDuration: String? = null,
    @SerializedName("audio_attachment") val audioAttachment: String? = null,

    @SerializedName("list_user_mentions")
    val mentions: List<MentionResponse>? = null,

    var mainContent: String? = null,

    var quotes: ArrayList<ReplyPost>? = null,
) {
    companion object{
        fun initWithQuote(quote: String): ReplyPost {
            val post = ReplyPost()
            // Besides whitespace and digits, the bracket class also accepts '|' in the tag's
            // attribute value.
            val sequence = Regex("(\\[quote quote=[\\s|\\d]*\\])").findAll(quote).count()
            if (sequence > 0) {
                // The first opening tag is taken to start the string: for "[quote
                // quote=12]abc[/quote]" the 16-char tag and 8-char closer leave "abc".
                val startTag = Regex("(\\[quote quote=[\\s|\\d]*\\])").findAll(quote).first().value
                // Strip the opening tag and the trailing "[/quote]"
                post.content = quote.substring(startTag.length, (quote.length - "[/quote]".length))
                // mainContent is still null on a fresh post, so parseQuotes copies content into
                // it.
                post.parseQuotes()
            }
            return post
        }
    }

    // Moves [quote] blocks out of mainContent into nested quote posts
    fun parseQuotes() {
        if (content.isNullOrEmpty()) return

        if (mainContent == null) {
            // An existing mainContent is kept, so a later call works on the text left by earlier
            // ones, while quotes is rebuilt from scratch.
            mainContent = content ?: ""
        }
        quotes = arrayListOf()

        // The first branch greedily spans from an opening tag to the last closer on a line when a
        // nested pair lies between them. The second branch takes the shortest quote with no '*'
        // inside. '.' stops at line breaks.
        val matchResultQuotes: Sequence<MatchResult> =
            Regex("(\\[quote quote=[\\s|\\d]*\\]((.*\\[quote quote=[\\s|\\d]*\\].*\\[/quote\\].*)+)\\[/quote\\]|\\[quote quote=[\\s|\\d]*\\](((?![*]).)*?)\\[/quote\\])")
                .findAll(mainContent ?: "")
        val newQuotes: ArrayList<String> = arrayListOf()
        for (matchResultQuote in matchResultQuotes) {
            newQuotes.add(matchResultQuote.value)
        }
        for (quote in newQuotes) {
            // replace removes every identical occurrence of this block, not just one.
            mainContent = mainContent?.replace(quote, "")
            val quotePost = initWithQuote(quote)
            // Blocks whose inner text is empty are dropped.
            if (quotePost.content.isNullOrEmpty() && quotePost.mainContent.isNullOrEmpty() && quotePost.quotes.isNullOrEmpty()) {

            } else {
                quotes?.add(quotePost)
            }
        }
    }
}
