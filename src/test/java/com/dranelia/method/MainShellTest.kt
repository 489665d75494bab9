package com.dranelia.method

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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

/** Issue 4, the main screen shell: each test starts at the launcher (or MainActivity, as a push tap does). */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** Leaves the stand-in's users as seeded for the test classes that run after these. */
    @After
    fun restoreStandIn() {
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
        val controller = Robolectric.buildActivity(MainActivity::class.java, openUrl).setup()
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

    /** The app-wide bus (SavedStateHandle): a bottom toast, then a custom dialog whose button hands back its bundle. */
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
        assertTrue(AppDriver.waitUntil { bus.get<Bundle>("shell-test-dialog")?.getString("answer") == "ok" })
    }

    /** A workout left unfinished (the app closed mid-workout) is found in the cache at start: its log opens again. */
    @Test
    fun unfinishedWorkoutInTheCacheResumesAtStart() {
        val workout = Workout(workoutName = "Lower Body Strength", workoutId = "101", workoutPlanId = "1", workoutBlockId = "11")
        val cache = WorkoutToRestore(workout = workout, secondsTotal = 300, timeInMilliseconds = System.currentTimeMillis())
        File(app.cacheDir, "cache_performing_workout.preferences_pb").writeText(Json.encodeToString(WorkoutToRestore.serializer(), cache))
        val activity = ShellDriver.launchSignedIn() as MainActivity
        assertTrue(AppDriver.waitUntil(10_000) { fragments(activity).any { it is LogWorkoutFragment && it.isAdded } })
        assertTrue(ShellDriver.shows(activity, "Lower Body Strength"))
    }

    private fun fragments(activity: MainActivity): List<Fragment> {
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager)
    }
}
