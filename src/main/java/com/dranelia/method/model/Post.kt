/*
 * Holds one post as parsed from JSON by Gson, with its comments, pagination, flags, related posts
 * and video details, and picks the image to show from the post's own cover or its video.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable because Gson leaves absent keys null. The comments and isFavourite
 * fields are var so they can be changed after parsing, and relatedPost nests further Post objects.
 */
data class Post(
        @SerializedName("comment_page")
        val commentPage: Pagination?,

        @SerializedName("page")
        val page: Pagination?,

        @SerializedName("comment_status")
        val commentStatus: String?,

        @SerializedName("comments")
        var comments: ArrayList<Comment>?,

        @SerializedName("cover")
        private val cover: String?,

        @SerializedName("ID")
        val postId: Int?,

        @SerializedName("is_logable")
        val isLogable: Int?,

        @SerializedName("post_content")
        val postContent: String?,

        @SerializedName("post_title")
        val postTitle: String?,

        @SerializedName("post_type")
        val postType: String?,

        @SerializedName("is_exercise")
        val isExercise: Int?,

        @SerializedName("is_favourite")
        var isFavourite: Int?,

        @SerializedName("related_post")
        val relatedPost: ArrayList<Post>?,

        @SerializedName("total_comments")
        val totalComments: Int?,

        @SerializedName("video_info")
        val videoInfo: VideoInfo?
) {
    // Falls back to the first video cover when the post has no cover of its own.
    fun getCover(): String? {
        // The result is null when cover is null and videoInfo, its cover list, or that list's
        // first entry is missing.
        return cover ?: videoInfo?.cover?.firstOrNull()
    }
}
