/*
 * Drives the app from launch through a password sign-in, accepts the fingerprint offer and passes
 * the biometric prompt. It then checks that the stored credential is not the plain password. After
 * signing out, it signs in again with the fingerprint alone. The fake keystore and the biometric
 * manager shadow are set up before any screen opens. Each step waits with AppDriver.waitUntil for
 * the app's asynchronous answer before taking the next.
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
import com.dranelia.method.AuthUi.string
import com.dranelia.method.ui.auth.LoginActivity
import com.dranelia.method.ui.intro.activity.IntroActivity
import com.dranelia.method.utils.DataManager
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/** Fingerprint sign-in after a password sign-in (androidHelper/auth/BiometricHelper), from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowBiometricPromptWithCrypto::class])
class FingerprintSignInTest {

    private val seededEmail = "member@example.com"
    private val seededPassword = "Passw0rd!"

    /**
     * Each step asserts the activity type, so landing on the wrong screen fails with that screen's
     * class name.
     */
    private fun openLoginFromIntro(): Activity {
        val intro = AppDriver.launch()
        assertTrue("reached ${intro.javaClass.name}", intro is IntroActivity)
        assertTrue(AuthUi.waitAndTap(intro, string(R.string.login)))
        val login = AppDriver.follow(intro)
        assertTrue("reached ${login.javaClass.name}", login is LoginActivity)
        return login
    }

    @Test
    fun fingerprintOfferedAfterPasswordSignInThenSignsIn() {
        // the device's sensor is Robolectric's biometric shadows (the prompt's with its CryptoObject), its keystore a test stand-in
        FakeAndroidKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<App>()
        // Makes BiometricManager report strong biometrics as available, as a device with an
        // enrolled fingerprint would.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }

        // a password sign-in, then "yes" to the fingerprint offer and a recognised finger
        val login = openLoginFromIntro()
        login.findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
        login.findViewById<EditText>(R.id.email_edit_text).setText(seededEmail)
        login.findViewById<EditText>(R.id.password_edit_text).setText(seededPassword)
        login.findViewById<Button>(R.id.login_button).performClick()
        // Allows up to 10 s, because the offer appears only after the server answers the password
        // sign-in.
        assertTrue(AppDriver.waitUntil(10_000) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppDriver.waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        // The shadow ends the current prompt session as a success, through the CryptoObject-aware
        // shadow set in @Config.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Polled, because the credentials are written only after the prompt's success callback
        // runs.
        assertTrue(AppDriver.waitUntil { DataManager.instance.getCurrentUserCredentials(seededEmail) != null })
        // The check passes for any stored value except the plain password itself.
        assertTrue(DataManager.instance.getCurrentUserCredentials(seededEmail) != seededPassword)

        // signed out, the fingerprint alone signs in again: the stored password is decrypted and checked by the server
        DataManager.instance.logoutUser()
        assertNull(DataManager.instance.getCurrentUser())
        // The activity is built directly: after logout, the intro path is not needed to reach
        // login.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(AppDriver.waitUntil { again.findViewById<ImageButton>(R.id.fingerprint_button) != null })
        // The email is entered because the stored credentials were keyed by it above.
        again.findViewById<EditText>(R.id.email_edit_text).setText(seededEmail)
        again.findViewById<ImageButton>(R.id.fingerprint_button).performClick()
        assertTrue(AppDriver.waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Passes only once the signed-in user is the seeded member, within 10 s for the server
        // round trip.
        assertTrue(AppDriver.waitUntil(10_000) { DataManager.instance.getCurrentUser()?.userEmail == seededEmail })
    }
}
