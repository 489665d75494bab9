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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issues 8 and 9 (forum, notifications, explore, FAQs, rewards): each test starts at the launcher, signed in as
 * the seeded member, and checks what the screen shows or what the stand-in now holds.
 */
@RunWith(RobolectricTestRunner::class)
class ForumJobsTest {

    /** The forum's seeded data, kept once so each test starts from it. */
    private val seededForum: JsonObject by lazy {
        AppDriver.host()
        BackendServer.data.getAsJsonObject("forum").deepCopy()
    }

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        val seed = seededForum.deepCopy()
        BackendServer.data.add("forum", seed)
        // the member has been through the feed's first-run "create a topic" tour
        DataManager.getInstance().setBoolean("CreateTopicTour", true)
    }

    private fun openWith(activity: Activity, destination: Int, args: Bundle) {
        (activity as MainActivity).safeNavigateToId(destination, args)
        AppDriver.idle()
    }

    /** The Community tab lists the topics the server has. */
    @Test
    fun feedShowsTopicsFromServer() {
        val activity = ShellDriver.launchSignedIn()
        tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
    }

    /** A topic opens with its comments. */
    @Test
    fun topicShowsItsComments() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicFragment, Bundle().apply { putString("topicID", "1002") })
        assertTrue(shows(activity, "Aim for hip crease just below the knee"))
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

    /** The notifications screen lists the member's notifications. */
    @Test
    fun notificationsListTheMembersNotifications() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.notificationsFragment)
        assertTrue(shows(activity, "Jordan commented on your topic"))
    }

    /** The Explore tab shows the learn categories the server has. */
    @Test
    fun exploreShowsLearnCategories() {
        val activity = ShellDriver.launchSignedIn()
        tapTab(activity, R.id.exploreBottomNavigation)
        assertTrue(shows(activity, "Technique"))
    }

    /** The FAQ screen shows the server's questions. */
    @Test
    fun faqsShowServedQuestions() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.FAQsFragment)
        assertTrue(AppDriver.waitUntil(10_000) { windowTexts().any { it.contains("How do I change my program?") } })
    }

    /** An affiliate's referral statistic shows the referrals the server counts. */
    @Test
    fun referralStatisticShowsServerCounts() {
        val activity = ShellDriver.launchSignedIn { addProperty("is_affiliate", 1) }
        BackendServer.data.getAsJsonObject("forum").add("referral_activity", JsonObject().apply {
            add("1", com.google.gson.JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("referral_id", "R-77")
                    addProperty("amount", "12.50")
                    addProperty("description", "Yearly plan")
                    addProperty("status", "paid")
                    addProperty("date", "2026-11-02T10:00:00.000Z")
                })
            })
        })
        ShellDriver.open(activity, R.id.rewardsStatisticFragment)
        assertTrue(shows(activity, "R-77"))
    }

    /** Searching from the feed's search box opens the results screen with the matching topic. */
    @Test
    fun feedSearchOpensMatchingTopics() {
        val activity = ShellDriver.launchSignedIn()
        tapTab(activity, R.id.forumBottomNavigation)
        assertTrue(scrollsTo(activity, "How deep should I squat?"))
        editableFields(activity).first().config[SemanticsActions.SetText].action?.invoke(AnnotatedString("squat"))
        AppDriver.idle()
        editableFields(activity).first().config[SemanticsActions.OnImeAction].action?.invoke()
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.destination(activity) == R.id.searchForumFragment })
        assertTrue(shows(activity, "How deep should I squat?"))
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
        assertTrue(AppDriver.waitUntil(10_000) { editableFields(activity).isNotEmpty() })
        editableFields(activity).last().config[SemanticsActions.SetText].action?.invoke(AnnotatedString("Overnight oats for breakfast"))
        AppDriver.idle()
        assertTrue(tapDescribed(activity, "Send"))
        assertTrue(AppDriver.waitUntil(10_000) {
            BackendServer.data.getAsJsonObject("forum").getAsJsonArray("comments").any {
                val comment = it.asJsonObject
                comment.get("topic_id").asInt == 1003 && comment.get("content").asString.contains("Overnight oats")
            }
        })
    }

    /** A learn sub-category lists its posts. */
    @Test
    fun learnSubCategoryListsItsPosts() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.LearnSubCategories_Fragment, Bundle().apply {
            putString("subcategoryId", "11")
            putString("subcategoryName", "Technique")
        })
        assertTrue(scrollsTo(activity, "Squat technique basics"))
    }

    /** Searching the learn videos shows the matching post. */
    @Test
    fun learnSearchFindsPosts() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.search_Fragment, Bundle().apply { putString("searchText", "squat") })
        assertTrue(shows(activity, "Squat technique basics"))
    }

    /** An author's forum profile shows them as the server knows them. */
    @Test
    fun forumProfileShowsAuthor() {
        val activity = ShellDriver.launchSignedIn()
        openWith(activity, R.id.TopicProfileFragment, Bundle().apply { putString("id", "3") })
        assertTrue(shows(activity, "Jordan"))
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
        AppDriver.texts(activity).any { it.contains(text) } || run {
            view(activity.window.decorView)
            lists.forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 200f) }
            false
        }
    }

    /** Taps a bottom tab as a finger does: the dashboard acts on the item's touch, not on its selection. */
    private fun tapTab(activity: Activity, menuItemId: Int) {
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertTrue(AppDriver.waitUntil(10_000) { nav?.findViewById<View>(menuItemId)?.isShown == true })
        val item = nav.findViewById<View>(menuItemId)
        val now = SystemClock.uptimeMillis()
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        AppDriver.idle()
    }

    /** Every text of every window shown (the activity's and dialogs'), Compose and views. */
    private fun windowTexts(): List<String> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null))
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach(::node)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is TextView) out += v.text.toString()
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        @Suppress("UNCHECKED_CAST")
        (views as List<View>).toList().forEach(::view)
        return out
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

    /** The editable Compose text fields on screen, in order. */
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
        view(activity.window.decorView)
        return out
    }
}
