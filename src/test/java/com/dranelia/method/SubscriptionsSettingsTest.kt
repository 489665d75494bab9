package com.dranelia.method

import android.content.DialogInterface
import backend.BackendServer
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.utils.DataManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** Issue 10, paywall, manage subscription and settings: each test starts at the launcher, signed in. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsSettingsTest {

    @Before
    fun resetStandIn() = ShellDriver.reset()

    /** Leaves the stand-in's users as seeded for the test classes that run after these (an account is deleted here). */
    @After
    fun restoreStandIn() = ShellDriver.reset()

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
}
