// Stand-in backend (see BackendServer.kt): the community forum (forums, topics, comments and replies,
// reactions, mentions, tags, subscriptions, search, the challenge sign-up and the forum user profile),
// notifications, the explore/learn videos (posts, comments, watched state, favourites, search), FAQs,
// and the rewards/affiliate program with its referral statistic.
// .NET API paths (dotnet/), the AWS API (aws/, same bodies) and the PHP API actions the forum still sends
// through ApiClient (php/index.php and /api/v3/index.php). Data lives under "forum" in seed.json; users are the
// shared "users" list (AuthHandlers.currentUser finds the signed-in one).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object ForumHandlers {

    private const val PAGE_SIZE = 10
    private const val TAB_LATEST = 1
    private const val TAB_MY_POSTS = 2

    private val data get() = BackendServer.data

    fun register(server: BackendServer) {
        val jsonApis = mapOf<String, (Request) -> Response>(
            // forum
            "get_forum_list_v3" to { r: Request -> withUser(r) { forumList(it, r) } },
            "get_topic_tags" to { r: Request -> withUser(r) { success("Tags", JsonObject().apply { add("tags", tags(it)) }) } },
            "get_topic_replies_v3" to { r: Request -> withUser(r) { topicReplies(it, r) } },
            "list_reply_comment_v3" to { r: Request -> withUser(r) { commentReplies(it, r) } },
            "create_update_reply_v3" to { r: Request -> withUser(r) { createUpdateReply(it, r) } },
            "create_update_topic_v3" to { r: Request -> withUser(r) { createUpdateTopic(it, r) } },
            "get_user_mentions" to { r: Request -> withUser(r) { userMentions(r) } },
            "user_reaction" to { r: Request -> withUser(r) { react(it, r) } },
            "list_user_reaction" to { r: Request -> withUser(r) { listReactions(r) } },
            "topic_live_search" to { r: Request -> withUser(r) { topicLiveSearch(it, r) } },
            "search_forum" to { r: Request -> withUser(r) { searchForum(it, r) } },
            "delete_v2" to { r: Request -> withUser(r) { delete(it, r) } },
            "get_topic_by_tag_id" to { r: Request -> withUser(r) { topicsByTag(it, r) } },
            "tag_subscription" to { r: Request -> withUser(r) { tagSubscription(it, r) } },
            "subscription" to { r: Request -> withUser(r) { subscription(it, r) } },
            "get_subscriprion_list" to { r: Request -> withUser(r) { subscriptionList(it, r) } },
            "userisnotified" to { r: Request -> withUser(r) { userIsNotified(it) } },
            "user_register_challenge" to { r: Request -> withUser(r) { registerChallenge(it, r) } },
            "user_workout_history" to { r: Request -> withUser(r) { userWorkoutHistory(r) } },
            // notifications
            "list_notification_v3" to { r: Request -> withUser(r) { listNotifications(it, r) } },
            "mark_all_read_notification" to { r: Request -> withUser(r) { markAllRead(it) } },
            "delete_notification" to { r: Request -> withUser(r) { deleteNotifications(it, r) } },
            // explore / learn
            "getlearn_v2" to { r: Request -> withUser(r) { success("Learn", learn().getAsJsonArray("categories") ?: JsonArray()) } },
            "get_by_category" to { r: Request -> withUser(r) { postsByCategory(it, r) } },
            "get_single_post" to { r: Request -> withUser(r) { singlePost(it, r) } },
            "get_post_comment" to { r: Request -> withUser(r) { postComments(r) } },
            "add_post_comment" to { r: Request -> withUser(r) { addPostComment(it, r) } },
            "delete_comment" to { r: Request -> withUser(r) { deletePostComment(it, r) } },
            "add_watch" to { r: Request -> withUser(r) { addWatch(it, r) } },
            "add_favourites" to { r: Request -> withUser(r) { addFavourite(it, r) } },
            "get_watch_later" to { r: Request -> withUser(r) { watchLater(it, r) } },
            "search" to { r: Request -> withUser(r) { searchPosts(it, r) } },
            // rewards
            "get_affiliate_terms" to { r: Request -> withUser(r) { success("Terms", forum().getAsJsonObject("affiliate_terms") ?: JsonObject()) } },
            "register_affiliate" to { r: Request -> withUser(r) { registerAffiliate(it) } },
            "get_statistic" to { r: Request -> withUser(r) { statistic(it) } },
        )
        jsonApis.forEach { (path, handler) ->
            server.route("POST dotnet/$path") { handler(it) }
            server.route("POST aws/$path") { handler(it) }
            // ApiClient (the PHP API) posts the same actions to index.php, some through /api/v3/index.php
            server.route("php/index.php:$path") { handler(it) }
            server.route("api/v3/index.php:$path") { handler(it) }
        }
        // ApiClient.learnData posts getlearn_v2 to /api/v3/food.php
        server.route("api/v3/food.php:getlearn_v2") { r -> withUser(r) { success("Learn", learn().getAsJsonArray("categories") ?: JsonArray()) } }
        server.route("php/index.php:postByIdData") { r -> withUser(r) { singlePost(it, r) } }
        server.route("api/v3/index.php:postByIdData") { r -> withUser(r) { singlePost(it, r) } }
        server.route("GET dotnet/get_faqs") { r -> withUser(r) { faqs(r) } }
        server.route("GET aws/get_faqs") { r -> withUser(r) { faqs(r) } }
        server.seeders += ::relativeDates
    }

    /** The seed gives its topics' and comments' times as days before the day it is seeded ("days_ago"). */
    private fun relativeDates(seed: JsonObject) {
        val forum = seed.getAsJsonObject("forum") ?: return
        listOf("topics", "comments").flatMap { array(forum, it).map { p -> p.asJsonObject } }.forEach { post ->
            post.remove("days_ago")?.let { post.addProperty("timestamp", now() - it.asLong * 86_400_000) }
        }
    }

    // region Data
    private fun forum(): JsonObject = data.getAsJsonObject("forum") ?: JsonObject().also { data.add("forum", it) }

    private fun array(owner: JsonObject, name: String): JsonArray =
        owner.getAsJsonArray(name) ?: JsonArray().also { owner.add(name, it) }

    private fun forums() = array(forum(), "forums").map { it.asJsonObject }
    private fun topics() = array(forum(), "topics").map { it.asJsonObject }.filter { !it.bool("deleted") }
    private fun posts() = array(forum(), "comments").map { it.asJsonObject }.filter { !it.bool("deleted") }
    private fun learn(): JsonObject = forum().getAsJsonObject("learn") ?: JsonObject().also { forum().add("learn", it) }

    private fun users() = (data.getAsJsonArray("users") ?: JsonArray()).map { it.asJsonObject }
    /** a signed-up user, or one of the forum's seeded community members (coaches and other posters) */
    private fun user(id: String?) = users().firstOrNull { it.str("id") == id }
        ?: array(forum(), "members").map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    @Synchronized
    private fun nextId(): Int {
        val id = (forum().get("next_id")?.asInt ?: 1000) + 1
        forum().addProperty("next_id", id)
        return id
    }

    /** per-user id lists, e.g. "subscribed_forums": { "1": [3, 4] } */
    private fun userSet(name: String, userId: String): JsonArray {
        val all = forum().getAsJsonObject(name) ?: JsonObject().also { forum().add(name, it) }
        return all.getAsJsonArray(userId) ?: JsonArray().also { all.add(userId, it) }
    }

    private fun JsonArray.containsValue(value: String) = any { it.asString == value }

    /** adds value, or removes it when [add] is false; returns whether it is in the set afterwards */
    private fun JsonArray.toggle(value: String, add: Boolean? = null): Boolean {
        val present = containsValue(value)
        val want = add ?: !present
        if (want && !present) add(value)
        if (!want && present) removeAll { it.asString == value }
        return want
    }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    private fun JsonObject.int(name: String): Int? = str(name)?.toDoubleOrNull()?.toInt()
    private fun JsonObject.long(name: String): Long? = str(name)?.toDoubleOrNull()?.toLong()
    private fun JsonObject.bool(name: String): Boolean =
        get(name)?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.let { p ->
            if (p.asJsonPrimitive.isBoolean) p.asBoolean else p.asString == "1" || p.asString == "true"
        } ?: false

    private fun now() = System.currentTimeMillis()

    private fun isoDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
    // endregion

    // region Replies
    private fun success(message: String, data: JsonElement? = null): Response = BackendServer.ok(JsonObject().apply {
        addProperty("success", 1)
        addProperty("message", message)
        add("data", data ?: JsonNull.INSTANCE)
    })

    /** a refusal the app reads from a 200 reply: success 0 (a 404 error code tells a deleted topic) */
    private fun failure(code: Int, message: String): Response = Response(200, JsonObject().apply {
        addProperty("success", 0)
        addProperty("error_code", code)
        addProperty("message", message)
    })

    private fun withUser(request: Request, block: (JsonObject) -> Response): Response {
        val user = AuthHandlers.currentUser(request)
            ?: return Response(401, JsonObject().apply {
                addProperty("success", 0)
                addProperty("message", "Authentication failed. Login again")
            })
        return block(user)
    }

    /** the page object of the forum APIs; next_page is null on the last page */
    private fun pageOf(page: Int, total: Int): JsonObject {
        val totalPages = maxOf(1, (total + PAGE_SIZE - 1) / PAGE_SIZE)
        return JsonObject().apply {
            addProperty("page", page)
            if (page < totalPages) addProperty("next_page", page + 1) else add("next_page", JsonNull.INSTANCE)
            addProperty("prev_page", maxOf(page - 1, 0))
            addProperty("total_page", totalPages)
        }
    }

    private fun <T> List<T>.page(page: Int): List<T> = drop((maxOf(page, 1) - 1) * PAGE_SIZE).take(PAGE_SIZE)
    // endregion

    // region Forum JSON
    private fun authorInfo(userId: String?): JsonObject {
        val author = user(userId)
        return JsonObject().apply {
            addProperty("id", userId)
            addProperty("display_name", author?.str("display_name") ?: author?.str("name") ?: "Member")
            addProperty("avatar", author?.str("avatar").orEmpty())
        }
    }

    private fun reactionsJson(target: JsonObject, into: JsonObject, user: JsonObject, countName: String) {
        val reactions = target.getAsJsonObject("reactions") ?: JsonObject()
        into.addProperty(countName, reactions.size())
        into.add("reactions_type", JsonArray().apply {
            reactions.entrySet().map { it.value.asInt }.distinct().forEach { add(it) }
        })
        into.addProperty("current_reaction_type", reactions.get(user.str("id"))?.asInt ?: 0)
    }

    private fun tagJson(tagId: Int, user: JsonObject): JsonObject? {
        val tag = array(forum(), "tags").map { it.asJsonObject }.firstOrNull { it.int("term_id") == tagId } ?: return null
        return tag.deepCopy().apply {
            addProperty("subscribed", if (userSet("subscribed_tags", user.str("id")!!).containsValue(tagId.toString())) 1 else 0)
        }
    }

    private fun tags(user: JsonObject) = JsonArray().apply {
        array(forum(), "tags").forEach { tag -> tagJson(tag.asJsonObject.int("term_id")!!, user)?.let { add(it) } }
    }

    private fun topicJson(topic: JsonObject, user: JsonObject): JsonObject {
        val id = topic.int("id")!!
        val forumId = topic.int("forum_id")
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("title", topic.str("title"))
            addProperty("content", topic.str("content"))
            addProperty("forum_id", forumId)
            addProperty("forum", forums().firstOrNull { it.int("id") == forumId }?.str("title"))
            addProperty("is_sticky", false)
            add("author_info", authorInfo(topic.str("author_id")))
            addProperty("avatar", user(topic.str("author_id"))?.str("avatar").orEmpty())
            val created = topic.long("timestamp") ?: now()
            addProperty("date", isoDate(created))
            addProperty("timestamp", created / 1000)
            addProperty("last_update", isoDate(topic.long("last_update") ?: created))
            addProperty("status", "publish")
            addProperty("subscribed", userSet("subscribed_topics", user.str("id")!!).containsValue(id.toString()))
            addProperty("number_of_comment", posts().count { it.int("topic_id") == id })
            reactionsJson(topic, this, user, "number_of_likes")
            add("attachments", topic.get("attachments") ?: JsonObject())
            add("tags", JsonArray().apply {
                (topic.getAsJsonArray("tags") ?: JsonArray()).forEach { t -> tagJson(t.asInt, user)?.let { add(it) } }
            })
            addProperty("is_viewed", 1)
            addProperty("signup_challenge_post", topic.bool("challenge"))
            add("list_user_mentions", topic.get("mentions") ?: JsonArray())
        }
    }

    /** a comment (reply to the topic) or a reply (to a comment), in the shape the list being read uses */
    private fun postJson(post: JsonObject, user: JsonObject): JsonObject {
        val id = post.int("id")!!
        val created = post.long("timestamp") ?: now()
        val author = user(post.str("author_id"))
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("is_parent", post.int("parent_id") == 0)
            addProperty("title", "")
            addProperty("content", post.str("content"))
            reactionsJson(post, this, user, "number_of_likes")
            val replies = posts().count { it.int("parent_id") == id }
            addProperty("number_of_replies", replies)
            addProperty("number_of_comment", replies)
            addProperty("author", post.str("author_id"))
            addProperty("display_name", author?.str("display_name") ?: author?.str("name"))
            addProperty("avatar", author?.str("avatar").orEmpty())
            add("author_info", authorInfo(post.str("author_id")))
            addProperty("date", isoDate(created))
            addProperty("timestamp", created / 1000)
            addProperty("timestamp_utc", created / 1000)
            add("attachments", post.get("attachments") ?: JsonObject())
            add("list_user_mentions", post.get("mentions") ?: JsonArray())
        }
    }

    private fun visibleForums(user: JsonObject): List<JsonObject> = forums().filter {
        // admin-only forums are listed for everybody (reading is open), posting is checked on create
        true
    }

    private fun forumJson(forumObj: JsonObject, user: JsonObject): JsonObject = forumObj.deepCopy().apply {
        val id = forumObj.int("id")!!
        addProperty("subscribed", userSet("subscribed_forums", user.str("id")!!).containsValue(id.toString()))
        addProperty("total_topics", topics().count { it.int("forum_id") == id })
        addProperty("total_posts", posts().count { p -> topics().any { it.int("id") == p.int("topic_id") && it.int("forum_id") == id } })
    }
    // endregion

    // region Forum feed, topics and replies
    private fun forumList(user: JsonObject, request: Request): Response {
        val tab = request.param("tab")?.toIntOrNull() ?: TAB_LATEST
        val page = request.param("page")?.toIntOrNull() ?: 1
        val all = topics().filter {
            when (tab) {
                TAB_LATEST -> true
                TAB_MY_POSTS -> it.str("author_id") == user.str("id")
                else -> it.int("forum_id") == tab
            }
        }.sortedByDescending { it.long("timestamp") ?: 0 }
        return success("Forum", JsonObject().apply {
            addProperty("uuid", user.str("uuid") ?: "uuid-${user.str("id")}")
            addProperty("userNotified", if (array(forum(), "notified_users").containsValue(user.str("id")!!)) 1 else 0)
            add("forums", JsonArray().apply { visibleForums(user).forEach { add(forumJson(it, user)) } })
            add("topics", JsonArray().apply { all.page(page).forEach { add(topicJson(it, user)) } })
            add("page", pageOf(page, all.size))
        })
    }

    private fun topicReplies(user: JsonObject, request: Request): Response {
        val topicId = request.param("topic_id")?.toIntOrNull()
        val topic = topics().firstOrNull { it.int("id") == topicId } ?: return failure(404, "This topic was deleted")
        val page = request.param("page")?.toIntOrNull() ?: 1
        // notifications opened with the topic are read
        request.json.getAsJsonArray("notification_ids")?.forEach { id -> markRead(user, id.asString) }
        val comments = posts().filter { it.int("topic_id") == topicId && it.int("parent_id") == 0 }
            .sortedBy { it.long("timestamp") ?: 0 }
        val pinned = request.param("comment_id")?.toIntOrNull()
        val ordered = pinned?.let { pin -> comments.sortedByDescending { it.int("id") == pin } } ?: comments
        return success("Topic", JsonObject().apply {
            add("topic", JsonArray().apply { add(topicJson(topic, user)) })
            add("replies", JsonObject().apply {
                add("post", JsonArray().apply { ordered.page(page).forEach { add(postJson(it, user)) } })
                add("page", pageOf(page, comments.size))
            })
        })
    }

    private fun commentReplies(user: JsonObject, request: Request): Response {
        val commentId = request.param("post_id")?.toIntOrNull()
        if (posts().none { it.int("id") == commentId }) return failure(404, "This comment was deleted")
        val page = request.param("page")?.toIntOrNull() ?: 1
        val replies = posts().filter { it.int("parent_id") == commentId }.sortedBy { it.long("timestamp") ?: 0 }
        return success("Replies", JsonObject().apply {
            add("page", pageOf(page, replies.size))
            add("result", JsonArray().apply { replies.page(page).forEach { add(postJson(it, user)) } })
        })
    }

    /** The multipart form of create_update_reply_v3 and create_update_topic_v3: text fields and file names. */
    private class Multipart(val fields: Map<String, String>, val files: List<String>)

    private fun multipart(request: Request): Multipart {
        val type = request.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value.orEmpty()
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return Multipart(request.form + request.json.entrySet().associate {
            it.key to (if (it.value.isJsonPrimitive) it.value.asString else it.value.toString())
        }, emptyList())
        val fields = mutableMapOf<String, String>()
        val files = mutableListOf<String>()
        request.body.split("--$boundary").forEach { part ->
            val headerEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@forEach
            val headers = part.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            val value = part.substring(headerEnd + 4).removeSuffix("\r\n")
            if (fileName != null) files.add(fileName) else fields[name] = value
        }
        return Multipart(fields, files)
    }

    private fun attachments(form: Multipart, folder: String): JsonObject = JsonObject().apply {
        add("images", JsonArray().apply {
            form.files.forEach { add("https://media.example/$folder/$it") }
        })
        add("videos", JsonArray().apply {
            form.fields["video_id"]?.takeIf { it.isNotBlank() }?.let { videoId ->
                add(JsonObject().apply {
                    addProperty("video_id", videoId)
                    addProperty("video_url", "https://video.example/$videoId/playlist.m3u8")
                    addProperty("video_image", "https://video.example/$videoId/thumbnail.jpg")
                    addProperty("video_time", form.fields["video_time"]?.toIntOrNull() ?: 0)
                    addProperty("formatted_time", "")
                })
            }
        })
    }

    private fun mentions(form: Multipart): JsonArray =
        form.fields["list_user_mentions"]?.let { runCatching { JsonParser.parseString(it).asJsonArray }.getOrNull() }
            ?.let { list ->
                JsonArray().apply {
                    list.forEach { m ->
                        val o = m.asJsonObject
                        add(JsonObject().apply {
                            addProperty("user_id", o.str("user_id") ?: o.str("id"))
                            addProperty("start", o.int("start"))
                            addProperty("end", o.int("end"))
                        })
                    }
                }
            } ?: JsonArray()

    private fun createUpdateTopic(user: JsonObject, request: Request): Response {
        val form = multipart(request)
        val title = form.fields["title"]?.trim().orEmpty()
        val content = form.fields["content"]?.trim().orEmpty()
        if (title.isEmpty() || content.isEmpty()) return failure(400, "Title and content are required")
        val tagIds = form.fields["tags"]?.let { raw ->
            runCatching { JsonParser.parseString(raw).asJsonArray.map { it.asString } }.getOrDefault(raw.split(' '))
        }.orEmpty().map { it.trim().removePrefix("#") }.filter { it.isNotBlank() }.map { tagIdFor(it) }
        val updateId = form.fields["update_id"]?.toIntOrNull()
        if (updateId != null) {
            val topic = topics().firstOrNull { it.int("id") == updateId } ?: return failure(404, "This topic was deleted")
            if (topic.str("author_id") != user.str("id") && !user.bool("is_admin")) return failure(403, "You can only edit your own topics")
            topic.addProperty("title", title)
            topic.addProperty("content", content)
            topic.addProperty("last_update", now())
            topic.add("tags", JsonArray().apply { tagIds.forEach { add(it) } })
            topic.add("mentions", mentions(form))
            // images the app re-sends replace the old ones; a video id keeps or replaces the video
            topic.add("attachments", attachments(form, "topics/$updateId"))
            return success("Topic updated", topicJson(topic, user))
        }
        val forumId = form.fields["parent"]?.toIntOrNull()
        val target = forums().firstOrNull { it.int("id") == forumId && it.int("id")!! > TAB_MY_POSTS }
            ?: return failure(400, "Please choose a forum")
        if (target.bool("admin_only") && !user.bool("is_admin")) return failure(403, "Only admins can post in this forum")
        val id = nextId()
        val topic = JsonObject().apply {
            addProperty("id", id)
            addProperty("forum_id", forumId)
            addProperty("title", title)
            addProperty("content", content)
            addProperty("author_id", user.str("id"))
            addProperty("timestamp", now())
            add("tags", JsonArray().apply { tagIds.forEach { add(it) } })
            add("mentions", mentions(form))
            add("attachments", attachments(form, "topics/$id"))
            add("reactions", JsonObject())
        }
        array(forum(), "topics").add(topic)
        // the author follows their own topic
        userSet("subscribed_topics", user.str("id")!!).toggle(id.toString(), true)
        notifyMentions(user, topic.getAsJsonArray("mentions"), id, 0, 0, "mentioned you in a topic", title)
        return success("Topic created", topicJson(topic, user))
    }

    private fun tagIdFor(name: String): Int {
        val tags = array(forum(), "tags")
        tags.map { it.asJsonObject }.firstOrNull { it.str("name").equals(name, true) }?.let { return it.int("term_id")!! }
        val id = nextId()
        tags.add(JsonObject().apply { addProperty("term_id", id); addProperty("name", name) })
        return id
    }

    private fun createUpdateReply(user: JsonObject, request: Request): Response {
        val form = multipart(request)
        val content = form.fields["content"]?.trim().orEmpty()
        val topicId = form.fields["parent"]?.toIntOrNull()
        val topic = topics().firstOrNull { it.int("id") == topicId } ?: return failure(404, "This topic was deleted")
        val replyTo = form.fields["reply_to"]?.toIntOrNull()?.takeIf { it > 0 }
        val action = form.fields["action"].orEmpty()
        if (action == "update") {
            val post = posts().firstOrNull { it.int("id") == replyTo } ?: return failure(404, "This comment was deleted")
            if (post.str("author_id") != user.str("id")) return failure(403, "You can only edit your own comments")
            post.addProperty("content", content)
            post.add("mentions", mentions(form))
            return success("Updated", replyResult(topic, post, user))
        }
        if (content.isEmpty() && form.files.isEmpty() && form.fields["video_id"].isNullOrBlank()) {
            return failure(400, "Please write something")
        }
        val parent = replyTo?.let { id -> posts().firstOrNull { it.int("id") == id } ?: return failure(404, "This comment was deleted") }
        val id = nextId()
        val post = JsonObject().apply {
            addProperty("id", id)
            addProperty("topic_id", topicId)
            // a reply to a reply joins the same comment thread
            addProperty("parent_id", parent?.let { p -> p.int("parent_id")?.takeIf { it != 0 } ?: p.int("id") } ?: 0)
            addProperty("author_id", user.str("id"))
            addProperty("content", content)
            addProperty("timestamp", now())
            add("mentions", mentions(form))
            add("attachments", attachments(form, "replies/$id"))
            add("reactions", JsonObject())
        }
        array(forum(), "comments").add(post)
        topic.addProperty("last_update", now())
        val parentId = post.int("parent_id")!!
        // the topic's author hears about comments, the comment's author about replies
        val notifyUser = if (parentId == 0) topic.str("author_id") else parent?.str("author_id")
        if (notifyUser != null && notifyUser != user.str("id")) {
            addNotification(notifyUser, user, "forum", topicId!!, if (parentId == 0) id else parentId, if (parentId == 0) 0 else id,
                if (parentId == 0) "commented on your topic" else "replied to your comment", content)
        }
        // subscribers of the topic hear about new comments too
        users().map { it.str("id")!! }.filter { it != user.str("id") && it != notifyUser }
            .filter { userSet("subscribed_topics", it).containsValue(topicId.toString()) }
            .forEach { addNotification(it, user, "forum", topicId!!, if (parentId == 0) id else parentId, if (parentId == 0) 0 else id, "posted in a topic you follow", content) }
        notifyMentions(user, post.getAsJsonArray("mentions"), topicId!!, if (parentId == 0) id else parentId, if (parentId == 0) 0 else id, "mentioned you", content)
        return success("Posted", replyResult(topic, post, user))
    }

    /** PostCommentReplyResponse: the topic, and the new post under replies.new_reply and replies.post */
    private fun replyResult(topic: JsonObject, post: JsonObject, user: JsonObject) = JsonObject().apply {
        add("topic", topicJson(topic, user))
        add("replies", JsonObject().apply {
            val json = postJson(post, user)
            add("new_reply", JsonObject().apply {
                addProperty("id", post.int("id"))
                addProperty("content", post.str("content"))
                addProperty("modified", isoDate(post.long("timestamp") ?: now()))
                addProperty("date", isoDate(post.long("timestamp") ?: now()))
                addProperty("timestamp", post.long("timestamp")?.div(1000))
                add("author_info", json.get("author_info"))
                add("list_user_mentions", json.get("list_user_mentions"))
                add("attachments", json.get("attachments"))
            })
            add("post", JsonArray().apply { add(json) })
            add("page", pageOf(1, 1))
        })
    }

    private fun userMentions(request: Request): Response {
        val search = request.param("search")?.trim()?.removePrefix("@").orEmpty()
        // signed-up users and the forum's community members (coaches and other posters)
        val found = (users() + array(forum(), "members").map { it.asJsonObject }).filter {
            search.isEmpty() || (it.str("display_name") ?: it.str("name")).orEmpty().contains(search, true)
        }.take(PAGE_SIZE)
        return success("Mentions", JsonArray().apply {
            found.forEach { u ->
                add(JsonObject().apply {
                    addProperty("id", u.str("id"))
                    addProperty("display_name", u.str("display_name") ?: u.str("name"))
                    addProperty("avatar_url", u.str("avatar").orEmpty())
                })
            }
        })
    }

    /** a topic, comment or reply by id */
    private fun reactionTarget(id: Int?): JsonObject? =
        topics().firstOrNull { it.int("id") == id } ?: posts().firstOrNull { it.int("id") == id }

    private fun react(user: JsonObject, request: Request): Response {
        val postId = request.param("post_id")?.toIntOrNull()
        val target = reactionTarget(postId) ?: return failure(404, "This topic was deleted")
        val reaction = request.param("reaction")?.toIntOrNull() ?: 0
        val reactions = target.getAsJsonObject("reactions") ?: JsonObject().also { target.add("reactions", it) }
        // the same reaction again, or 0, takes the reaction back
        if (reaction <= 0 || reactions.get(user.str("id"))?.asInt == reaction) reactions.remove(user.str("id"))
        else reactions.addProperty(user.str("id"), reaction)
        return success("Reacted", JsonObject().apply {
            addProperty("post_id", postId)
            reactionsJson(target, this, user, "number_of_likes")
        })
    }

    private fun listReactions(request: Request): Response {
        val target = reactionTarget(request.param("post_id")?.toIntOrNull()) ?: return failure(404, "This topic was deleted")
        val reactions = target.getAsJsonObject("reactions") ?: JsonObject()
        return success("Reactions", JsonArray().apply {
            reactions.entrySet().forEach { (userId, type) ->
                val u = user(userId)
                add(JsonObject().apply {
                    addProperty("user_id", userId)
                    addProperty("avatar", u?.str("avatar").orEmpty())
                    addProperty("user_name", u?.str("display_name") ?: u?.str("name"))
                    addProperty("reaction_type", type.asInt)
                })
            }
        })
    }

    private fun matches(topic: JsonObject, text: String) =
        topic.str("title").orEmpty().contains(text, true) || topic.str("content").orEmpty().contains(text, true)

    private fun topicLiveSearch(user: JsonObject, request: Request): Response {
        val text = request.param("search_term")?.trim().orEmpty()
        val page = request.param("page")?.toIntOrNull() ?: 1
        val found = if (text.isEmpty()) emptyList() else topics().filter { it.str("title").orEmpty().contains(text, true) }
        return success("Search", JsonObject().apply {
            add("forums", JsonArray())
            add("topics", JsonArray().apply { found.page(page).forEach { add(topicJson(it, user)) } })
            add("pagination", pageOf(page, found.size))
        })
    }

    private fun searchForum(user: JsonObject, request: Request): Response {
        val text = request.param("search")?.trim().orEmpty()
        val page = request.param("page")?.toIntOrNull() ?: 1
        val found = if (text.isEmpty()) emptyList() else topics().filter { matches(it, text) }
            .sortedByDescending { it.long("timestamp") ?: 0 }
        return success("Search", JsonObject().apply {
            add("forums", JsonArray().apply {
                forums().filter { it.str("title").orEmpty().contains(text, true) }.forEach { add(forumJson(it, user)) }
            })
            add("topics", JsonArray().apply { found.page(page).forEach { add(topicJson(it, user)) } })
            add("pagination", pageOf(page, found.size))
        })
    }

    private fun delete(user: JsonObject, request: Request): Response {
        val type = request.param("delete_type").orEmpty()
        val id = (request.param("topic_id") ?: request.param("reply_id") ?: request.param("post_id"))?.toIntOrNull()
        val target = (if (type == "topic") topics() else posts()).firstOrNull { it.int("id") == id }
            ?: return failure(404, "Already deleted")
        if (target.str("author_id") != user.str("id") && !user.bool("is_admin")) return failure(403, "You can only delete your own posts")
        target.addProperty("deleted", true)
        // replies go with their comment
        if (type != "topic") posts().filter { it.int("parent_id") == id }.forEach { it.addProperty("deleted", true) }
        return success("Deleted")
    }

    private fun topicsByTag(user: JsonObject, request: Request): Response {
        val tagId = request.param("tag_id")?.toIntOrNull()
        val page = request.param("page")?.toIntOrNull() ?: 1
        val found = topics().filter { t -> (t.getAsJsonArray("tags") ?: JsonArray()).any { it.asInt == tagId } }
            .sortedByDescending { it.long("timestamp") ?: 0 }
        if (found.isEmpty()) return failure(404, "No topics found")
        return success("Topics", JsonObject().apply {
            add("topics", JsonArray().apply { found.page(page).forEach { add(topicJson(it, user)) } })
            add("page", pageOf(page, found.size))
        })
    }

    private fun tagSubscription(user: JsonObject, request: Request): Response {
        val tagId = request.param("tag_id") ?: return failure(400, "Missing tag")
        val subscribe = request.param("subscribe") == "1"
        userSet("subscribed_tags", user.str("id")!!).toggle(tagId, subscribe)
        return success(if (subscribe) "Hashtag is added to subscrition list successfully." else "Hashtag is removed from subscrition list successfully.")
    }

    /** toggles a forum or topic subscription; the message tells the new state */
    private fun subscription(user: JsonObject, request: Request): Response {
        val item = request.param("subscription_item") ?: return failure(400, "Missing item")
        val id = item.toIntOrNull()
        val set = if (topics().any { it.int("id") == id }) "subscribed_topics"
        else if (forums().any { it.int("id") == id }) "subscribed_forums"
        else return failure(404, "This topic was deleted")
        val subscribed = userSet(set, user.str("id")!!).toggle(item)
        return success(if (subscribed) "subscribed" else "unsubscribed")
    }

    private fun subscriptionList(user: JsonObject, request: Request): Response {
        val tab = request.param("tab")?.toIntOrNull() ?: 1
        val userId = user.str("id")!!
        return success("Subscriptions", JsonObject().apply {
            when (tab) {
                1 -> add("forums", JsonArray().apply {
                    forums().filter { it.int("id")!! > TAB_MY_POSTS }.forEach { add(forumJson(it, user)) }
                })
                2 -> add("topics", JsonArray().apply {
                    topics().filter { userSet("subscribed_topics", userId).containsValue(it.str("id")!!) }.forEach { add(topicJson(it, user)) }
                })
                else -> add("tag", JsonArray().apply {
                    array(forum(), "tags").map { it.asJsonObject }
                        .filter { userSet("subscribed_tags", userId).containsValue(it.str("term_id")!!) }
                        .forEach { t -> tagJson(t.int("term_id")!!, user)?.let { add(it) } }
                })
            }
        })
    }

    /** The first-open subscribe sheet was answered: it is not offered again. */
    private fun userIsNotified(user: JsonObject): Response {
        array(forum(), "notified_users").toggle(user.str("id")!!, true)
        return success("Saved")
    }

    private fun registerChallenge(user: JsonObject, request: Request): Response {
        val forumId = request.param("forum_id")?.toIntOrNull()
        if (forums().none { it.int("id") == forumId }) return failure(404, "The challenge is not open")
        array(forum(), "challenge_signups").toggle(user.str("id")!!, true)
        user.addProperty("is_signed_up_challenge_event", true)
        userSet("subscribed_forums", user.str("id")!!).toggle(forumId.toString(), true)
        return success("Signed up")
    }

    /** The forum user profile: the author's completed workouts of the month of workout_date. */
    private fun userWorkoutHistory(request: Request): Response {
        val userId = request.param("user_id")
        val author = user(userId) ?: return failure(404, "User not found")
        val month = request.param("workout_date")?.take(7).orEmpty()
        // the workouts the author completed (kept by the workouts part), as CompletedWorkoutResponse JSON
        val history = WorkoutHandlers.completedWorkouts(author).map { it.asJsonObject }
        return success("History", JsonObject().apply {
            addProperty("avatar", author.str("avatar").orEmpty())
            addProperty("user_name", author.str("display_name") ?: author.str("name"))
            addProperty("description", author.str("description").orEmpty())
            addProperty("workout_completed", history.size)
            addProperty("program_completed", author.int("program_completed") ?: 0)
            addProperty("user_registered", author.str("user_registered") ?: isoDate(now()))
            add("completed_workout", JsonArray().apply {
                history.filter { it.str("created_at").orEmpty().startsWith(month) }.forEach { add(it) }
            })
        })
    }
    // endregion

    // region Notifications
    private fun notifications() = array(forum(), "notifications").map { it.asJsonObject }

    private fun addNotification(
        toUser: String, from: JsonObject, category: String, topicId: Int, commentId: Int, replyId: Int,
        what: String, text: String
    ) {
        array(forum(), "notifications").add(JsonObject().apply {
            addProperty("id", nextId())
            addProperty("user_id", toUser)
            addProperty("display_name", from.str("display_name") ?: from.str("name"))
            addProperty("avatar", from.str("avatar").orEmpty())
            addProperty("is_read", 0)
            addProperty("title", "${from.str("display_name") ?: from.str("name")} $what")
            addProperty("message", text)
            addProperty("timestamp", now())
            addProperty("topic_id", topicId)
            addProperty("comment_id", commentId)
            addProperty("reply_id", replyId)
            addProperty("category", category)
        })
    }

    private fun notifyMentions(from: JsonObject, mentions: JsonArray?, topicId: Int, commentId: Int, replyId: Int, what: String, text: String) {
        mentions?.mapNotNull { it.asJsonObject.str("user_id") }?.distinct()
            ?.filter { it != from.str("id") && user(it) != null }
            ?.forEach { addNotification(it, from, "forum", topicId, commentId, replyId, what, text) }
    }

    private fun markRead(user: JsonObject, id: String) {
        notifications().firstOrNull { it.str("id") == id && it.str("user_id") == user.str("id") }?.addProperty("is_read", 1)
    }

    private fun listNotifications(user: JsonObject, request: Request): Response {
        val page = request.param("page")?.toIntOrNull() ?: 1
        val mine = notifications().filter { it.str("user_id") == user.str("id") }.sortedByDescending { it.long("timestamp") ?: 0 }
        val totalPages = maxOf(1, (mine.size + PAGE_SIZE - 1) / PAGE_SIZE)
        return success("Notifications", JsonObject().apply {
            add("list_notifications", JsonArray().apply {
                mine.page(page).forEach { n -> add(n.deepCopy().apply { remove("user_id"); n.long("timestamp")?.let { addProperty("timestamp", it / 1000) } }) }
            })
            add("page", JsonObject().apply {
                addProperty("current_page", page)
                addProperty("next_page", if (page < totalPages) page + 1 else -1)
                addProperty("total_page", totalPages)
            })
        })
    }

    private fun markAllRead(user: JsonObject): Response {
        notifications().filter { it.str("user_id") == user.str("id") }.forEach { it.addProperty("is_read", 1) }
        return success("All read")
    }

    private fun deleteNotifications(user: JsonObject, request: Request): Response {
        val all = request.param("is_delete_all") == "true"
        val ids = request.param("notification_ids").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        array(forum(), "notifications").removeAll { n ->
            val o = n.asJsonObject
            o.str("user_id") == user.str("id") && (all || o.str("id") in ids)
        }
        return success("Deleted")
    }
    // endregion

    // region Explore / learn videos
    private fun learnPosts() = array(learn(), "posts").map { it.asJsonObject }
    private fun postComments() = array(learn(), "comments").map { it.asJsonObject }

    private fun learnPostJson(post: JsonObject, user: JsonObject, withRelated: Boolean): JsonObject {
        val id = post.int("ID")!!
        val userId = user.str("id")!!
        return post.deepCopy().apply {
            remove("category_id")
            addProperty("is_favourite", if (userSet("favourite_posts", userId).containsValue(id.toString())) 1 else 0)
            addProperty("total_comments", postComments().count { it.int("post_id") == id })
            addProperty("comment_status", "open")
            getAsJsonObject("video_info")?.let { video ->
                video.addProperty("is_watched", if (userSet("watched_posts", userId).containsValue(id.toString())) 1 else 0)
                video.addProperty("is_watch_later", if (userSet("watch_later_posts", userId).containsValue(id.toString())) 1 else 0)
                video.addProperty("is_watching", forum().getAsJsonObject("watching")?.getAsJsonObject(userId)?.str(id.toString()) ?: "0")
            }
            if (withRelated) add("related_post", JsonArray().apply {
                learnPosts().filter { it.str("category_id") == post.str("category_id") && it.int("ID") != id }
                    .take(5).forEach { add(learnPostJson(it, user, false)) }
            })
        }
    }

    private fun commentJson(comment: JsonObject): JsonObject {
        val author = user(comment.str("author_id"))
        val id = comment.str("id")
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("author", author?.str("display_name") ?: author?.str("name"))
            addProperty("author_id", comment.int("author_id"))
            addProperty("avatar", author?.str("avatar").orEmpty())
            addProperty("content", comment.str("content"))
            addProperty("date", isoDate(comment.long("timestamp") ?: now()))
            addProperty("is_dojo", 0)
            addProperty("parent", comment.str("parent") ?: "0")
            add("children", JsonArray().apply {
                postComments().filter { it.str("parent") == id }.forEach { add(commentJson(it)) }
            })
        }
    }

    private fun postsByCategory(user: JsonObject, request: Request): Response {
        val categoryId = request.param("category_id")
        val page = request.param("page")?.toIntOrNull() ?: 1
        val sortBy = request.param("sort_by").orEmpty()
        val found = learnPosts().filter { it.str("category_id") == categoryId }
            .let { if (sortBy == "oldest") it.sortedBy { p -> p.int("ID") } else it.sortedByDescending { p -> p.int("ID") } }
        return success("Posts", searchData(found, page, user))
    }

    private fun searchData(found: List<JsonObject>, page: Int, user: JsonObject) = JsonObject().apply {
        add("posts", JsonArray().apply { found.page(page).forEach { add(learnPostJson(it, user, false)) } })
        add("pagination", pageOf(page, found.size))
    }

    private fun singlePost(user: JsonObject, request: Request): Response {
        val post = learnPosts().firstOrNull { it.str("ID") == request.param("post_id") } ?: return failure(404, "Post not found")
        return success("Post", learnPostJson(post, user, true).apply {
            add("comments", JsonArray().apply {
                postComments().filter { it.int("post_id") == post.int("ID") && (it.str("parent") ?: "0") == "0" }
                    .take(PAGE_SIZE).forEach { add(commentJson(it)) }
            })
        })
    }

    private fun postComments(request: Request): Response {
        val postId = request.param("post_id")?.toIntOrNull()
        val page = request.param("page")?.toDoubleOrNull()?.toInt() ?: 1
        val top = postComments().filter { it.int("post_id") == postId && (it.str("parent") ?: "0") == "0" }
        return success("Comments", JsonObject().apply {
            add("comments", JsonArray().apply { top.page(page).forEach { add(commentJson(it)) } })
            add("comment_page", pageOf(page, top.size))
        })
    }

    private fun addPostComment(user: JsonObject, request: Request): Response {
        val postId = request.param("post_id")?.toIntOrNull()
        if (learnPosts().none { it.int("ID") == postId }) return failure(404, "Post not found")
        val text = request.param("comment")?.trim().orEmpty()
        if (text.isEmpty()) return failure(400, "Please write a comment")
        val comment = JsonObject().apply {
            addProperty("id", nextId().toString())
            addProperty("post_id", postId)
            addProperty("author_id", user.str("id"))
            addProperty("content", text)
            addProperty("parent", request.param("parent_comment")?.takeIf { it.isNotBlank() } ?: "0")
            addProperty("timestamp", now())
        }
        array(learn(), "comments").add(comment)
        return success("Comment added", commentJson(comment))
    }

    private fun deletePostComment(user: JsonObject, request: Request): Response {
        val id = request.param("comment_id")
        val comment = postComments().firstOrNull { it.str("id") == id } ?: return failure(404, "Comment not found")
        if (comment.str("author_id") != user.str("id") && !user.bool("is_admin")) return failure(403, "You can only delete your own comments")
        array(learn(), "comments").removeAll { c -> c.asJsonObject.let { it.str("id") == id || it.str("parent") == id } }
        // the app reads an answer without data as no answer: an empty object says done
        return success("Deleted", JsonObject())
    }

    /** the watched mark (total_duration), the watch-later flag or the position reached (time) */
    private fun addWatch(user: JsonObject, request: Request): Response {
        val postId = request.param("post_id") ?: return failure(400, "Missing post")
        val userId = user.str("id")!!
        request.param("watch_later")?.toIntOrNull()?.let { later ->
            if (request.param("total_duration") == null) {
                userSet("watch_later_posts", userId).toggle(postId, later == 1)
                return success(if (later == 1) "Added to watch later" else "Removed from watch later")
            }
        }
        request.param("time")?.let { time ->
            val watching = forum().getAsJsonObject("watching") ?: JsonObject().also { forum().add("watching", it) }
            val mine = watching.getAsJsonObject(userId) ?: JsonObject().also { watching.add(userId, it) }
            mine.addProperty(postId, time)
            return success("Saved")
        }
        val first = !userSet("watched_posts", userId).containsValue(postId)
        userSet("watched_posts", userId).toggle(postId, true)
        if (first) user.addProperty("points", (user.int("points") ?: 0) + 20)
        return success("Watched", JsonObject())
    }

    private fun addFavourite(user: JsonObject, request: Request): Response {
        val postId = request.param("post_id") ?: return failure(400, "Missing post")
        // the heart sends the post's current state as post_action (0: not a favourite yet, so it is added)
        val add = request.param("post_action")?.let { it != "1" } ?: (request.param("favourite") == "1")
        userSet("favourite_posts", user.str("id")!!).toggle(postId, add)
        return success(if (add) "Added to favourites" else "Removed from favourites")
    }

    private fun watchLater(user: JsonObject, request: Request): Response {
        val page = request.param("page")?.toIntOrNull() ?: 1
        val ids = userSet("watch_later_posts", user.str("id")!!)
        return success("Watch later", searchData(learnPosts().filter { ids.containsValue(it.str("ID")!!) }, page, user))
    }

    private fun searchPosts(user: JsonObject, request: Request): Response {
        val text = request.param("search_term")?.trim().orEmpty()
        val page = request.param("page")?.toIntOrNull() ?: 1
        val found = if (text.isEmpty()) emptyList() else learnPosts().filter {
            it.str("post_title").orEmpty().contains(text, true) || it.str("post_content").orEmpty().contains(text, true)
        }
        if (found.isEmpty() && page <= 1) return failure(404, "No data found!")
        return success("Search", searchData(found, page, user))
    }
    // endregion

    // region FAQs and rewards
    private fun faqs(request: Request): Response {
        val coachId = request.param("coach_id")?.toIntOrNull() ?: 0
        val all = array(forum(), "faqs").map { it.asJsonObject }
        val entry = all.firstOrNull { it.int("coachId") == coachId } ?: all.firstOrNull() ?: return failure(404, "No FAQs")
        return success("FAQs", entry.deepCopy().apply { addProperty("coachId", coachId) })
    }

    private fun registerAffiliate(user: JsonObject): Response {
        val link = "https://www.example.com/?ref=${user.str("id")}"
        user.addProperty("is_affiliate", 1)
        user.addProperty("referral_link", link)
        return success("You are now an affiliate member", JsonObject().apply { addProperty("referral_url", link) })
    }

    private fun statistic(user: JsonObject): Response {
        if (user.int("is_affiliate") != 1) return failure(403, "You are not an affiliate member yet")
        val activity = (forum().getAsJsonObject("referral_activity")?.getAsJsonArray(user.str("id")) ?: JsonArray())
            .map { it.asJsonObject }
        val paid = activity.filter { it.str("status") == "paid" || it.str("status") == "unpaid" }
            .sumOf { it.str("amount").orEmpty().removePrefix("$").toDoubleOrNull() ?: 0.0 }
        return success("Statistic", JsonObject().apply {
            add("tracking_affiliate", JsonObject().apply {
                addProperty("visits", (user.int("referral_visits") ?: 0).toString())
                addProperty("referrals", activity.size.toString())
                addProperty("earnings", "$" + String.format(Locale.US, "%.2f", paid))
            })
            add("referral_activity", JsonArray().apply { activity.forEach { add(it) } })
        })
    }
    // endregion
}
