package com.dranelia.method

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import backend.AuthHandlers
import backend.BackendServer
import com.dranelia.method.domain.usecase.payment.ProgramTag
import com.dranelia.method.event.AppEvent
import com.dranelia.method.model.Topic
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.dashboard.payment.BackgroundPaymentViewModel
import com.dranelia.method.ui.dashboard.payment.PendingPurchaseState
import com.dranelia.method.ui.profile.ProfileFragment
import com.dranelia.method.ui.profile.accountSetting.AccountSettingsViewModel
import com.dranelia.method.ui.profile.preferences.PreferencesFragment
import com.dranelia.method.ui.profile.subscriptions.SubscriptionsAdapter
import com.dranelia.method.ui.profile.subscriptions.SubscriptionsTabFragment
import com.dranelia.method.ui.settings.notification.NotificationSettingsViewModelV2
import com.dranelia.method.ui.settings.profile.ProfileSettingsViewModel
import com.dranelia.method.utils.DataManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Paywall, manage subscription and settings: each test starts at the launcher, signed in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsSettingsTest {

    /** The stand-in's forum and shell stores as they were before the test (subscriptions are toggled here). */
    private val savedStores = mutableMapOf<String, JsonObject>()

    @Before
    fun resetStandIn() {
        ShellDriver.reset()
        listOf("forum", "shell").forEach { key -> BackendServer.data.getAsJsonObject(key)?.let { savedStores[key] = it.deepCopy() } }
    }

    /** Leaves the stand-in as seeded for the test classes that run after these (an account is deleted here). */
    @After
    fun restoreStandIn() {
        ShellDriver.reset()
        savedStores.forEach { (key, store) -> BackendServer.data.add(key, store) }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** The app's own state of the purchase check it runs after sign-in (the background payment check). */
    private fun pendingPaymentState(activity: Activity): PendingPurchaseState {
        val model = ViewModelProvider(activity as ComponentActivity)[BackgroundPaymentViewModel::class.java]
        val appEvent = BackgroundPaymentViewModel::class.java.getDeclaredField("appEvent").apply { isAccessible = true }.get(model) as AppEvent
        return appEvent.getCheckPendingPaymentOnBgState().value
    }

    /** The screen shown in the main nav host. */
    private fun currentScreen(activity: Activity): Fragment? =
        (activity as MainActivity).supportFragmentManager.fragments.firstNotNullOfOrNull { host ->
            host.childFragmentManager.primaryNavigationFragment
        }

    /** The editable Compose fields on screen with the text each holds, in layout order. */
    private fun fields(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            if (n.config.getOrNull(SemanticsActions.SetText) != null) out += n
            n.children.forEach(::walk)
        }
        fun view(v: View) {
            if (!v.isShown) return
            if (v is RootForTest) walk(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
        }
        view(activity.window.decorView)
        return out
    }

    /** Taps the item showing [text] without idling the screen afterwards. */
    private fun clickNow(activity: Activity, text: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        val root = (activity.window.decorView as ViewGroup).let { decor ->
            fun view(v: View): RootForTest? {
                if (v is RootForTest) return v
                if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it))?.let { return it } }
                return null
            }
            view(decor)
        } ?: return false
        var node = find(root.semanticsOwner.unmergedRootSemanticsNode)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        return node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: false
    }

    /** Taps the icon described as [description] (or its nearest clickable parent). */
    private fun tapDescribed(activity: Activity, description: String): Boolean {
        fun find(n: SemanticsNode): SemanticsNode? {
            if (n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true) return n
            n.children.forEach { child -> find(child)?.let { return it } }
            return null
        }
        fun view(v: View): SemanticsNode? {
            if (!v.isShown) return null
            if (v is RootForTest) find(v.semanticsOwner.unmergedRootSemanticsNode)?.let { return it }
            if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it))?.let { return it } }
            return null
        }
        var node = view(activity.window.decorView)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: return false
        action()
        AppDriver.idle()
        return true
    }

    private fun SemanticsNode.editText(): String = config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()

    private fun SemanticsNode.type(text: String) {
        config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        AppDriver.idle()
    }

    /** The paywall shows the reviews the stand-in serves (GET ratings). */
    @Test
    fun paywallShowsServedRatings() {
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        ShellDriver.open(activity, R.id.payWallFragment)
        assertTrue(ShellDriver.shows(activity, "Rated 4.8 by our members", 10_000))
    }

    /** Manage subscription reads the plan from the user record: a yearly member sees "Yearly" and the next payment. */
    @Test
    fun manageSubscriptionShowsPlanFromUserRecord() {
        val activity = ShellDriver.launchSignedIn {
            addProperty("user_membership", 1)
            addProperty("sub_end_at", 1_900_000_000L)
        }
        ShellDriver.open(activity, R.id.manageSubscriptionFragment)
        assertTrue(ShellDriver.shows(activity, "Yearly", 10_000))
        assertTrue(ShellDriver.shows(activity, "Your next payment is scheduled for:"))
    }

    /** Units: picking Lbs is saved in the user record on the server (update_preferences) and in the app's. */
    @Test
    fun weightUnitIsSavedToUserRecord() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.weightUnitSettingsFragment)
        assertTrue(ShellDriver.shows(activity, "Lbs"))
        assertTrue(ShellDriver.tap(activity, "Lbs"))
        assertTrue(AppDriver.waitUntil {
            member.getAsJsonObject("preferences")?.get("workout_weight_unit")?.asString == "lbs"
        })
        // and, once the screen takes taps again (saving done), the app keeps it in the signed-in user's record
        assertTrue(AppDriver.waitUntil { ShellDriver.enabled(activity, "Kg") })
        assertEquals("lbs", DataManager.getInstance().currentUser?.preferences?.workoutWeightUnit)
    }

    /** Delete account: status check, confirm, the account is gone from the server and the user is logged out. */
    @Test
    fun deleteAccountRemovesTheAccountAndLogsOut() {
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        ShellDriver.open(activity, R.id.cancelAndDeleteAccountFragment)
        val button = activity.findViewById<android.view.View>(R.id.btn_delete_account)
        assertTrue(button.performClick())
        assertTrue(AppDriver.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitUntil { BackendServer.data.getAsJsonArray("users").none { it.asJsonObject.get("id").asString == "1" } })
        assertTrue(AppDriver.waitUntil {
            ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && it.getButton(DialogInterface.BUTTON_NEUTRAL)?.text == "Ok" } == true
        })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val after = AppDriver.follow(activity)
        assertEquals(LoginActivity::class.java.name, after.javaClass.name)
        assertNull(DataManager.getInstance().currentUser)
    }

    /**
     * The paywall on a phone with no Play Store: restore finds nothing to restore, and loading the plans to buy gets
     * billing's unpaid answer, which the paywall tells (Google billing not connected); the user stays unpaid.
     */
    @Test
    fun paywallBuyAnswersUnpaidAndRestoreFindsNothing() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        ShellDriver.open(activity, R.id.payWallFragment)
        assertTrue(ShellDriver.tap(activity, "Restore purchases"))
        assertTrue(ShellDriver.shows(activity, "Restore Failed!", 10_000))
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.google_billing_disconnected), 10_000))
        assertEquals(4, member.get("user_membership").asInt)
        assertFalse(member.has("play_purchase_token"))
    }

    /**
     * A lite member buys a single program from a paid program: the single-program paywall opens, billing answers
     * unpaid, so no payment intent is made (create_memberpress_intent follows a store purchase only), nothing is left
     * pending and the program stays locked.
     */
    @Test
    fun singleProgramPurchaseAnswersUnpaid() {
        val member = ShellDriver.seedMember()
        val owned = member.get("purchased_single_program_ids")?.deepCopy()
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        (activity as MainActivity).safeNavigateToId(
            R.id.viewProgramFragment, bundleOf("program_id" to "202", "ARG_PROGRAM_TAGS" to intArrayOf(ProgramTag.NORMAL.value))
        )
        assertTrue(ShellDriver.shows(activity, "Hypertrophy Split"))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, activity.getString(R.string.start_program)) })
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.payWallFragment })
        assertTrue(ShellDriver.shows(activity, "Hypertrophy Split"))
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.google_billing_disconnected), 10_000))
        assertEquals(PendingPurchaseState.NoPending, pendingPaymentState(activity))
        assertEquals(0, BackendServer.data.getAsJsonObject("shell").getAsJsonArray("payment_intents")?.size() ?: 0)
        assertEquals(owned, member.get("purchased_single_program_ids"))
    }

    /** After sign-in the app checks the store for unfinished purchases: with billing unpaid nothing is pending or linked. */
    @Test
    fun backgroundPurchaseCheckFindsNothingPending() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn { addProperty("user_membership", 4) }
        assertTrue(AppDriver.waitUntil { pendingPaymentState(activity) == PendingPurchaseState.NoPending })
        assertFalse(member.has("store_transactions"))
        assertEquals(4, member.get("user_membership").asInt)
    }

    /** The settings hub: each item opens its screen, and the footer shows the app's version. */
    @Test
    fun settingsHubItemsOpenTheirScreens() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.settingsFragment)
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        assertTrue(ShellDriver.shows(activity, "Version $version"))
        val items = listOf(
            R.string.profile to R.id.accountSettingsFragment,
            R.string.manage_subscription to R.id.manageSubscriptionFragment,
            R.string.notification_settings to R.id.notificationSettingsFragment,
            R.string.subscriptions to R.id.subscriptionsFragment,
            R.string.workout_log to R.id.workoutLogSettingsFragment,
            R.string.units to R.id.weightUnitSettingsFragment,
            R.string.appearance to R.id.appearanceSettingsFragment,
            R.string.faqs to R.id.FAQsFragment,
        )
        for ((title, screen) in items) {
            assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.settingsFragment })
            assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, activity.getString(title)) })
            assertTrue(activity.getString(title), AppDriver.waitUntil { ShellDriver.destination(activity) == screen })
            (activity as MainActivity).navController?.popBackStack()
            AppDriver.idle()
        }
    }

    /** Profile: a new display name, bio and password are saved on the server (user_profile) and in the app's user. */
    @Test
    fun profileEditSavesNameBioAndPassword() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.accountSettingsFragment)
        // the form is filled from the cached user, then from the server's (user_profile): edit once that is in
        val model = ViewModelProvider(currentScreen(activity)!!)[ProfileSettingsViewModel::class.java]
        assertTrue(AppDriver.waitUntil { !model.uiState.value.isLoadingProfile && fields(activity).any { it.editText() == "Alex" } })
        val all = fields(activity)
        val displayName = all.indexOfFirst { it.editText() == "Alex" }
        all[displayName].type("Alex Lifts")
        fields(activity)[displayName + 2].type("Training for my first meet.")
        fields(activity).single { it.config.contains(SemanticsProperties.Password) }.type("NewSecret123")
        assertTrue(ShellDriver.tap(activity, activity.getString(R.string.save)))
        assertTrue(AppDriver.waitUntil(10_000) { member.get("display_name").asString == "Alex Lifts" })
        assertEquals("Training for my first meet.", member.get("description").asString)
        assertEquals(AuthHandlers.sha256("NewSecret123"), member.get("password_sha256").asString)
        assertTrue(AppDriver.waitUntil { DataManager.getInstance().currentUser?.displayName == "Alex Lifts" })
    }

    /** Profile's account settings: a letter typed at the end of the name leaves the form's cursor after it. */
    @Test
    fun accountSettingsNameKeepsCursorAfterTyping() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.profileFragment)
        val profile = ShellDriver.fragments(activity).first { it is ProfileFragment }
        val model = ViewModelProvider(profile)[AccountSettingsViewModel::class.java]
        val name = profile.requireView().findViewById<EditText>(R.id.name_edit_text)
        assertTrue(AppDriver.waitUntil { !model.uiState.value.isLoadingProfile && name.text.isNotEmpty() })
        name.append("x")
        AppDriver.idle()
        assertEquals(TextRange(name.text.length), model.uiState.value.name.selection)
    }

    /** Profile's account settings: a new e-mail typed stays in the form when another field changes. */
    @Test
    fun accountSettingsEmailEditIsKept() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.profileFragment)
        val profile = ShellDriver.fragments(activity).first { it is ProfileFragment }
        val model = ViewModelProvider(profile)[AccountSettingsViewModel::class.java]
        val email = profile.requireView().findViewById<EditText>(R.id.email_edit_text)
        assertTrue(AppDriver.waitUntil { !model.uiState.value.isLoadingProfile && email.text.isNotEmpty() })
        email.setText("alex.new@example.com")
        profile.requireView().findViewById<EditText>(R.id.website_edit_text).append("x")
        AppDriver.idle()
        assertEquals("alex.new@example.com", email.text.toString())
    }

    /** Profile's account settings: a profile reply without data (user_profile) ends the loading. */
    @Test
    fun accountSettingsStopsLoadingOnProfileReplyWithoutData() {
        val activity = ShellDriver.launchSignedIn()
        val answered = AtomicBoolean(false)
        val gate: (backend.Request) -> backend.Response? = { request ->
            if (request.param("action") != "user_profile") null
            else BackendServer.ok(JsonObject().apply { addProperty("success", 1) }).also { answered.set(true) }
        }
        BackendServer.gates.add(gate)
        try {
            ShellDriver.open(activity, R.id.profileFragment)
            val profile = ShellDriver.fragments(activity).first { it is ProfileFragment }
            assertTrue(AppDriver.waitUntil(10_000) { answered.get() })
            val loading = profile.requireView().findViewById<View>(R.id.loading_profile_data)
            assertTrue(AppDriver.waitUntil { !loading.isShown })
        } finally {
            BackendServer.gates.remove(gate)
        }
    }

    /** Profile's tabs: the Preferences page, left for far tabs and opened again, still saves the rest timer switched off (update_preferences). */
    @Test
    fun profilePreferencesPageSavesAfterOpenedAgain() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.profileFragment)
        val tabs = activity.findViewById<TabLayout>(R.id.profile_tab_layout)
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        for (position in listOf(3, 5, 0, 3)) {
            tabs.getTabAt(position)!!.view.performClick()
            assertTrue(AppDriver.waitUntil { pager.currentItem == position && pager.scrollState == ViewPager2.SCROLL_STATE_IDLE })
        }
        val page = ShellDriver.fragments(activity).single { it is PreferencesFragment && it.isResumed }
        page.requireView().findViewById<ToggleButton>(R.id.toggle_timer).performClick()
        assertTrue(AppDriver.waitUntil { member.getAsJsonObject("preferences")?.get("workout_rest_timer")?.asInt == 0 })
    }

    /** Workout log: switching the rest timer off is saved in the user record on the server (update_preferences) and in the app's. */
    @Test
    fun restTimerSwitchIsSavedToUserRecord() {
        val member = ShellDriver.seedMember()
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.workoutLogSettingsFragment)
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.rest_period_timers)))
        assertTrue(AppDriver.waitUntil { ShellDriver.tap(activity, activity.getString(R.string.rest_period_timers)) })
        assertTrue(AppDriver.waitUntil { member.getAsJsonObject("preferences")?.get("workout_rest_timer")?.asInt == 0 })
        assertTrue(AppDriver.waitUntil { DataManager.getInstance().currentUser?.preferences?.workoutRestTimer == 0 })
    }

    /** Notification toggles: tapping a setting switches it on the screen (the settings are kept on the screen only). */
    @Test
    fun notificationTogglesSwitchOnScreen() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.notificationSettingsFragment)
        assertTrue(ShellDriver.shows(activity, "Check In"))
        val model = ViewModelProvider(currentScreen(activity)!!)[NotificationSettingsViewModelV2::class.java]
        fun checked(name: String) = model.uiData.value.sections.flatMap { it.items }.first { it.name == name }.isChecked
        val before = checked("Check In")
        assertTrue(ShellDriver.tap(activity, "Check In"))
        assertTrue(AppDriver.waitUntil { checked("Check In") != before })
        assertEquals(false, checked("New videos"))
    }

    /**
     * Appearance: picking Dark, then System, sets the app-wide night mode. (Changing it makes AppCompat recreate the
     * activities, which the test host can't do, so the taps are not followed by idling the screen.)
     */
    @Test
    fun appearanceSetsNightMode() {
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.appearanceSettingsFragment)
        assertTrue(ShellDriver.shows(activity, activity.getString(R.string.dark)))
        assertTrue(clickNow(activity, activity.getString(R.string.dark)))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(clickNow(activity, activity.getString(R.string.system)))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    /**
     * Subscriptions: the forums the user follows (get_subscriprion_list), unsubscribing one (subscription), the topics
     * followed, and unsubscribing a hashtag (tag_subscription).
     */
    @Test
    fun forumAndHashtagSubscriptions() {
        val activity = ShellDriver.launchSignedIn()
        val forums = BackendServer.data.getAsJsonObject("forum").getAsJsonObject("subscribed_forums").getAsJsonArray("1")
        val tags = BackendServer.data.getAsJsonObject("forum").getAsJsonObject("subscribed_tags").getAsJsonArray("1")
        ShellDriver.open(activity, R.id.subscriptionsFragment)
        assertTrue(ShellDriver.shows(activity, "General"))
        assertTrue(ShellDriver.tap(activity, "Unsubscribe"))
        assertTrue(AppDriver.waitUntil { forums.size() == 1 })
        assertTrue(ShellDriver.tap(activity, activity.getString(R.string.topics)))
        assertTrue(ShellDriver.shows(activity, "Sunday meal prep ideas"))
        assertTrue(ShellDriver.tap(activity, activity.getString(R.string.hashtags)))
        assertTrue(ShellDriver.shows(activity, "#mealprep"))
        assertTrue(AppDriver.waitUntil { tapDescribed(activity, activity.getString(R.string.unsubscribe)) })
        assertTrue(AppDriver.waitUntil { tags.size() == 0 })
    }

    /** Profile's subscriptions list of followed topics: a row shows the topic's title and its bell unfollows it (subscription). */
    @Test
    fun topicSubscriptionRowShowsTitleAndUnfollows() {
        val activity = ShellDriver.launchSignedIn()
        val topics = BackendServer.data.getAsJsonObject("forum").getAsJsonObject("subscribed_topics").getAsJsonArray("1")
        // no screen lists topics with this adapter yet: a subscriptions tab hosts it, as the profile's pager does
        val tab = SubscriptionsTabFragment().also { (activity as MainActivity).supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        val topic = Gson().fromJson("""{"id":1003,"title":"Sunday meal prep ideas","subscribed":true}""", Topic::class.java)
        val adapter = SubscriptionsAdapter(topics = listOf(topic), controller = tab, type = 1)
        val row = adapter.onCreateViewHolder(FrameLayout(activity), 0).also { adapter.onBindViewHolder(it, 0) }.itemView
        assertEquals("Sunday meal prep ideas", row.findViewById<TextView>(R.id.forum_name).text.toString())
        assertTrue(row.findViewById<View>(R.id.subscription_button).performClick())
        assertTrue(AppDriver.waitUntil(10_000) { topics.none { it.asString == "1003" } })
    }
}
