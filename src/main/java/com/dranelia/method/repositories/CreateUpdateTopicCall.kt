/*
 * Turns topic or reply fields into multipart request bodies and sends them in a single
 * createUpdateTopic call on the repository's .NET API, returning the Retrofit response unchanged.
 * Optional text fields that are null or blank become null parts, while the required strings are
 * always converted. Mentions and photo paths are encoded by repository helpers, not here.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.ui.forum.model.MentionUserData
import kotlinx.collections.immutable.ImmutableList
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

internal class CreateUpdateTopicCall(
    private val repository: ForumRepositoryImpl,
    private val videoTime: String?,
    private val parent: String,
    private val updateId: String?,
    private val isPushNotificationBroadcast: String,
    private val createType: String,
    private val authKey: String,
    private val title: String?,
    private val content: String?,
    private val mentions: ImmutableList<MentionUserData>,
    private val videoId: String?,
    private val photoPathList: List<String>,
    private val tags: String?
) {
    suspend fun call(): Response<BaseApiResponse<TopicResponse>> {
        val api: DraneliaDotNetApi = repository.dotNetApi
        // A blank value such as "  " is treated like null, so the part is passed as null rather
        // than as an empty body; the same rule applies to updateId, title, content, videoId and
        // tags.
        val videoTimePart =
            videoTime?.takeIf { it.isNotBlank() }?.toRequestBody()
        // parent, isPushNotificationBroadcast, createType and authKey are not checked, so an empty
        // string is still sent as an empty part.
        val parentPart = parent.toRequestBody()
        val updateIdPart =
            updateId?.takeIf { it.isNotBlank() }?.toRequestBody()
        val isPushNotificationBroadcastPart = isPushNotificationBroadcast.toRequestBody()
        val createTypePart = createType.toRequestBody()
        // The action part is a fixed module name rather than a constructor value, so every create
        // or update goes to the same server action.
        val moduleNamePart = "create_update_reply_v3".toRequestBody()
        val authKeyPart = authKey.toRequestBody()
        val titlePart = title?.takeIf { it.isNotBlank() }?.toRequestBody()
        val contentPart = content?.takeIf { it.isNotBlank() }?.toRequestBody()
        val mentionsPart = repository.convertToMentionsRequestBody(mentions)
        val videoIdPart = videoId?.takeIf { it.isNotBlank() }?.toRequestBody()
        val attachments = repository.getAttachments(photoPathList)
        val tagsPart = tags?.takeIf { it.isNotBlank() }?.toRequestBody()
        // Named arguments pin each part to its parameter, so a new part or a change in part order
        // cannot shift values into the wrong field.
        return api.createUpdateTopic(
            videoTime = videoTimePart,
            parent = parentPart,
            updateId = updateIdPart,
            isPushNotificationBroadcast = isPushNotificationBroadcastPart,
            createType = createTypePart,
            action = moduleNamePart,
            authKey = authKeyPart,
            title = titlePart,
            content = contentPart,
            mentions = mentionsPart,
            tags = tagsPart,
            videoId = videoIdPart,
            attachments = attachments
        )
    }
}
