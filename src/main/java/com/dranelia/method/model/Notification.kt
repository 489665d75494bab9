/*
 * Models a notification as nullable string fields, filled by Gson or by NotificationMapper, and
 * turns it into an in-app action. performAction switches on category and uses the matching id or
 * URL fields. Depending on the category, it opens the diet editor, a learn subcategory, a browser
 * page, a community topic, a rolling program or an info popup on the given MainActivity.
 */
package com.dranelia.method.model

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.valterel.nutrition_planner.editDiet.EditDietActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.ui.notifications.model.NotificationCategory
import com.dranelia.method.utils.Extensions
import com.google.gson.annotations.SerializedName

/**
 * Every field is an optional String, including ids, the read flag and numeric program ids. They
 * are converted only where an action needs them.
 */
data class Notification(
    @SerializedName("category") val category: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("ids") val ids: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("is_read") val isRead: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("post_id") val postId: String? = null,
    @SerializedName("topic_id") val topicId: String? = null,
    @SerializedName("comment_id") val commentId: String? = null,
    @SerializedName("reply_id") val replyId: String? = null,
    @SerializedName("web_url") val webUrl: String? = null,
    @SerializedName("full_text") val fullText: String? = null,
    @SerializedName("phase_id") val phaseId: String? = null,
    @SerializedName("program_id") val programId: String? = null
) {
    fun performAction(activity: MainActivity) {
        // A null category, or one not listed here, falls through and does nothing.
        when (this.category) {
            "diet_check_in" -> {
                // No action for diet check-in notifications
            }
            "set_diet_app" -> {
                activity.startActivity(Intent(activity, EditDietActivity::class.java))
            }
            "learn", "exercises_category", "tom_subcat", "topic_of_themonth", "topic_of_the_month" -> {
                // Only postId selects the subcategory. The name is passed empty, and nothing
                // happens without a postId.
                if (this.postId != null) {
                    val bundle = Bundle()
                    bundle.putString("subcategoryId", this.postId)
                    bundle.putString("subcategoryName", "")
                    activity.safeNavigateToId(R.id.LearnSubCategories_Fragment, bundle)
                }
            }
            "open_url" -> {
                this.webUrl?.let {
                    // The literal action string is the standard ACTION_VIEW. The URL is handed to
                    // whatever app resolves it.
                    val browserIntent = Intent("android.intent.action.VIEW")
                    browserIntent.data = Uri.parse(it)
                    activity.startActivity(browserIntent)
                }
            }
            // All five community categories open the same topic screen. A null or blank topicId
            // skips navigation. ids, commentId and replyId go into the bundle even when null.
            TOPIC, COMMENT, REPLY, REACT, MENTION -> {
                if (!this.topicId.isNullOrBlank()) {
                    val bundle = Bundle()
                    bundle.putString("topicID", topicId)
                    bundle.putString("notificationId", this.ids)
                    bundle.putString("BUNDLE_PIN_COMMENT", this.commentId)
                    bundle.putString("BUNDLE_PIN_REPLY", this.replyId)
                    activity.safeNavigateToId(R.id.TopicFragment, bundle)
                }
            }
            // The ids are parsed with toIntOrNull, so a missing or non-numeric value reaches
            // startRollingProgram as null rather than failing.
            NotificationCategory.ROLLING_PROGRAM.text -> {
                activity.startRollingProgram(this.programId?.toIntOrNull(), this.phaseId?.toIntOrNull())
            }
            "popup" -> {
                (this.fullText ?: this.message)?.let { text ->
                    with(Extensions) {
                        // with(Extensions) brings showInfoMessage into scope as an extension on
                        // the activity.
                        activity.showInfoMessage(message = text)
                    }
                }
            }
        }
    }
}

/**
 * These category keys are private to this file and matched in performAction.
 */
private const val TOPIC = "topic"

private const val COMMENT = "comment"

private const val REACT = "react"

private const val MENTION = "mention"

private const val REPLY = "reply"
