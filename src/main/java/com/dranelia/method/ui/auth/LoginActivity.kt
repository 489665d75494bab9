/*
 * Shows the login screen and starts its background work when created. It first applies the login
 * theme and edge-to-edge drawing, then reads sign-up and password-reset flags from the launching
 * intent and inflates the layout. Two coroutines tied to the STARTED state collect forced-upgrade
 * events and fetch migration config. A one-time Firebase topic unsubscribe is also started.
 */
package com.dranelia.method.ui.auth

import androidx.appcompat.app.AppCompatActivity

import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.valterel.nutrition_planner.extension.androidComponent.showDialogUpgradeVersion
import com.dranelia.method.R
import com.dranelia.method.ui.splash.FirebaseRemoteManager
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    /**
     * Read from the intent extra in onCreate and false when the extra is absent.
     */
    var moveToSignUp: Boolean = false

    /**
     * Set to true only when the launching URI has an action query parameter equal to
     * reset_password.
     */
    var moveToResetPassword: Boolean = false

    @Inject
    lateinit var firebaseRemoteManager: FirebaseRemoteManager

    @Inject
    lateinit var upgradeVersionEvent : DraneliaUpgradeVersionEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the inflated views pick it up.
        setUpTheme()

        moveToSignUp = intent.getBooleanExtra(MOVE_TO_SIGNUP_KEY, false)
        val deepLinkData = intent.data
        if (deepLinkData != null && deepLinkData.getQueryParameter("action") == "reset_password") {
            moveToResetPassword = true
        }
        // Later reads of this intent no longer see the sign-up request.
        intent.removeExtra(MOVE_TO_SIGNUP_KEY)

        setContentView(R.layout.activity_login)
        observeUpgradeVersionEvent()
        unsubscribeFirebaseTopic()
        fetchFirebaseRemoteConfig()
    }

    private fun unsubscribeFirebaseTopic() {
        val topic = "all_users"
        // The outcome is only logged and does not change the login flow.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener { task ->
            var msg = "Unsubscribed successfully!"
            if (!task.isSuccessful) {
                msg = "Unsubscribed failed!"
            }
            Timber.tag("Firebase").d("unsubscribe $topic - $msg")
        }

    }

    private fun observeUpgradeVersionEvent() {
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, so no dialog is shown while
            // the screen is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                upgradeVersionEvent.upgradeVersionEvent.collectLatest { it ->
                    it?.let { (isForceUpgrade, url) ->
                        if (isForceUpgrade) this@LoginActivity.showDialogUpgradeVersion(url)
                        // The event is cleared even when it is not forced, so a non-forced upgrade
                        // is dropped without a dialog.
                        upgradeVersionEvent.clearEventUpgradeVersion()
                    }
                }
            }
        }
    }

    private fun fetchFirebaseRemoteConfig() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The fetch runs again each time the activity returns to STARTED.
                firebaseRemoteManager.fetchMigrationConfig()
            }
        }
    }

    private fun setUpTheme() {
        setTheme(R.style.Theme_DraneliaMethod_Login)
        // API 35 and above use enableEdgeToEdge, while older versions call
        // setDecorFitsSystemWindows(false) so content draws behind the system bars.
        if (Build.VERSION.SDK_INT >= 35) {
            enableEdgeToEdge()
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    companion object {
        const val MOVE_TO_SIGNUP_KEY = "moveToSignUp"
    }

}
