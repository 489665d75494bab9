/*
 * Covers the app's sign-in paths end to end. Each test starts the app through AppDriver, either
 * with launch or with follow on an activity it builds itself, and drives the screens with AuthUi
 * taps and typing. It checks the result in two places: the user DataManager stores, and the JSON
 * users array in BackendServer.data. AppDriver.host reseeds that data and clears the app's
 * DataStore whenever a test's application differs from the last one seeded, so a user one test
 * signs up is absent in the next. Network replies, dialogs and navigation land on later looper
 * turns, which is why checks go through AppDriver.waitUntil rather than being read at once.
 */
package com.dranelia.method

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.google.gson.JsonObject
import com.dranelia.method.AuthUi.string
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.intro.activity.IntroActivity
import com.dranelia.method.utils.DataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/**
 * The start path and sign-in jobs, each from the app's launcher (no stored user) against the backend
 * stand-in: intro slides, sign-in, sign-up, forgot password and setting a new password from the emailed link.
 */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    /**
     * These must match an account in the data BackendServer.reseed restores. The sign-in test also
     * expects that account's auth key to be seed-member-auth-key.
     */
    private val seededEmail = "member@example.com"
    private val seededPassword = "Passw0rd!"

    /** Launcher -> intro; step 1 "Log in" opens the login screen. */
    private fun openLoginFromIntro(): Activity {
        // With no stored user the launcher ends on IntroActivity. The assert message names the
        // class actually reached, so a failure shows where the start path went instead.
        val intro = AppDriver.launch()
        assertTrue("reached ${intro.javaClass.name}", intro is IntroActivity)
        // The result of every AuthUi tap is asserted, so a test fails at the first step that did
        // not happen rather than at a later lookup.
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.login)))
        // follow picks up the activity the tap started and returns once 1.5 s pass with no further
        // start.
        val login = AppDriver.follow(intro)
        assertTrue("reached ${login.javaClass.name}", login is LoginActivity)
        // The form is waited for rather than read straight after the activity is created; the
        // screen holds its content in a nav host fragment, as termsOpenFromLogin shows.
        assertTrue(AppDriver.waitUntil { login.findViewById<EditText>(R.id.email_edit_text) != null })
        return login
    }

    @Test
    fun introSlidesLeadToSignUp() {
        val intro = AppDriver.launch()
        assertTrue(intro is IntroActivity)
        // 1 -> 2 -> 3 -> 41 -> 42 -> 43
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.get_started)))
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.continue_text)))
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.next)))
        // The next label recurs on several slides. Waiting for each slide's title makes each
        // following tap land on the slide the step list names.
        assertTrue(AppDriver.waitUntil { AuthUi.shows(intro, string(R.string.intro_step_41_title)) })
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.next)))
        assertTrue(AppDriver.waitUntil { AuthUi.shows(intro, string(R.string.intro_step_42_title)) })
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.next)))
        assertTrue(AppDriver.waitUntil { AuthUi.shows(intro, string(R.string.intro_step_43_title)) })
        // "Get started" on step 43 opens the login screen straight into sign-up
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.get_started)))
        val login = AppDriver.follow(intro)
        assertTrue("reached ${login.javaClass.name}", login is LoginActivity)
        // Finding the create_account text shows the login screen opened on sign-up, not on
        // sign-in.
        assertTrue(AppDriver.waitUntil { AuthUi.shows(login, string(R.string.create_account)) })
    }

    @Test
    fun signInChecksFieldsAndPassword() {
        val login = openLoginFromIntro()
        val email = login.findViewById<EditText>(R.id.email_edit_text)
        val password = login.findViewById<EditText>(R.id.password_edit_text)
        val loginButton = login.findViewById<Button>(R.id.login_button)

        // an empty field is flagged on the field, nothing is sent
        loginButton.performClick()
        // Runs the click's work on the main looper so any field error is set before it is read.
        AppDriver.idle()
        // Either field may hold the error, since both are empty here; the check only requires that
        // one was flagged.
        assertNotNull(email.error ?: password.error)

        // without the EULA accepted, a dialog asks for it and nothing is sent
        email.setText(seededEmail)
        password.setText(seededPassword)
        loginButton.performClick()
        assertTrue(AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog()?.dismiss()
        // No stored user shows the refused attempt saved nothing.
        assertNull(DataManager.instance.getCurrentUser())
        // Terms stay accepted for both attempts that follow.
        login.findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true

        // a wrong password is refused by the server and shown in a dialog
        email.setText(seededEmail)
        password.setText("wrong-password")
        loginButton.performClick()
        assertTrue(AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The refusal dialog alone is not enough: the check also confirms no user was stored.
        assertNull(DataManager.instance.getCurrentUser())
        ShadowDialog.getLatestDialog()?.dismiss()

        // the right password stores the user
        password.setText(seededPassword)
        loginButton.performClick()
        // Sign-in waits up to 10 s, double the default, since it makes a round trip to
        // BackendServer before DataManager stores the user.
        assertTrue(AppDriver.waitUntil(10_000) { DataManager.instance.getCurrentUser() != null })
        assertEquals(seededEmail, DataManager.instance.getCurrentUser()?.userEmail)
        // The auth key is checked through DataManager.authKey as well as through the user, because
        // later requests read it from there.
        assertEquals("seed-member-auth-key", DataManager.authKey)
    }

    @Test
    fun signUpCreatesTheUser() {
        val intro = AppDriver.launch()
        // straight to step 43 would take five taps; step 1's Login then Register reaches the same screen
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.login)))
        val login = AppDriver.follow(intro)
        assertTrue(AppDriver.waitUntil { login.findViewById<Button>(R.id.register_button) != null })
        login.findViewById<Button>(R.id.register_button).performClick()
        // Typing is by field index: 0 and 1 take the first and last name, and 2 and 3 both take
        // the same address.
        assertTrue(AppDriver.waitUntil { AuthUi.fieldCount(login) >= 4 })

        AuthUi.type(login, 0, "Sam")
        AuthUi.type(login, 1, "Newcomer")
        AuthUi.type(login, 2, "sam@example.com")
        AuthUi.type(login, 3, "sam@example.com")
        AuthUi.toggleFirst(login)
        assertTrue(AuthUi.tap(login, string(R.string.sign_up)))

        assertTrue(AppDriver.waitUntil(10_000) { AuthUi.backendUser("sam@example.com") != null })
        val created = AuthUi.backendUser("sam@example.com")!!
        // The server joins the first and last names into one name property.
        assertEquals("Sam Newcomer", created.get("name").asString)
        assertTrue(AppDriver.waitUntil(10_000) { DataManager.instance.getCurrentUser()?.userEmail == "sam@example.com" })
    }

    @Test
    fun referralCodeFromTheSplashLinkIsSentAtSignUp() {
        // This test builds the splash itself instead of calling launch, so it must call host to
        // get the server, Firebase and the service rules set up.
        AppDriver.host()
        // The code rides in the link's query. setClass pins the intent to the splash, so no intent
        // resolution is involved.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://fitness-app.example/?code=FRIEND42"))
            .setClass(ApplicationProvider.getApplicationContext(), com.dranelia.method.ui.splash.CustomSplashActivity::class.java)
        val intro = AppDriver.follow(Robolectric.buildActivity(com.dranelia.method.ui.splash.CustomSplashActivity::class.java, link).setup().get())
        assertTrue(intro is IntroActivity)
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.login)))
        val login = AppDriver.follow(intro)
        assertTrue(AppDriver.waitUntil { login.findViewById<Button>(R.id.register_button) != null })
        login.findViewById<Button>(R.id.register_button).performClick()
        // One field more than plain sign-up: the referral field appears when a code came in with
        // the link.
        assertTrue(AppDriver.waitUntil { AuthUi.fieldCount(login) >= 5 })
        // the referral field shows the code from the link
        assertTrue(AppDriver.waitUntil { AuthUi.shows(login, "FRIEND42") })

        AuthUi.type(login, 0, "Robin")
        AuthUi.type(login, 1, "Referred")
        AuthUi.type(login, 2, "robin@example.com")
        AuthUi.type(login, 3, "robin@example.com")
        AuthUi.toggleFirst(login)
        assertTrue(AuthUi.tap(login, string(R.string.sign_up)))

        assertTrue(AppDriver.waitUntil(10_000) { AuthUi.backendUser("robin@example.com") != null })
        // The server records the code on the new user as referred_by.
        assertEquals("FRIEND42", AuthUi.backendUser("robin@example.com")!!.get("referred_by").asString)
    }

    @Test
    fun termsOpenFromLogin() {
        // The cast gives access to supportFragmentManager, needed to find the nav host below.
        val login = openLoginFromIntro() as FragmentActivity
        // the checkbox beside the terms link reads as a label, not as its id
        assertTrue(AppDriver.texts(login).contains(string(R.string.i_agree_to)))
        assertTrue(AppDriver.texts(login).none { it == "Terms checkbox" })
        login.findViewById<TextView>(R.id.terms_button).performClick()
        val host = login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The destination id proves navigation happened; the title check after it proves the terms
        // screen rendered.
        assertTrue(AppDriver.waitUntil { host.navController.currentDestination?.id == R.id.termsFragment })
        assertTrue(AppDriver.waitUntil { AuthUi.shows(login, string(R.string.terms_and_conditions)) })
    }

    @Test
    fun forgotPasswordShowsCheckEmail() {
        val login = openLoginFromIntro()
        // The forgot-password form replaces the login form in the same activity, so the same
        // activity is searched for its submit button.
        login.findViewById<TextView>(R.id.reset_password_button).performClick()
        assertTrue(AppDriver.waitUntil { login.findViewById<Button>(R.id.submit_button) != null })
        login.findViewById<EditText>(R.id.email_edit_text).setText(seededEmail)
        login.findViewById<Button>(R.id.submit_button).performClick()

        assertTrue(AppDriver.waitUntil(10_000) { AuthUi.shows(login, string(R.string.check_your_email)) })
        // A reset request leaves a password_reset object on the user in the server's data.
        assertNotNull(AuthUi.backendUser(seededEmail)?.get("password_reset"))
    }

    @Test
    fun newPasswordFromTheEmailedLink() {
        // an account whose reset email was sent (as forgot_password records it)
        AppDriver.host()
        val email = "reset@example.com"
        // The account is only added when absent, so a second add can't put two users with one
        // email in the array.
        if (AuthUi.backendUser(email) == null) {
            BackendServer.data.getAsJsonArray("users").add(JsonObject().apply {
                addProperty("id", "900")
                addProperty("auth_key", "reset-user-key")
                addProperty("user_email", email)
                addProperty("user_membership", 4)
                add("password_reset", JsonObject().apply { addProperty("requested_at", System.currentTimeMillis()) })
            })
        }

        // the emailed link, tapped in a mail app, opens what the platform resolves it to: the login screen on "set a new password"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("${BuildConfig.BASE_PHP_SERVER}?action=reset_password"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager goes by the manifest's intent filters. This checks
        // that some activity in the app really claims the link.
        val target = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager
            .resolveActivity(link, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo
        assertNotNull("nothing takes the link", target)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(target!!.name) as Class<out Activity>
        // The intent gets the resolved class as its explicit target, with its data and category
        // kept. It is passed through started so host closes the activity when the next test
        // begins.
        val screen = AppDriver.started(Robolectric.buildActivity(type, link.setClassName(target.packageName, target.name))).setup().get()
        assertTrue(AppDriver.waitUntil { screen.findViewById<EditText>(R.id.confirm_password_edit_text) != null })
        // the screen's heading names what it asks for
        assertTrue(AppDriver.texts(screen).contains(string(R.string.new_password)))
        assertTrue(AppDriver.texts(screen).none { it == "Title" })
        // two different passwords are named as such, and nothing is sent
        screen.findViewById<EditText>(R.id.password_edit_text).setText("N3wSecret!")
        screen.findViewById<EditText>(R.id.confirm_password_edit_text).setText("N3wSecret?")
        screen.findViewById<Button>(R.id.submit_button).performClick()
        // Read straight after the click with no wait: the mismatch error is set within the click
        // itself.
        assertEquals("Passwords do not match", screen.findViewById<EditText>(R.id.confirm_password_edit_text).error?.toString())
        // No password_sha256 on the user shows the server stored no new password.
        assertNull(AuthUi.backendUser(email)?.get("password_sha256"))
        screen.findViewById<EditText>(R.id.password_edit_text).setText("N3wSecret!")
        screen.findViewById<EditText>(R.id.confirm_password_edit_text).setText("N3wSecret!")
        screen.findViewById<Button>(R.id.submit_button).performClick()

        // On success the server stores the password as password_sha256 and removes the pending
        // reset record.
        assertTrue(AppDriver.waitUntil(10_000) { AuthUi.backendUser(email)?.has("password_sha256") == true })
        assertNull(AuthUi.backendUser(email)?.get("password_reset"))
        // after success the user is back on the login screen
        assertTrue(AppDriver.waitUntil { screen.findViewById<EditText>(R.id.confirm_password_edit_text) == null })
        assertNotNull(screen.findViewById<Button>(R.id.login_button))
    }
}
