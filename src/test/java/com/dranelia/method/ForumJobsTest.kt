package com.dranelia.method

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dranelia.method.utils.DataManager
import com.google.gson.JsonObject
import io.gleap.Gleap
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The community forum (its explore, notifications and FAQ screens are ExploreJobsTest's): each test starts at the launcher, signed in as
 * the seeded member, and checks what the screen shows or what the stand-in now holds.
 */
@RunWith(RobolectricTestRunner::class)
class ForumJobsTest {

    companion object {
        /** The forum's seeded data, kept once (JUnit makes an instance per test) so each test starts from it. */
        private val seededForum: JsonObject by lazy {
            AppDriver.host()
            BackendServer.data.getAsJsonObject("forum").deepCopy()
        }
    }

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        val seed = seededForum.deepCopy()
        BackendServer.data.add("forum", seed)
        // the member has been through the feed's first-run "create a topic" tour
        DataManager.getInstance().setBoolean("CreateTopicTour", true)
    }

    /**
     * Lets answers still on their way land before the test ends: Robolectric empties the main looper between tests,
     * and a Compose dispatch emptied with it leaves Compose's main dispatcher waiting in every later test.
     */
    @After
    fun settle() {
        AppDriver.waitUntil(1_500) { false }
    }

    private fun openWith(activity: Activity, destination: Int, args: Bundle) {
        (activity as MainActivity).safeNavigateToId(destination, args)
        AppDriver.idle()
    }

    /** The Community tab lists the topics the server has. */
    @Test
    fun feedShowsTopicsFromServer() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
    }

    /** A topic opens from the feed with its comments; a comment's replies open under it. */
    @Test
    fun topicShowsItsComments() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        assertTrue(tapAnywhere("How deep should I squat?"))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.TopicFragment })
        assertTrue(shows(activity, "Aim for hip crease just below the knee"))
        assertTrue(scrollsTo(activity, AuthUi.string(R.string.view_1_reply)))
        assertTrue(tapAnywhere(AuthUi.string(R.string.view_1_reply)))
        assertTrue(scrollsTo(activity, "Thanks coach, I will film my next set."))
    }

    /** Creating a topic stores it on the server, in the chosen forum, by the signed-in member. */
    @Test
    fun createdTopicIsStoredOnServer() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.CreateTopicFragment, Bundle().apply { putInt("BUNDLE_SELECTED_FORUM_ID", 3) })
        assertTrue(AppDriver.waitUntil(10_000) { editableFields(activity).size >= 2 })
        val (title, content) = editableFields(activity)
        title.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("My first squat PR"))
        content.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("Hit 100 kg today!"))
        AppDriver.idle()
        assertTrue(activity.findViewById<View>(R.id.create_topic_button).performClick())
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("topics").any {
                val topic = it.asJsonObject
                topic.get("title").asString == "My first squat PR" && topic.get("forum_id").asInt == 3 &&
                    topic.get("author_id").asString == "1"
            }
        })
    }

    /** Searching from the feed's search box opens the results screen with the matching topic. */
    @Test
    fun feedSearchOpensMatchingTopics() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        editableFields(activity).first().config[SemanticsActions.SetText].action?.invoke(AnnotatedString("squat"))
        AppDriver.idle()
        editableFields(activity).first().config[SemanticsActions.OnImeAction].action?.invoke()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.searchForumFragment })
        assertTrue(shows(activity, "How deep should I squat?"))
        AppDriver.assertUsableByTouch(activity.window.decorView)
    }

    /** A tag lists its topics, and the bell subscribes the member to the tag on the server. */
    @Test
    fun tagListsItsTopicsAndSubscribes() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.forumTopicsByTagFragment, Bundle().apply {
            putInt("term_id", 102)
            putString("term_name", "mealprep")
        })
        assertTrue(shows(activity, "Sunday meal prep ideas"))
        AppDriver.assertUsableByTouch(activity.window.decorView)
        assertTrue(activity.findViewById<View>(R.id.filter_imageview).performClick())
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonObject("subscribed_tags")
                ?.getAsJsonArray("1")?.any { it.asString == "102" } == true
        })
    }

    /** A comment written under a topic is stored on the server. */
    @Test
    fun commentOnTopicIsStoredOnServer() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "Turkey chili in big batches works great for me."))
        commentAndSee(activity, "Overnight oats for breakfast", topicId = 1003, stored = "Overnight oats")
    }

    /** Comments read their age: the seeded one, written three days ago, "3d ago"; one just sent, "Just now" (or its first seconds). */
    @Test
    fun commentsReadTheirAge() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "3d ago"))
        commentAndSee(activity, "Rice bowls keep all week", topicId = 1003, stored = "Rice bowls")
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.texts(activity).any { Regex("Just now|[1-9]s ago").matches(it) } })
    }

    /** A reply sent under a comment shows its author, the member, at once. */
    @Test
    fun sentReplyShowsItsAuthor() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1002") })
        assertTrue(shows(activity, "Aim for hip crease just below the knee"))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("Reply") })
        commentAndSee(activity, "Box squats taught me depth", topicId = 1002, stored = "Box squats")
        assertTrue(scrollsTo(activity, "Alex"))
    }

    /** An author's forum profile shows them as the server knows them. */
    @Test
    fun forumProfileShowsAuthor() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicProfileFragment, Bundle().apply { putString("id", "3") })
        assertTrue(shows(activity, "Jordan"))
    }

    /** Liking a topic is stored on the server; a comment's reactions list who reacted. */
    @Test
    fun reactToTopicAndSeeWhoReacted() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1002") })
        assertTrue(shows(activity, "Aim for hip crease just below the knee"))
        assertTrue(touch(activity, "Like"))
        assertTrue(AppDriver.waitUntil(10_000) { stored("topics", 1002).getAsJsonObject("reactions").has("1") })
        // Jordan's reaction to Coach Sam's comment: its count opens the list of who reacted
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("1") })
        assertTrue(AppDriver.waitUntil(10_000) {
            AppDriver.windowTexts().any { it.contains("reaction to this comment") } && AppDriver.windowTexts().count { it == "Jordan" } >= 2
        })
    }

    /** Replying to a comment with an @mention stores the reply under the comment, with the mention. */
    @Test
    fun replyToCommentWithMention() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "Turkey chili in big batches works great for me."))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("Reply") })
        assertTrue(AppDriver.waitUntil(10_000) { editableFields(activity).isNotEmpty() })
        editableFields(activity).last().config[SemanticsActions.SetText].action?.invoke(AnnotatedString("@Jor"))
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("@Jordan") })
        val text = editableFields(activity).last().config[SemanticsProperties.EditableText].text
        editableFields(activity).last().config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text + "thanks for the tip"))
        AppDriver.idle()
        assertTrue(tapDescribed(activity, "Send"))
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("comments").any {
                val reply = it.asJsonObject
                reply.get("parent_id").asInt == 1103 && reply.get("content").asString.contains("thanks for the tip") &&
                    reply.getAsJsonArray("mentions").any { m -> m.asJsonObject.get("user_id").asString == "3" }
            }
        })
    }

    /** The author edits their topic from its options; the server holds the new title. */
    @Test
    fun editMyTopic() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "Turkey chili in big batches works great for me."))
        assertTrue(tapDescribed(activity, "Edit Topic button"))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("Edit") })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.CreateTopicFragment })
        assertTrue(AppDriver.waitUntil(10_000) { editableFields(activity).size >= 2 })
        editableFields(activity).first().config[SemanticsActions.SetText].action?.invoke(AnnotatedString("Sunday meal prep, week 2"))
        AppDriver.idle()
        assertTrue(activity.findViewById<View>(R.id.create_topic_button).performClick())
        assertTrue(AppDriver.waitUntil(10_000) { stored("topics", 1003).get("title").asString == "Sunday meal prep, week 2" })
    }

    /** The author deletes their topic after confirming. */
    @Test
    fun deleteMyTopic() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "Turkey chili in big batches works great for me."))
        assertTrue(tapDescribed(activity, "Edit Topic button"))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("Delete") })
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().any { it.contains("Are you sure you want to delete this topic?") } })
        assertTrue(tapAnywhere("Delete"))
        assertTrue(AppDriver.waitUntil(10_000) { stored("topics", 1003).get("deleted")?.asBoolean == true })
    }

    /** The author deletes their own comment from its options. */
    @Test
    fun deleteMyReply() {
        BackendServer.data.getAsJsonObject("forum").getAsJsonArray("comments").add(JsonObject().apply {
            addProperty("id", 1150); addProperty("topic_id", 1002); addProperty("parent_id", 0)
            addProperty("author_id", "1"); addProperty("content", "Box squats taught me my depth.")
            addProperty("timestamp", System.currentTimeMillis()); add("reactions", JsonObject())
        })
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1002") })
        assertTrue(scrollsTo(activity, "Box squats taught me my depth."))
        // the newest comment, the member's own, is the last one listed
        assertTrue(tapDescribed(activity, "Edit comment button", last = true))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("Delete") })
        assertTrue(AppDriver.waitUntil(10_000) { stored("comments", 1150).get("deleted")?.asBoolean == true })
    }

    /** Someone else's comment can't be deleted, only reported: the report opens the Gleap support widget. */
    @Test
    fun reportSomeoneElsesReply() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1002") })
        assertTrue(shows(activity, "Aim for hip crease just below the knee"))
        assertTrue(!Gleap.getInstance().isOpened)
        // Coach Sam's comment, the first one listed
        assertTrue(tapDescribed(activity, "Edit comment button"))
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().none { it == "Delete" } && tapAnywhere(AuthUi.string(R.string.report_content)) })
        assertTrue(Gleap.getInstance().isOpened)
        assertTrue(stored("comments", 1101).get("deleted") == null)
    }

    /** The feed loads its next page as the member scrolls to the end. */
    @Test
    fun feedLoadsTheNextPageOnScroll() {
        val topics = BackendServer.data.getAsJsonObject("forum").getAsJsonArray("topics")
        (1..12).forEach { i -> topics.add(JsonObject().apply {
            addProperty("id", 1500 + i); addProperty("forum_id", 3); addProperty("title", "Older topic $i")
            addProperty("content", "Older content $i"); addProperty("author_id", "3")
            addProperty("timestamp", 1764000000000L - i * 60_000L)
            add("tags", com.google.gson.JsonArray()); add("mentions", com.google.gson.JsonArray())
            add("attachments", JsonObject().apply { add("images", com.google.gson.JsonArray()); add("videos", com.google.gson.JsonArray()) })
            add("reactions", JsonObject())
        }) }
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        // the oldest topic is on the second page (ten topics a page)
        assertTrue(AppDriver.waitUntil(20_000) { scrollsTo(activity, "Older topic 12") })
    }

    /** A new topic's title is checked for similar topics on the server; "Check post" opens the search screen listing them. */
    @Test
    fun createTopicOffersSimilarTopics() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.CreateTopicFragment, Bundle().apply { putInt("BUNDLE_SELECTED_FORUM_ID", 3) })
        assertTrue(AppDriver.waitUntil(10_000) { editableFields(activity).size >= 2 })
        editableFields(activity)[0].config[SemanticsActions.RequestFocus].action?.invoke()
        AppDriver.idle()
        editableFields(activity)[0].config[SemanticsActions.SetText].action?.invoke(AnnotatedString("squat"))
        AppDriver.idle()
        // moving on to the content leaves the title: its similar topics are looked up
        editableFields(activity)[1].config[SemanticsActions.RequestFocus].action?.invoke()
        AppDriver.idle()
        var dialog: android.app.AlertDialog? = null
        assertTrue(AppDriver.waitUntil(10_000) {
            dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
            dialog != null
        })
        assertTrue(dialog!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick())
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.searchForumFragment })
        val search = (activity as MainActivity).navController!!.currentBackStackEntry!!.arguments!!
        assertTrue(search.getString("SEARCH_TEXT") == "squat" && !search.getBoolean("IS_SEARCH_TOPICS"))
        // the search screen lists the similar topics the check found
        assertTrue(shows(activity, "How deep should I squat?"))
    }

    /** The bell on a topic subscribes the member to it on the server. */
    @Test
    fun bellSubscribesToTopic() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1002") })
        assertTrue(shows(activity, "Aim for hip crease just below the knee"))
        assertTrue(tapDescribed(activity, "icon_subscribe"))
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonObject("subscribed_topics")
                .getAsJsonArray("1").any { it.asString == "1002" }
        })
    }

    /** On the first visit the feed offers forums to follow; the pick and the answer reach the server. */
    @Test
    fun firstRunSheetSubscribesToForums() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        val fm = (activity as MainActivity).supportFragmentManager
        var row: View? = null
        assertTrue(AppDriver.waitUntil(10_000) {
            val sheet = fm.findFragmentByTag("forumSubscribeFragment")?.view?.findViewById<RecyclerView>(R.id.rv_forum_sub)
            row = sheet?.let { list ->
                (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.forum_name)?.text?.toString() == "Progress" }
            }
            // the sheet shows a few forums at a time: scroll on as a finger does
            if (row == null) sheet?.scrollBy(0, 100)
            row != null
        })
        assertTrue(row!!.findViewById<View>(R.id.subscription_button).performClick())
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonObject("subscribed_forums")
                .getAsJsonArray("1").any { it.asString == "5" }
        })
        // the sheet takes one tap a second (toggles and save share one guard): tap save until it is taken
        val save = fm.findFragmentByTag("forumSubscribeFragment")!!.requireView().findViewById<View>(R.id.save_forum_subscribe)
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("notified_users").any { it.asString == "1" } ||
                run { save.performClick(); false }
        })
        // and the sheet closes
        assertTrue(AppDriver.waitUntil(10_000) { fm.findFragmentByTag("forumSubscribeFragment") == null })
    }

    /** A challenge topic's banner signs the member up for the community challenge. */
    @Test
    fun challengeTopicSignsUp() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1004") })
        assertTrue(shows(activity, "Post your starting numbers here"))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere(AuthUi.string(R.string.sign_up_small)) })
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("challenge_signups").any { it.asString == "1" }
        })
    }

    /** From an author's forum profile, a workout they did today is added to the member's current program. */
    @Test
    fun profileWorkoutAddsToMyProgram() {
        val programState = BackendServer.data.getAsJsonObject("programs").getAsJsonObject("state")
        val workoutUsers = BackendServer.data.getAsJsonObject("workouts").getAsJsonObject("users")
        programState.add("1", JsonObject().apply {
            addProperty("current_plan_id", "2011")
            add("plans", com.google.gson.JsonArray().apply { add("2011") })
        })
        val now = System.currentTimeMillis()
        workoutUsers.add("3", JsonObject().apply {
            add("history", com.google.gson.JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("workout_id", "103"); addProperty("workout_name", "Conditioning")
                    addProperty("is_completed", 1); addProperty("created_at_interval", now / 1000)
                    addProperty("created_at", java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(now)))
                })
            })
        })
        try {
            val activity = ShellDriver.launchSignedIn()
            // the workouts tab keeps the current program on the device
            assertTrue(shows(activity, "Strength Foundations"))
            openWith(activity, R.id.TopicProfileFragment, Bundle().apply { putString("id", "3") })
            assertTrue(scrollsTo(activity, "Conditioning"))
            // open the workout, then come back to the profile
            assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere(AuthUi.string(R.string.view)) })
            assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.start_workout_Fragment })
            (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
            assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.TopicProfileFragment })
            assertTrue(scrollsTo(activity, "Conditioning"))
            assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere(AuthUi.string(R.string.add)) })
            assertTrue(AppDriver.waitUntil(10_000) {
                programState.getAsJsonObject("1").getAsJsonObject("extra_workouts")?.getAsJsonObject("2011")
                    ?.entrySet()?.any { week -> week.value.asJsonArray.any { it.asString == "103" } } == true
            })
            // the app goes home, where the week now lists the added workout
            assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.DashboardFragment })
            assertTrue(shows(activity, "Workout 4"))
        } finally {
            programState.remove("1")
            workoutUsers.remove("3")
        }
    }

    /** A video attached to a reply plays full screen (the picker and the trimmer answer as the system would). */
    @Test
    fun attachedVideoPlaysFullScreen() {
        val video = java.io.File(activityContext().cacheDir, "squat.mp4").apply { writeBytes(ByteArray(64)) }
        // the video's first frame, as the media framework would read it (the trimmer hands back a plain path)
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(
            activityContext(), android.net.Uri.parse(video.absolutePath), 0L,
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
        )
        val activity = ShellDriver.launchSignedIn() as MainActivity
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "Turkey chili in big batches works great for me."))
        assertTrue(tapDescribed(activity, AuthUi.string(R.string.attach_file)))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere(AuthUi.string(R.string.video_library)) })
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        val pick = shadow.nextStartedActivityForResult
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(video)))
        AppDriver.idle()
        val trim = shadow.nextStartedActivityForResult
        assertTrue(trim.intent.component?.className.orEmpty().endsWith("TrimVideoActivity"))
        shadow.receiveResult(trim.intent, Activity.RESULT_OK, android.content.Intent().putExtra("INTENT_TRIMMED_VIDEO_PATH", video.absolutePath))
        assertTrue(AppDriver.waitUntil(10_000) { tapDescribed(activity, AuthUi.string(R.string.play_video_button)) })
        val started = shadow.nextStartedActivity
        assertTrue(started?.component?.className == com.dranelia.method.utils.player.PlayerActivity::class.java.name)
        // the player screen opens on the attached file
        val player = org.robolectric.Robolectric.buildActivity(com.dranelia.method.utils.player.PlayerActivity::class.java, started).setup().get()
        assertTrue(player.findViewById<View>(R.id.player_view).isShown)
    }

    /** A photo attached to a comment (the picker answers as the system would) is stored with it on the server. */
    @Test
    @org.robolectric.annotation.Config(shadows = [ShadowOsDup::class])
    fun commentWithPhotoIsStoredOnServer() {
        val photo = java.io.File(activityContext().cacheDir, "plate.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1003") })
        assertTrue(shows(activity, "Turkey chili in big batches works great for me."))
        assertTrue(tapDescribed(activity, AuthUi.string(R.string.attach_file)))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere(AuthUi.string(R.string.photo_library)) })
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(photo)))
        // the composer shows the photo, with its remove control
        fun removable(n: SemanticsNode): Boolean =
            n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(AuthUi.string(R.string.remove)) == true || n.children.any(::removable)
        fun shown(v: View): Boolean = v.isShown && ((v is RootForTest && removable(v.semanticsOwner.unmergedRootSemanticsNode)) ||
            (v is ViewGroup && (0 until v.childCount).any { shown(v.getChildAt(it)) }))
        assertTrue(AppDriver.waitUntil(10_000) { shown(activity.window.decorView) })
        editableFields(activity).last().config[SemanticsActions.SetText].action?.invoke(AnnotatedString("My prep plate"))
        AppDriver.idle()
        assertTrue(AppDriver.waitUntil(10_000) { tapDescribed(activity, "Send") })
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("comments").any {
                val comment = it.asJsonObject
                comment.get("topic_id").asInt == 1003 && comment.get("content").asString.contains("My prep plate") &&
                    comment.getAsJsonObject("attachments").getAsJsonArray("images").size() == 1
            }
        })
    }

    /** Each forum has its tab in the feed: the Nutrition tab lists that forum's topics only. */
    @Test
    fun forumTabListsItsTopics() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("Nutrition") })
        assertTrue(AppDriver.waitUntil(10_000) {
            val texts = AppDriver.texts(activity).map { it.replace('\u00a0', ' ') }
            texts.any { it.contains("Sunday meal prep ideas") } && texts.none { it.contains("How deep should I squat?") }
        })
    }

    /** The feed's comment button opens the topic's comments in a sheet; a comment written there reaches the server. */
    @Test
    fun feedCommentsSheetPostsComment() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        // the topic's comment button reads its count: a comment and its reply
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere("2") })
        assertTrue(AppDriver.waitUntil(10_000) { AppDriver.windowTexts().any { it.replace('\u00a0', ' ').contains("Aim for hip crease") } })
        commentAndSee(activity, "Pause squats helped me", topicId = 1002, stored = "Pause squats")
    }

    /** From the feed's create button: a topic in a chosen forum, with a tag and a photo (the picker answers as the system would). */
    @Test
    @org.robolectric.annotation.Config(shadows = [ShadowOsDup::class])
    fun createTopicWithTagAndPhoto() {
        val photo = java.io.File(activityContext().cacheDir, "bar.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        assertTrue(tapDescribed(activity, AuthUi.string(R.string.create_topic)))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.CreateTopicFragment })
        val spinner = activity.findViewById<android.widget.Spinner>(R.id.forum_spinner)
        assertTrue(AppDriver.waitUntil(10_000) { (spinner.adapter?.count ?: 0) > 0 && editableFields(activity).size >= 2 })
        spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == "Progress" })
        val (title, content) = editableFields(activity)
        title.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("New squat PR"))
        content.config[SemanticsActions.SetText].action?.invoke(AnnotatedString("120 kg for a single."))
        activity.findViewById<TextView>(R.id.add_tags).text = "squat"
        AppDriver.idle()
        assertTrue(activity.findViewById<View>(R.id.add_attachment_button).performClick())
        val shadow = org.robolectric.Shadows.shadowOf(activity)
        // the photo picker hands back a content URI (here the app's own file provider serves it)
        val picked = androidx.core.content.FileProvider.getUriForFile(activity, "com.dranelia.method.fileprovider", photo)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, android.content.Intent().setData(picked))
        // the photo shows in the topic's gallery
        assertTrue(AppDriver.waitUntil(10_000) { (activity.findViewById<RecyclerView>(R.id.gallery_view).adapter?.itemCount ?: 0) > 0 })
        assertTrue(activity.findViewById<View>(R.id.create_topic_button).performClick())
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("topics").any {
                val topic = it.asJsonObject
                topic.get("title").asString == "New squat PR" && topic.get("forum_id").asInt == 5 &&
                    topic.getAsJsonArray("tags").any { t -> t.asInt == 101 } &&
                    topic.getAsJsonObject("attachments").getAsJsonArray("images").size() == 1
            }
        })
    }

    /** The feed's profile button leads to the forums followed (settings, subscriptions); "View" lists a forum's topics. */
    @Test
    fun forumOpensWithItsTopics() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        assertTrue(tapDescribed(activity, AuthUi.string(R.string.user_profile_button)))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.settingsFragment })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.tap(activity, AuthUi.string(R.string.subscriptions)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.subscriptionsFragment })
        assertTrue(shows(activity, "Nutrition"))
        // the last forum followed, Nutrition
        assertTrue(AppDriver.waitUntil(10_000) { tapAnywhere(AuthUi.string(R.string.view)) })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.forumTopicsByTagFragment })
        assertTrue(shows(activity, "Sunday meal prep ideas"))
    }

    private fun activityContext(): android.content.Context = androidx.test.core.app.ApplicationProvider.getApplicationContext()

    /** The stand-in's record of forum [list] item [id]. */
    private fun stored(list: String, id: Int): JsonObject =
        BackendServer.data.getAsJsonObject("forum").getAsJsonArray(list).map { it.asJsonObject }.first { it.get("id").asInt == id }

    /** Touches the first on-screen Compose text [text] as a finger does (for gesture-driven buttons). */
    private fun touch(activity: Activity, text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        fun view(v: View): Boolean {
            if (!v.isShown) return false
            if (v is RootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode)?.let { node ->
                val c = node.boundsInRoot.center
                val now = SystemClock.uptimeMillis()
                v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
                v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, c.x, c.y, 0))
                AppDriver.idle()
                return true
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { if (view(v.getChildAt(it))) return true }
            return false
        }
        return view(activity.window.decorView)
    }

    /** Clicks, in the top-most window that shows it (sheets and dialogs too), the last clickable node reading [text] (no-break spaces read as spaces). */
    private fun tapAnywhere(text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            n.children.reversed().forEach { child -> find(child)?.let { return it } }
            if (n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.replace('\u00a0', ' ') == text } == true
            ) return n
            return null
        }
        fun view(v: View): SemanticsNode? {
            if (!v.isShown) return null
            if (v is RootForTest) find(v.semanticsOwner.rootSemanticsNode)?.let { return it }
            if (v is ViewGroup) (v.childCount - 1 downTo 0).forEach { i -> view(v.getChildAt(i))?.let { return it } }
            return null
        }
        for (root in AppDriver.allWindows().reversed()) {
            val node = view(root) ?: continue
            node.config[SemanticsActions.OnClick].action?.invoke()
            AppDriver.idle()
            return true
        }
        return false
    }

    /** Whether [text] shows within 10 s (the forum writes its posts' spaces as no-break spaces: read as spaces). */
    private fun shows(activity: Activity, text: String): Boolean =
        AppDriver.waitUntil(10_000) { AppDriver.texts(activity).any { it.replace('\u00a0', ' ').contains(text) } }

    /** Scrolls the screen's lists (Compose and RecyclerView) down, as a finger does, until [text] shows. */
    private fun scrollsTo(activity: Activity, text: String): Boolean = AppDriver.waitUntil(10_000) {
        val lists = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null) lists += n
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (v is RootForTest && v.isShown) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is RecyclerView && v.isShown && v.layoutManager?.canScrollVertically() == true) v.scrollBy(0, 200)
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        AppDriver.texts(activity).any { it.replace('\u00a0', ' ').contains(text) } || run {
            view(activity.window.decorView)
            lists.forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 200f) }
            false
        }
    }

    /** Writes [text] in the composer (the last editable field), sends it, and waits for the stand-in to hold it on [topicId]. */
    private fun commentAndSee(activity: Activity, text: String, topicId: Int, stored: String) {
        assertTrue(AppDriver.waitUntil(10_000) { editableFields(activity).isNotEmpty() })
        editableFields(activity).last().config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppDriver.idle()
        assertTrue(tapDescribed(activity, "Send"))
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("comments").any {
                val comment = it.asJsonObject
                comment.get("topic_id").asInt == topicId && comment.get("content").asString.contains(stored)
            }
        })
    }

    /** Clicks the Compose node described as [description] (or its nearest clickable parent), in the activity's windows. */
    private fun tapDescribed(activity: Activity, description: String, last: Boolean = false): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true) return n
            (if (last) n.children.reversed() else n.children).forEach { child -> find(child)?.let { return it } }
            return null
        }
        fun view(v: View): Boolean {
            if (!v.isShown) return false
            if (v is RootForTest) {
                var node = find(v.semanticsOwner.unmergedRootSemanticsNode)
                while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
                node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.let { it(); AppDriver.idle(); return true }
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { if (view(v.getChildAt(it))) return true }
            return false
        }
        return AppDriver.windows(activity).any(::view)
    }

    /** The editable Compose text fields on screen (the activity's sheets and dialogs after it), in order. */
    private fun editableFields(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsProperties.EditableText) != null &&
                n.config.getOrNull(SemanticsActions.SetText) != null
            ) out += n
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        AppDriver.windows(activity).forEach(::view)
        return out
    }
}

/** The host has no dup(2) behind android.system.Os (androidx ExifInterface reads a photo through one): the same descriptor stands for its duplicate. */
@org.robolectric.annotation.Implements(android.system.Os::class)
class ShadowOsDup {
    companion object {
        @JvmStatic
        @org.robolectric.annotation.Implementation
        fun dup(fd: java.io.FileDescriptor): java.io.FileDescriptor = fd
    }
}
