package com.dranelia.method

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.dranelia.method.data.remote.model.payment.ReferralActivityResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Explore/learn videos, notifications, FAQs, rewards and referral statistics: each test starts at the
 * launcher, signed in as the seeded member, goes through the app's own screens and checks what the screen shows
 * or what the stand-in now holds.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreJobsTest {

    companion object {
        /** The stand-in's forum/learn data as seeded, kept once (the stand-in lives as long as the JVM) so each test starts from it. */
        private val seeded: JsonObject by lazy {
            AppDriver.host()
            BackendServer.data.getAsJsonObject("forum").deepCopy()
        }
    }

    private val forum get() = BackendServer.data.getAsJsonObject("forum")

    /**
     * Each test ends with the main looper run out: Compose's main dispatcher is one for the whole JVM, and a dispatch
     * of it still queued when Robolectric clears the looper for the next test is lost, and with it every later
     * recomposition (the next screen would keep its first state).
     */
    @After
    fun settle() = AppDriver.idle()

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        BackendServer.data.add("forum", seeded.deepCopy())
    }

    /** Explore tab: the learn categories the server has; a lite member (past the start's paywall) has Go Pro, which leads to the upgrade tab. */
    @Test
    fun exploreListsCategoriesAndGoProOpensUpgrade() {
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        // A lite member's start offers the paywall first; the member turns it down.
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.payWallFragment })
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.tap(activity, AuthUi.string(R.string.not_now)) })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.DashboardFragment })
        ShellDriver.tapTab(activity, R.id.exploreBottomNavigation)
        assertTrue(ShellDriver.shows(activity, "Technique", 10_000))
        rowShowing(activity, R.id.rv_learn, "Nutrition")
        val goPro = activity.findViewById<View>(R.id.header_view).findViewById<View>(R.id.go_pro_button)
        assertTrue(AppDriver.waitUntil { goPro.isShown })
        goPro.performClick()
        assertTrue(AppDriver.waitUntil { tabDestination(activity) == R.id.payWallBottomNavigation })
    }

    /** A sub-category lists its posts; the heart on an exercise post adds it to the member's favourites. */
    @Test
    fun subCategoryListsPostsAndFavouritesOne() {
        learnPost(3005, "11", "Goblet squat", exercise = true)
        val activity = openTechnique()
        rowShowing(activity, R.id.rv_subcategories, "Squat technique basics")
        val row = rowShowing(activity, R.id.rv_subcategories, "Goblet squat")
        row.findViewById<View>(R.id.favourite_imageview).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            forum.getAsJsonObject("favourite_posts")?.getAsJsonArray("1")?.any { it.asString == "3005" } == true
        })
    }

    /** A video post opens with its comments and related posts (shown as covers); a comment written there is stored on the server. */
    @Test
    fun postShowsCommentsAndRelatedAndTakesAComment() {
        val activity = openSquatPost()
        assertTrue(ShellDriver.shows(activity, "Great cues, my squat feels much better.", 10_000))
        assertTrue(AppDriver.waitUntil { (activity.findViewById<RecyclerView>(R.id.related_recycler)?.adapter?.itemCount ?: 0) > 0 })
        // the related posts sit under a plain heading, and their rows show no placeholder words
        assertTrue(ShellDriver.shows(activity, "Related posts") && AppDriver.texts(activity).none { it == "Related title" || it == "Index" || it == "Description" })
        activity.findViewById<EditText>(R.id.comment_edit_text).setText("Knees out helped me")
        activity.findViewById<View>(R.id.send_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) {
            forum.getAsJsonObject("learn").getAsJsonArray("comments").any {
                val c = it.asJsonObject
                c.get("post_id").asInt == 3001 && c.get("content").asString == "Knees out helped me" && c.get("author_id").asString == "1"
            }
        })
        assertTrue(ShellDriver.shows(activity, "Knees out helped me", 10_000))
    }

    /** On a video post the member replies to someone's comment, then deletes that reply from its menu. */
    @Test
    fun postReplyToACommentThenDeleteIt() {
        val activity = openSquatPost()
        rowShowing(activity, R.id.comments_recycler_view, "Great cues, my squat feels much better.")
            .findViewById<View>(R.id.button_more).performClick()
        assertTrue(AppDriver.waitUntil { AppDriver.pickPopupItem("Reply") })
        assertTrue(activity.findViewById<View>(R.id.reply_view).isShown)
        activity.findViewById<EditText>(R.id.comment_edit_text).setText("Same here, thanks")
        activity.findViewById<View>(R.id.send_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { learnComments().any { it.get("content").asString == "Same here, thanks" && it.get("parent").asString == "3101" } })
        // the reply shows under its comment; its menu deletes it
        rowShowing(activity, R.id.comments_recycler_view, "Same here, thanks").findViewById<View>(R.id.button_more).performClick()
        // the member's own comment: its menu deletes (another's reports)
        assertTrue(AppDriver.waitUntil { AppDriver.pickPopupItem("Delete") })
        assertTrue(AppDriver.waitUntil(10_000) { learnComments().none { it.get("content").asString == "Same here, thanks" } })
        assertTrue(AppDriver.waitUntil(10_000) { texts(activity.findViewById(R.id.comments_recycler_view)).none { it == "Same here, thanks" } })
    }

    /**
     * Playing a post's video past the watch threshold marks it watched on the server. The video comes from a host of its
     * own on this machine, as a file the device has no decoder for here, which the player plays through silently.
     */
    @Test
    fun playingAPostMarksItWatched() {
        val host = MediaHost(silentMp3(seconds = 8))
        try {
            forum.getAsJsonObject("learn").getAsJsonArray("posts").map { it.asJsonObject }.first { it.get("ID").asInt == 3001 }
                .getAsJsonObject("video_info").addProperty("url", host.url("v-3001/clip.mp3"))
            val activity = openTechnique()
            rowShowing(activity, R.id.rv_subcategories, "Squat technique basics").findViewById<View>(R.id.cardView).performClick()
            assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.Post_Fragment })
            assertTrue(ShellDriver.shows(activity, "Great cues, my squat feels much better.", 10_000))
            activity.findViewById<View>(R.id.play_button).performClick()
            val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
            // the device's clock runs on as the video plays
            assertTrue(AppDriver.waitUntil(30_000) {
                looper.idleFor(java.time.Duration.ofMillis(200))
                forum.getAsJsonObject("watched_posts")?.getAsJsonArray("1")?.any { it.asString == "3001" } == true
            })
            // five seconds in: the player still plays, and the member earned the video's points
            assertTrue(activity.findViewById<com.dranelia.method.utils.player.PlayerSurface>(R.id.video_view).player!!.currentPosition >= 5_000)
            assertTrue(ShellDriver.seedMember().get("points")?.asInt == 20)
            // leaving the post stops and releases the player, as a device does
            (activity as MainActivity).onBackPressedDispatcher.onBackPressed()
            assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.LearnSubCategories_Fragment })
            assertTrue(activity.findViewById<View>(R.id.video_view) == null)
        } finally {
            host.stop()
        }
    }

    /** The Explore search box opens the results with the matching video. */
    @Test
    fun searchFindsLearnVideos() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.exploreBottomNavigation)
        assertTrue(ShellDriver.shows(activity, "Technique", 10_000))
        val box = activity.findViewById<EditText>(R.id.guide_search_edit_text)
        assertTrue(box.hint.toString() == "Search")
        box.setText("deadlift")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.search_Fragment })
        assertTrue(ShellDriver.shows(activity, "Deadlift setup", 10_000))
        assertTrue(AppDriver.texts(activity).none { it == "Title" })
    }

    /** The bell lists the member's notifications; mark all read reaches the server; a tap opens the topic with its comment pinned first. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun notificationsFromTheBell() {
        // an older comment on the topic, listed before the notified one unless that one is pinned
        forum.getAsJsonArray("comments").add(JsonObject().apply {
            addProperty("id", 1160); addProperty("topic_id", 1003); addProperty("parent_id", 0)
            addProperty("author_id", "2"); addProperty("content", "Rice and chicken, cooked on Sunday evening.")
            addProperty("timestamp", 1764900000000L); add("reactions", JsonObject())
        })
        val activity = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil(10_000) { tapDescribed(activity, "notification bell") })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.notificationsFragment })
        assertTrue(ShellDriver.shows(activity, "Jordan commented on your topic", 10_000))
        assertTrue(tapDescribed(activity, "Icon of notifications menu"))
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.mark_all_as_read)) })
        assertTrue(AppDriver.waitUntil(10_000) {
            forum.getAsJsonArray("notifications").map { it.asJsonObject }.filter { it.get("user_id").asString == "1" }
                .all { it.get("is_read").asInt == 1 }
        })
        assertTrue(ShellDriver.tap(activity, "Jordan commented on your topic"))
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.TopicFragment })
        val pinned = "Turkey chili in big batches works great for me."
        val older = "Rice and chicken, cooked on Sunday evening."
        assertTrue(AppDriver.waitUntil(10_000) { textTop(pinned) != null && textTop(older) != null })
        assertTrue(textTop(pinned)!! < textTop(older)!!)
    }

    /** Swiping a notification open and tapping its delete icon removes it from the server; "Delete all" removes the rest. */
    @Test
    fun notificationsDeleteOneThenAll() {
        val activity = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil(10_000) { tapDescribed(activity, "notification bell") })
        assertTrue(ShellDriver.shows(activity, "Jordan commented on your topic", 10_000))
        val left = textLeft("Jordan commented on your topic")
        swipeLeft(activity, "Jordan commented on your topic")
        assertTrue(AppDriver.waitUntil { textLeft("Jordan commented on your topic") < left })
        assertTrue(tapDescribed(activity, "Delete notification icon"))
        assertTrue(AppDriver.waitUntil(10_000) { myNotifications().none { it.get("id").asInt == 1201 } })
        assertTrue(myNotifications().any { it.get("id").asInt == 1202 })
        assertTrue(tapDescribed(activity, "Icon of notifications menu"))
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.delete_all)) })
        assertTrue(AppDriver.waitUntil(10_000) { myNotifications().isEmpty() })
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().none { it == "Coach Sam posted in Announcements" } })
    }

    /** The list pages through list_notification_v3 as it is scrolled, and a pull from the top fetches what came since. */
    @Test
    fun notificationsPageAndPullToRefresh() {
        (1..12).forEach { i -> forum.getAsJsonArray("notifications").add(JsonObject().apply {
            addProperty("id", 1300 + i); addProperty("user_id", "1"); addProperty("display_name", "Coach Sam")
            addProperty("avatar", ""); addProperty("is_read", 1); addProperty("title", "Older note $i")
            addProperty("message", "m"); addProperty("timestamp", 1764000000000 - i * 1000L)
            addProperty("topic_id", 1001); addProperty("comment_id", 0); addProperty("reply_id", 0); addProperty("category", "forum")
        }) }
        val activity = ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil(10_000) { tapDescribed(activity, "notification bell") })
        assertTrue(ShellDriver.shows(activity, "Jordan commented on your topic", 10_000))
        assertTrue(AppDriver.waitUntil(10_000) { scrollNotifications(100_000f); windowTexts().any { it == "Older note 12" } })
        forum.getAsJsonArray("notifications").add(forum.getAsJsonArray("notifications")[0].asJsonObject.deepCopy().apply {
            addProperty("id", 1400); addProperty("title", "Fresh news"); addProperty("timestamp", 1799999999000)
        })
        assertTrue(AppDriver.waitUntil(10_000) { scrollNotifications(-100_000f); windowTexts().any { it == "Jordan commented on your topic" } })
        drag(activity, "Jordan commented on your topic", 0f, 40f)
        // the refreshed page is merged after the rows already shown
        assertTrue(AppDriver.waitUntil(10_000) { scrollNotifications(100_000f); windowTexts().any { it == "Fresh news" } })
    }

    /** The help button on Explore opens the FAQs the server has. */
    @Test
    fun helpButtonOpensFaqs() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.exploreBottomNavigation)
        assertTrue(ShellDriver.shows(activity, "Technique", 10_000))
        exploreView(activity, R.id.help_button).performClick()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.FAQsFragment })
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("How do I change my program?") } })
    }

    /** A coach's workout offers the coach's FAQs: the server's answers for that coach, kept on the device once fetched. */
    @Test
    fun coachFaqsFromAWorkoutAreKept() {
        forum.getAsJsonArray("faqs").add(forum.getAsJsonArray("faqs")[0].asJsonObject.deepCopy().apply {
            addProperty("coachId", 7)
            add("faq_groups", JsonArray().apply { add(JsonArray().apply { add(JsonObject().apply {
                addProperty("question", "How heavy should my first squat be?"); addProperty("answer", "Start light and add weight each week.")
            }) }) })
        })
        BackendServer.data.getAsJsonObject("workouts").getAsJsonArray("workouts").map { it.asJsonObject }
            .first { it.get("workout_id").asString == "101" }.add("coaches", JsonArray().apply { add(7) })
        val activity = ShellDriver.launchSignedIn() as MainActivity
        activity.safeNavigateToId(R.id.start_workout_Fragment, android.os.Bundle().apply {
            putString("workout", JsonObject().apply { addProperty("workout_id", "101"); addProperty("workout_plan_id", "1"); addProperty("workout_block_id", "11") }.toString())
            putBoolean("loggable", true)
        })
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", 10_000))
        val screen = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!.requireView()
        fun showCoachFaqs() {
            screen.findViewById<View>(R.id.menu_button).performClick()
            assertTrue(AppDriver.waitUntil { AppDriver.pickPopupItem("Coach FAQs") })
            assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("How heavy should my first squat be?") } })
        }
        showCoachFaqs()
        // gone from the server, the coach's answers still show: read from the device's store
        forum.getAsJsonArray("faqs").remove(forum.getAsJsonArray("faqs").size() - 1)
        (activity.supportFragmentManager.findFragmentByTag("coachFAQFragment") as androidx.fragment.app.DialogFragment).dismiss()
        assertTrue(AppDriver.waitUntil { windowTexts().none { it.contains("How heavy should my first squat be?") } })
        showCoachFaqs()
    }

    /** Rewards: the sign-up's terms link shows the server's terms, and agreeing makes the member an affiliate there. */
    @Test
    fun rewardsJoinAffiliateProgram() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.payWallBottomNavigation)
        assertTrue(AppDriver.waitUntil(10_000) { tabDestination(activity) == R.id.navigation_rewards })
        assertTrue(AppDriver.waitUntil(10_000) { tapInWindows(AuthUi.string(R.string.rewards_sign_up_affiliate_button)) })
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.terms_and_conditions_link), first = true) })
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("Affiliates earn a commission") } })
        assertTrue(tapInWindows(AuthUi.string(R.string.back)))
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.i_agree_to) + " ", first = true) })
        assertTrue(AppDriver.waitUntil { tapInWindows(AuthUi.string(R.string.i_agree)) })
        assertTrue(AppDriver.waitUntil(10_000) { member.get("is_affiliate")?.asInt == 1 })
    }

    /** An affiliate opens the referral statistic from Rewards and sees the referrals the server counts. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun referralStatisticFromRewards() {
        ShellDriver.seedMember()
        forum.add("referral_activity", JsonObject().apply {
            add("1", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("referral_id", "R-81")
                    addProperty("amount", "9.90")
                    addProperty("description", "Monthly plan")
                    addProperty("status", "unpaid")
                    addProperty("date", "2026-11-20T10:00:00.000Z")
                })
            })
        })
        val activity = ShellDriver.launchSignedIn {
            addProperty("is_affiliate", 1)
            addProperty("referral_link", "https://www.example.com/?ref=1")
        }
        ShellDriver.tapTab(activity, R.id.payWallBottomNavigation)
        assertTrue(AppDriver.waitUntil(10_000) { tabDestination(activity) == R.id.navigation_rewards })
        assertTrue(AppDriver.waitUntil(10_000) { tapDescribed(activity, AuthUi.string(R.string.next)) })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.rewardsStatisticFragment })
        assertTrue(ShellDriver.shows(activity, "R-81", 10_000))
    }

    /** A referral entry the server sends with every field missing reads as empty, so the statistic leaves it out. */
    @Test
    fun referralEntryWithNoFieldsIsEmpty() {
        assertTrue(Gson().fromJson("{}", ReferralActivityResponse::class.java).isEmpty)
    }

    /** An affiliate shares the referral link from Rewards: the system share sheet gets the link as text. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    fun rewardsSharesTheReferralLink() {
        val activity = ShellDriver.launchSignedIn {
            addProperty("is_affiliate", 1)
            addProperty("referral_link", "https://www.example.com/?ref=1")
        }
        ShellDriver.tapTab(activity, R.id.payWallBottomNavigation)
        assertTrue(AppDriver.waitUntil(10_000) { tabDestination(activity) == R.id.navigation_rewards })
        assertTrue(AppDriver.waitUntil(10_000) { tapInWindows(AuthUi.string(R.string.rewards_share_referral_link_button)) })
        val chooser = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
        assertTrue(chooser?.action == android.content.Intent.ACTION_CHOOSER)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertTrue(send.action == android.content.Intent.ACTION_SEND && send.type == "text/plain")
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT) == "https://www.example.com/?ref=1")
    }

    // region helpers
    /**
     * A video host on this machine. Its address is written with the scheme in capitals (as URLs allow): the app asks
     * for https where a URL starts "http://", and this host has no TLS.
     */
    private class MediaHost(private val body: ByteArray) {
        private val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "audio/mpeg")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }

        fun url(path: String) = "HTTP://127.0.0.1:${server.address.port}/$path"

        fun stop() = server.stop(0)
    }

    /** An MP3 of silent frames (MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono): 417 bytes a frame, 1152 samples each. */
    private fun silentMp3(seconds: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        repeat(seconds * 44_100 / 1152 + 1) {
            out.write(ByteArray(417).apply { this[0] = 0xFF.toByte(); this[1] = 0xFB.toByte(); this[2] = 0x90.toByte(); this[3] = 0xC0.toByte() })
        }
        return out.toByteArray()
    }

    private fun learnComments() = forum.getAsJsonObject("learn").getAsJsonArray("comments").map { it.asJsonObject }

    private fun myNotifications() = forum.getAsJsonArray("notifications").map { it.asJsonObject }.filter { it.get("user_id").asString == "1" }

    /** Scrolls the notifications list by [dy] pixels (through its semantics, as accessibility does). */
    private fun scrollNotifications(dy: Float) {
        semanticsNodes().lastOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            ?.config?.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, dy)
        AppDriver.idle()
    }

    /** Drags a finger from the middle of the Compose node showing [text], 20 steps of ([stepX], [stepY]) pixels. */
    private fun drag(activity: Activity, text: String, stepX: Float, stepY: Float) {
        fun root(v: View): View? {
            if (v is RootForTest && v.isShown) return v
            if (v is ViewGroup) (0 until v.childCount).forEach { root(v.getChildAt(it))?.let { r -> return r } }
            return null
        }
        val view = root(activity.window.decorView)!!
        val node = (view as RootForTest).semanticsOwner.unmergedRootSemanticsNode.let { r ->
            fun find(n: SemanticsNode): SemanticsNode? =
                if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
                else n.children.firstNotNullOfOrNull { find(it) }
            find(r)!!
        }
        var x = node.boundsInRoot.center.x
        var y = node.boundsInRoot.center.y
        val start = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        val looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper())
        (1..20).forEach { _ ->
            x += stepX; y += stepY
            looper.idleFor(java.time.Duration.ofMillis(16))
            view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        looper.idleFor(java.time.Duration.ofMillis(16))
        view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        looper.idleFor(java.time.Duration.ofMillis(500))
        AppDriver.idle()
    }

    /** The top of the Compose text that reads [text] (the forum writes spaces as no-break spaces), or null. */
    private fun textTop(text: String) = semanticsNodes()
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.replace('\u00a0', ' ').contains(text) } == true }
        ?.boundsInRoot?.top

    private fun textLeft(text: String) = semanticsNodes()
        .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.boundsInRoot.left

    private fun swipeLeft(activity: Activity, text: String) = drag(activity, text, -20f, 0f)

    /** Adds a learn post to the stand-in for this test. */
    private fun learnPost(id: Int, categoryId: String, title: String, exercise: Boolean) {
        forum.getAsJsonObject("learn").getAsJsonArray("posts").add(JsonObject().apply {
            addProperty("ID", id)
            addProperty("category_id", categoryId)
            addProperty("post_title", title)
            addProperty("post_content", "<p>$title</p>")
            addProperty("post_type", "post")
            addProperty("cover", "")
            addProperty("is_logable", 0)
            addProperty("is_exercise", if (exercise) 1 else 0)
            add("video_info", JsonObject().apply {
                addProperty("video_id", "v-$id")
                addProperty("url", "https://video.example/v-$id/playlist.m3u8")
                addProperty("thumbnail", "")
                add("cover", JsonArray())
                addProperty("time_sec", "300")
                addProperty("time_formatted", "05:00")
            })
        })
    }

    /**
     * Explore, "Technique", then the "Squat technique basics" post, once its comments are in: the post comes with its
     * first comments, and the screen then asks for the first page of them again (the answer that holds the comments'
     * paging), which replaces the list when it comes (a comment written before that would be dropped from the screen).
     */
    private fun openSquatPost(): Activity {
        val activity = openTechnique()
        rowShowing(activity, R.id.rv_subcategories, "Squat technique basics").findViewById<View>(R.id.cardView).performClick()
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.Post_Fragment })
        val post = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        val model = androidx.lifecycle.ViewModelProvider(post)[com.dranelia.method.ui.learn.post.PostViewModel::class.java]
        assertTrue(AppDriver.waitUntil(10_000) { model.commentsPage.value != null })
        return activity
    }

    /** Explore tab, then the "Technique" sub-category. */
    private fun openTechnique(): Activity {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.tapTab(activity, R.id.exploreBottomNavigation)
        assertTrue(ShellDriver.shows(activity, "Technique", 10_000))
        assertTrue(ShellDriver.tap(activity, "Technique") || clickParentOf(activity, "Technique"))
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.LearnSubCategories_Fragment })
        return activity
    }

    /** The bottom tabs' own nav graph (main_navigation) current destination. */
    private fun tabDestination(activity: Activity): Int? {
        fun find(fragments: List<Fragment>): NavHostFragment? {
            fragments.forEach { f ->
                if (f is NavHostFragment && f.navController.graph.id == R.id.main_navigation) return f
                find(f.childFragmentManager.fragments)?.let { return it }
            }
            return null
        }
        return find((activity as FragmentActivity).supportFragmentManager.fragments)?.navController?.currentDestination?.id
    }

    /** A view of the Explore screen, found as its presenter finds it (from the fragment's root). */
    private fun exploreView(activity: Activity, id: Int): View =
        (activity.findViewById<View>(R.id.rv_learn).parent as View).findViewById(id)

    /** Every window's root view shown: the activity's, dialogs' and popups'. */
    private fun windowRoots(): List<View> = AppDriver.allWindows().filter { it.isShown }

    private fun semanticsNodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is RootForTest) {
                // As Compose's own test host does before reading: a window Robolectric never draws
                // (a dialog's) otherwise keeps a relayout that a device's next frame would do.
                v.measureAndLayoutForTest()
                walk(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        windowRoots().forEach(::view)
        return out
    }

    /** Every text in every window (views and Compose). */
    private fun windowTexts(): List<String> {
        val out = mutableListOf<String>()
        semanticsNodes().forEach { n -> n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text } }
        windowRoots().forEach { out += texts(it) }
        return out
    }

    /**
     * Taps the Compose node showing [text] (or its nearest clickable parent) in any window: the last one, or the
     * [first] where a screen also composes a measuring copy of its content after the real one.
     */
    private fun tapInWindows(text: String, first: Boolean = false): Boolean {
        val shown = semanticsNodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        var node = if (first) shown.firstOrNull() else shown.lastOrNull()
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: return false
        action()
        AppDriver.idle()
        return true
    }

    /** The row of the [recyclerId] list that shows [text], scrolled to as a finger would. */
    private fun rowShowing(activity: Activity, recyclerId: Int, text: String): View {
        lateinit var row: View
        fun shown(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { child ->
            texts(child).any { it == text }
        }?.also { row = it } != null
        assertTrue(AppDriver.waitUntil(10_000) {
            val list = activity.findViewById<RecyclerView>(recyclerId) ?: return@waitUntil false
            shown(list) || (0 until (list.adapter?.itemCount ?: 0)).any { position ->
                list.scrollToPosition(position)
                AppDriver.idle()
                shown(list)
            }
        })
        return row
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the nearest clickable parent of the text view showing [text]. */
    private fun clickParentOf(activity: Activity, text: String): Boolean {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it))?.let { f -> return f } }
            return null
        }
        var v: View? = find(activity.window.decorView)
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        val done = v?.performClick() == true
        AppDriver.idle()
        return done
    }

    /** Clicks the Compose node described as [description] (or its nearest clickable parent). */
    private fun tapDescribed(activity: Activity, description: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true) return n
            n.children.forEach { child -> find(child)?.let { return it } }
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
        return view(activity.window.decorView)
    }
    // endregion
}
