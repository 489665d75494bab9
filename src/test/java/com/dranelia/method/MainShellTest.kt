package com.dranelia.method

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.service.workout.WorkoutTimerService
import java.time.Duration
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.ui.workout.workoutLog.LogWorkoutFragment
import java.io.File
import kotlinx.serialization.json.Json
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.KEY_EXTRA_NOTIFICATION
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.valterel.nutrition_planner.utils.DietDataManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen shell: each test starts at the launcher (or MainActivity, as a push tap does). */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** Ends the test's screens; leaves the stand-in's users as seeded for the test classes that run after these. */
    @After
    fun restoreStandIn() {
        AppDriver.closeAll()
        ShellDriver.reset()
        BackendServer.data.getAsJsonObject("shell").remove("min_app_version")
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("custom_alert_popup" to ""))
        DraneliaUpgradeVersionEvent.clearEventUpgradeVersion()
    }

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /** A stored session opens MainActivity on the dashboard (the main nav graph's start). */
    @Test
    fun signedInStartOpensDashboard() {
        val activity = ShellDriver.launchSignedIn()
        assertTrue("reached ${activity.javaClass.name}", activity is MainActivity)
        assertTrue(AppDriver.waitUntil { ShellDriver.destination(activity) == R.id.DashboardFragment })
    }

    /** Log out from the settings hub: the session is gone, the device key is cleared, the login screen opens. */
    @Test
    fun logOutFromSettings() {
        val member = ShellDriver.seedMember { addProperty("device_key", "device-before-logout") }
        val activity = ShellDriver.launchSignedIn()
        ShellDriver.open(activity, R.id.settingsFragment)
        assertTrue(ShellDriver.shows(activity, "Log out"))
        assertTrue(ShellDriver.tap(activity, "Log out"))
        val after = AppDriver.follow(activity)
        assertEquals(LoginActivity::class.java.name, after.javaClass.name)
        assertNull(DataManager.getInstance().currentUser)
        assertTrue(AppDriver.waitUntil { !member.has("device_key") })
    }

    /** Log out clears what the app stored for the member (here its cached diet goal); the fingerprint sign-in's saved credentials stay. */
    @Test
    fun logOutClearsStoredData() {
        val activity = ShellDriver.launchSignedIn()
        DietDataManager.instance.saveJson("""{"goal":"Fat loss"}""", "currentGoal")
        DataManager.getInstance().saveCurrentUserCredentials("member@example.com", "sealed-password")
        ShellDriver.open(activity, R.id.settingsFragment)
        assertTrue(ShellDriver.tap(activity, "Log out"))
        assertEquals(LoginActivity::class.java.name, AppDriver.follow(activity).javaClass.name)
        assertNull(DietDataManager.instance.getJson("currentGoal"))
        assertEquals("sealed-password", DataManager.getInstance().getCurrentUserCredentials("member@example.com"))
    }

    /**
     * An old app's stored user (kCurrentUser, no current one): at start its key is swapped for a new one (replace_token)
     * before the first requests, and the dashboard opens signed in with the new key.
     */
    @Test
    fun oldStoredUserStaysSignedInWithANewKey() {
        DataManager.getInstance().logoutUser() // as on a first start after the update: no current user, no key in memory
        val member = ShellDriver.seedMember { addProperty("auth_key", "old-app-key") }
        app.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("kCurrentUser", member.deepCopy().apply { remove("password_sha256") }.toString()).commit()
        val activity = AppDriver.launch()
        assertEquals(MainActivity::class.java.name, activity.javaClass.name)
        // the workouts tab loaded for this member (it has no program yet): its requests were signed
        assertTrue(ShellDriver.shows(activity, "Choose a program below", 10_000))
        val newKey = member.get("auth_key").asString
        assertTrue(newKey != "old-app-key")
        assertEquals(newKey, DataManager.getInstance().currentUser?.authKey)
        assertEquals(R.id.DashboardFragment, ShellDriver.destination(activity))
        assertTrue(!activity.isFinishing)
    }

    /** A stored session whose key the server no longer knows: the 401 logs the user out to the login screen. */
    @Test
    fun serverRejectsSessionLogsOut() {
        ShellDriver.signIn()
        ShellDriver.seedMember { addProperty("auth_key", "replaced-on-another-device") }
        val after = AppDriver.launch()
        assertEquals(LoginActivity::class.java.name, after.javaClass.name)
        assertNull(DataManager.getInstance().currentUser)
    }

    /** A tapped "open_url" push opens its link; a "popup" push shows its text in the app's dialog. */
    @Test
    fun pushNotificationTapsOpenTheirScreen() {
        ShellDriver.signIn()
        val url = "https://app.example/news/summer-challenge"
        val openUrl = Intent(ApplicationProvider.getApplicationContext<App>(), MainActivity::class.java)
            .putExtra(KEY_EXTRA_NOTIFICATION, """{"category":"open_url","web_url":"$url"}""")
        val controller = AppDriver.started(Robolectric.buildActivity(MainActivity::class.java, openUrl)).setup()
        val activity = controller.get()
        AppDriver.idle()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        assertEquals(url, started?.dataString)

        val popup = Intent(activity, MainActivity::class.java)
            .putExtra(KEY_EXTRA_NOTIFICATION, """{"category":"popup","full_text":"The gym app is updated: new programs inside."}""")
        controller.newIntent(popup)
        assertTrue(ShellDriver.shows(activity, "The gym app is updated: new programs inside."))
    }

    /** After sign-in the device registers for push: its FCM token reaches the server, the app joins "all_users". */
    @Test
    @Config(shadows = [ShadowFirebaseMessaging::class], instrumentedPackages = ["com.google.firebase.messaging"])
    fun signedInDeviceRegistersForPush() {
        ShadowFirebaseMessaging.topics.clear()
        val member = ShellDriver.seedMember { remove("device_key") }
        ShellDriver.launchSignedIn()
        assertTrue(AppDriver.waitUntil(10_000) { member.get("device_key")?.asString == ShadowFirebaseMessaging.TOKEN })
        assertTrue(AppDriver.waitUntil { "all_users" in ShadowFirebaseMessaging.topics })
    }

    /** A maintenance alert published in remote config (custom_alert_popup, now within its dates) pops up on start. */
    @Test
    fun maintenanceAlertFromRemoteConfigPopsUp() {
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        val alert = JsonObject().apply {
            addProperty("title", "Scheduled maintenance")
            addProperty("message", "Workouts can't be saved for an hour tonight.")
            addProperty("start_date", utc.format(now - 3_600_000))
            addProperty("end_date", utc.format(now + 3_600_000))
            addProperty("replacement_date", utc.format(now + 7_200_000))
            add("buttons", JsonArray().apply { add("OK") })
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("custom_alert_popup" to alert.toString()))
        val activity = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(activity, "Workouts can't be saved for an hour tonight.", 10_000))
    }

    /** An alert published before its start pops up when the app opens again after its start (same message). */
    @Test
    fun maintenanceAlertPublishedEarlyPopsUpOnceItsWindowOpens() {
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        fun publish(start: Long) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("custom_alert_popup" to JsonObject().apply {
            addProperty("title", "Scheduled maintenance")
            addProperty("message", "Workouts can't be saved for an hour tonight.")
            addProperty("start_date", utc.format(start))
            addProperty("end_date", utc.format(now + 3_600_000))
            addProperty("replacement_date", utc.format(now + 7_200_000))
            add("buttons", JsonArray().apply { add("OK") })
        }.toString()))
        publish(now + 1_800_000)
        val first = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(first, "Choose a program below", 10_000))
        assertTrue(!ShellDriver.shows(first, "Workouts can't be saved for an hour tonight.", 1_000))
        publish(now - 60_000) // its start now passed: the window is open, the message the same
        val activity = AppDriver.launch()
        assertTrue(ShellDriver.shows(activity, "Workouts can't be saved for an hour tonight.", 10_000))
    }

    /** The server no longer serves this app version (answer 700): the force-upgrade dialog shows on the main screen. */
    @Test
    fun serverAnswer700AsksForAnUpgrade() {
        BackendServer.data.getAsJsonObject("shell").addProperty("min_app_version", 99)
        val activity = ShellDriver.launchSignedIn()
        assertTrue(ShellDriver.shows(activity, "New Update Available", 10_000))
        assertTrue(ShellDriver.shows(activity, "Go to Play Store"))
    }

    /** A tapped "rolling_program" push while the app is open: the dashboard switches to the new rolling phase. */
    @Test
    fun rollingProgramPushSwitchesToTheNewPhase() {
        val activity = ShellDriver.launchSignedIn()
        // the workouts tab has loaded (this member has no program yet): a switch is not dropped as "still loading"
        assertTrue(ShellDriver.shows(activity, "Choose a program below", 10_000))
        val push = Intent(activity, MainActivity::class.java)
            .putExtra(KEY_EXTRA_NOTIFICATION, """{"category":"rolling_program","program_id":"204","phase_id":"2041"}""")
        // the running MainActivity (single top) gets the tap
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(activity, push)
        assertTrue(ShellDriver.shows(activity, "Switching to new rolling phase", 10_000))
        assertEquals(R.id.DashboardFragment, ShellDriver.destination(activity))
    }

    /** The app-wide bus (SavedStateHandle): a bottom toast, then a custom dialog whose button hands back its bundle and closes it. */
    @Test
    fun appWideToastAndDialogShowOnMain() {
        val activity = ShellDriver.launchSignedIn() as MainActivity
        val bus = activity.viewModel.savedStateHandle
        val ui = AppToastAndDialogUseCase(app, bus)
        ui.showToast("Your workout was saved")
        assertTrue(ShellDriver.shows(activity, "Your workout was saved"))
        ui.showCommonDialog(
            title = "Rest day", message = "Take it easy today.", positiveBtnText = "Got it",
            clickEventKey = "shell-test-dialog", positiveClickBundle = bundleOf("answer" to "ok"),
        )
        assertTrue(ShellDriver.shows(activity, "Take it easy today."))
        assertTrue(ShellDriver.tap(activity, "Got it"))
        // a dialog sent while the closed one still fades out takes its place
        assertTrue(AppDriver.waitUntil { bus.get<Bundle>("event-app-custom-dialog") == null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        ui.showCommonDialog(title = "Well done", message = "Workout saved.", positiveBtnText = "Close", clickEventKey = "shell-test-dialog-2")
        assertTrue(ShellDriver.shows(activity, "Workout saved."))
        assertTrue(AppDriver.waitUntil { bus.get<Bundle>("shell-test-dialog")?.getString("answer") == "ok" })
        assertTrue(AppDriver.waitUntil { AppDriver.texts(activity).none { it.contains("Take it easy today.") } })
    }

    /** A workout left unfinished (the app closed mid-workout) is found in the cache at start: its log opens again. */
    @Test
    fun unfinishedWorkoutInTheCacheResumesAtStart() {
        val workout = Workout(workoutName = "Lower Body Strength", workoutId = "101", workoutPlanId = "1", workoutBlockId = "11")
        val cache = WorkoutToRestore(workout = workout, secondsTotal = 300, timeInMilliseconds = System.currentTimeMillis())
        File(app.cacheDir, "cache_performing_workout.preferences_pb").writeText(Json.encodeToString(WorkoutToRestore.serializer(), cache))
        val activity = ShellDriver.launchSignedIn() as MainActivity
        assertTrue(AppDriver.waitUntil(10_000) { ShellDriver.fragments(activity).any { it is LogWorkoutFragment && it.isAdded } })
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength"))
    }

    /**
     * The custom timers from a workout's exercise, each set up, played and run to its end (5 s lead-in, then the
     * timer) in the workout timer service, when its sheet closes: a 10 s countdown, an EMOM of 10 s rounds for 20 s,
     * a custom interval of 2 rounds of 10 s work and 5 s rest; then the EMOM again, paused in round 1 and moved on with
     * Next. The test host runs the service as Android does (a started intent reaches onStartCommand, a bind gets its
     * binder); its CountDownTimer runs on the clock.
     */
    @Test
    fun customTimersRunToCompletion() {
        val activity = ShellDriver.launchSignedIn() as MainActivity
        val service = Robolectric.buildService(WorkoutTimerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WorkoutTimerService::class.java), service.onBind(Intent(app, WorkoutTimerService::class.java))
        )
        var startId = 0
        fun runServices() {
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == WorkoutTimerService::class.java.name }
                .forEach { service.onStartCommand(it, 0, ++startId) }
        }
        ShellDriver.openProgramWorkout(activity)
        assertTrue(ShellDriver.shows(activity, "Barbell Back Squat", maxWaitMs = 10_000))
        activity.findViewById<View>(R.id.start_workout_button).performClick()
        assertTrue(AppDriver.waitUntil(10_000) { activity.findViewById<View>(R.id.custom_timer_button)?.isShown == true })

        /** Opens the timers, picks [timer], fills the fields (index -> value), plays, does [meanwhile]; returns the seconds it ran. */
        fun run(timer: Int, fields: Map<Int, String>, play: Int, runningTitle: Int, meanwhile: () -> Unit = {}): Long {
            activity.findViewById<View>(R.id.custom_timer_button).performClick()
            assertTrue(ShellDriver.shows(activity, app.getString(timer)))
            assertTrue(ShellDriver.tap(activity, app.getString(timer)))
            assertTrue(AppDriver.waitUntil { editables(activity).size > fields.keys.max() })
            fields.forEach { (index, value) ->
                editables(activity)[index].config[SemanticsActions.SetText].action!!(AnnotatedString(value))
                AppDriver.idle()
            }
            val started = startId
            assertTrue(AppDriver.waitUntil { tapDescribed(activity, app.getString(play)) })
            val from = SystemClock.uptimeMillis()
            assertTrue(AppDriver.waitUntil { runServices(); startId > started })
            val title = app.getString(runningTitle)
            assertTrue(ShellDriver.shows(activity, title))
            meanwhile()
            assertTrue(AppDriver.waitUntil(30_000) {
                runServices()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
                !AppDriver.texts(activity).contains(title)
            })
            return (SystemClock.uptimeMillis() - from) / 1000
        }
        assertTrue(run(R.string.select_timer_countdown_title, mapOf(1 to "10"), R.string.play_countdown_timer, R.string.countdown) >= 15)
        assertTrue(run(R.string.select_timer_emom_title, mapOf(1 to "10", 3 to "20"), R.string.play_countdown_timer, R.string.emom_timer_title) >= 25)
        assertTrue(run(R.string.custom_interval, mapOf(2 to "2", 4 to "10", 6 to "5"), R.string.play_custom_interval, R.string.custom_interval) >= 30)

        /** Lets the clock run, the timer service with it, until the screen shows all of [texts]. */
        fun runUntilShown(vararg texts: String) = AppDriver.waitUntil(30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            runServices()
            AppDriver.texts(activity).containsAll(texts.asList())
        }
        /** Taps the running EMOM's pause/play button: the middle of restart, pause/play and stop, under "Next phase". */
        fun tapPauseOrPlay() {
            Thread.sleep(250) // as a finger does: the button takes no second tap within its 200 ms press
            val nodes = allNodes(activity)
            val next = app.getString(R.string.next_phase)
            val after = nodes.drop(1 + nodes.indexOfLast { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(next) == true })
            after.filter { it.config.getOrNull(SemanticsActions.OnClick) != null }[1].config[SemanticsActions.OnClick].action!!()
            AppDriver.idle()
        }
        fun timeShown() = AppDriver.texts(activity).let { it[it.indexOf("Round 2") - 1] }
        // Paused in round 1, then Next: round 2 runs and shows as running, so its pause button stops its time there
        run(R.string.select_timer_emom_title, mapOf(1 to "10", 3 to "20"), R.string.play_countdown_timer, R.string.emom_timer_title) {
            assertTrue(runUntilShown("Round 1", "00:09"))
            tapPauseOrPlay()
            assertTrue(tapDescribed(activity, app.getString(R.string.next_phase)))
            assertTrue(runUntilShown("Round 2", "00:08"))
            tapPauseOrPlay()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val pausedAt = timeShown()
            repeat(12) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); runServices() }
            assertEquals(pausedAt, timeShown())
            tapPauseOrPlay()
        }
    }

    private fun semanticsRoots(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is RootForTest) out += v.semanticsOwner.unmergedRootSemanticsNode
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        AppDriver.windows(activity).forEach(::walk)
        return out
    }

    private fun allNodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun node(n: SemanticsNode) { out += n; n.children.forEach(::node) }
        semanticsRoots(activity).forEach(::node)
        return out
    }

    /** The text fields on screen (sheets included), in order. */
    private fun editables(activity: Activity): List<SemanticsNode> =
        allNodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    /** Taps the item described as [description] (an icon button), or its nearest clickable parent. */
    private fun tapDescribed(activity: Activity, description: String): Boolean {
        var node: SemanticsNode? = allNodes(activity).lastOrNull {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        val action = node?.config?.getOrNull(SemanticsActions.OnClick)?.action ?: return false
        action()
        AppDriver.idle()
        return true
    }
}
