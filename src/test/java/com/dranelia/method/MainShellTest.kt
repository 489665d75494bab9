package com.dranelia.method

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.KEY_EXTRA_NOTIFICATION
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

/** Issue 4, the main screen shell: each test starts at the launcher (or MainActivity, as a push tap does). */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** Leaves the stand-in's users as seeded for the test classes that run after these. */
    @After
    fun restoreStandIn() = ShellDriver.reset()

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
}
