/*
 * Gson model of a forum whose helpers decide visibility: isAvailable hides the Activity and Latest
 * forums from everyone, and admin-only forums from non-admins.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Forum(
    @SerializedName("id") val id: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("subscribed") var subscribed: Boolean?,
    @SerializedName("admin_only") val adminOnly: Boolean?,
    @SerializedName("total_topics") val totalTopics: Int?,
    @SerializedName("total_posts") val totalPosts: Int?,
    @SerializedName("description") val description: String?,
    @SerializedName("last_update") val lastUpdate: String?,
    @SerializedName("date") val date: String?
) {
    private fun isLatestForum(): Boolean {
        // Id 1 counts as Latest even under another title, and the title test ignores case.
        return id == 1 || title.equals("Latest", true)
    }

    fun isActivityForum(): Boolean {
        return title.equals("Activity", true)
    }

    fun isOnlyAdminAccess(): Boolean {
        // A null adminOnly counts as open to all users.
        return adminOnly == true
    }

    fun isAvailable(isAdminUser: Boolean): Boolean {
        if (isActivityForum()) return false
        if (isLatestForum()) return false
        return isAdminUser || !isOnlyAdminAccess()
    }
}
