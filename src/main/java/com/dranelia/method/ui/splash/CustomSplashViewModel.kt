/*
 * Chooses the screen that follows the splash once remote configuration and the stored-user check
 * have finished. onScreenCreated nests the steps: the migration config fetch comes first, then the
 * sign-in check, then the config preload, the maintenance alert fetch and checkLoginState.
 * checkLoginState runs on IO and sets keepSplashOnScreen to false on the main thread. It then
 * publishes Intro for a missing user, after storing any referral code from the link or the
 * first-launch clipboard, or Main carrying the push payload as JSON. resetStateNextScreen returns
 * uiState to StandBy.
 */
package com.dranelia.method.ui.splash

import android.content.Context
import android.content.ClipboardManager
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.common.dataHelper.extensions.launchOnMain
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orFalse
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.event.IReferralCodeAppEvent
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.NotificationMapper
import com.dranelia.method.ui.splash.uimodel.CustomSplashNextScreen
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Data store flag; once it is written as true, the clipboard is never read for a referral code
 * again.
 */
const val KEY_APP_OPENED_BEFORE = "KEY_APP_OPENED_BEFORE"

@HiltViewModel
class CustomSplashViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val referralCodeEvent: IReferralCodeAppEvent,
    private val userLogger: UserActivityLogger,
    private val appDataStore: AppDataStore,
    private val appLaunchUseCase: AppLaunchUseCase,
    @Named("Gson") lazyGson: Lazy<Gson>,
    lazyFirebaseRemoteManager: Lazy<FirebaseRemoteManager>,
    private val lazyNotificationMapper: Lazy<NotificationMapper>
) : ViewModel() {
    /**
     * Starts true and is set to false on the main thread once checkLoginState begins; nothing in
     * this class sets it back.
     */
    var keepSplashOnScreen = true

    /**
     * Both Lazy wrappers are resolved at construction, so both objects exist as soon as the view
     * model does.
     */
    private val maintenanceAlertUseCase: FirebaseRemoteManager = lazyFirebaseRemoteManager.get()
    private val gson: Gson = lazyGson.get()
    /**
     * Starts at StandBy; only checkLoginState moves it to Intro or Main.
     */
    private val _uiState = MutableStateFlow<CustomSplashNextScreen>(CustomSplashNextScreen.StandBy)
    val uiState: StateFlow<CustomSplashNextScreen> = _uiState.asStateFlow()

    /**
     * The callback runs after the migration fetch whether it succeeded or failed, and again after
     * each activated live update, which repeats the whole chain.
     */
    fun onScreenCreated(uri: Uri?, extras: Bundle?) {
        maintenanceAlertUseCase.fetchMigrationConfig {
            // An old app's stored user gets its key swapped first (replace_token), so the first
            // requests and the choice of the next screen read the new key.
            DataManager.getInstance().checkUserSignedIn {
                fetchCommonConfig()
                maintenanceAlertUseCase.fetchMaintenanceAlert()
                checkLoginState(uri, extras)
            }
        }
    }

    /**
     * A blank result, such as no link parameter and no clipboard match, leaves the referral event
     * untouched.
     */
    private suspend fun saveReferralCode(uri: Uri?) {
        val code = retrieveReferralCode(uri)
        if (code.isBlank()) return
        referralCodeEvent.setReferralCode(code)
    }

    /**
     * The link's "code" parameter wins, so a link carrying code=XY9 returns "XY9" without reading
     * the clipboard or setting the first-launch flag.
     */
    private suspend fun retrieveReferralCode(uri: Uri?): String {
        return uri?.getQueryParameter("code").orEmpty()
            .takeIf { it.isNotBlank() } ?: getReferralCodeFromClipboard()
    }

    // Only on the very first app launch, the clipboard is checked for a copied referral code.
    private suspend fun getReferralCodeFromClipboard(): String {
        // A missing value counts as false, so a fresh install goes on to read the clipboard.
        val hasOpenedAppBefore = appDataStore.getBooleanBy(KEY_APP_OPENED_BEFORE).firstOrNull().orFalse()
        if (hasOpenedAppBefore) return ""

        // The flag is written before the clipboard is read, so an empty or failed read still uses
        // up the single attempt.
        withRetry { appDataStore.writeBooleanWithKey(KEY_APP_OPENED_BEFORE, true) }
        val clipboardText = getClipboardText().takeIf { it.isNotBlank() } ?: return ""
        // Text without the prefix gives "": "dranelia_ref:AB12" gives "AB12", while "hello" gives
        // "".
        return clipboardText.substringAfter("dranelia_ref:", "")
    }

    private fun getClipboardText(): String {
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return ""
        val text = try {
            // Only the first clip item is read; an exception here, such as getItemAt on an empty
            // clip, is logged and yields "".
            clipboard.primaryClip?.getItemAt(0)?.text?.toString()
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return ""
        }
        return text.orEmpty()
    }

    private fun checkLoginState(uri: Uri?, extras: Bundle?) {
        viewModelScope.launch(Dispatchers.IO) {
            val user = DataManager.getInstance().currentUser
            // The splash is released before branching, so both outcomes release it.
            disableSplashOnScreenState()

            // A signed-out user has the code stored for later and goes to Intro; a signed-in user
            // only has it logged.
            if (user == null) {
                saveReferralCode(uri)
                return@launch _uiState.update { CustomSplashNextScreen.Intro }
            }

            // On a first launch this lookup also writes the clipboard flag.
            val referralCode = retrieveReferralCode(uri)
            userLogger.saveLog(user, referralCode)

            // The launch extras are mapped and then serialized, so the Main state carries a plain
            // JSON string.
            val notification = lazyNotificationMapper.get().fromBundle(extras)
            val notificationJson = gson.toJson(notification)
            _uiState.update {
                CustomSplashNextScreen.Main(
                    key = "push_notification",
                    notiDataJson = notificationJson,
                    uri = uri
                )
            }
        }
    }

    private fun fetchCommonConfig() {
        // The result is not awaited, so it never delays the choice of the next screen.
        appLaunchUseCase.fetchAllDataAndForget()
    }

    private fun disableSplashOnScreenState() {
        // Moves the write onto the main thread instead of making it from the IO coroutine that
        // calls this.
        viewModelScope.launchOnMain { keepSplashOnScreen = false }
    }

    fun resetStateNextScreen() {
        _uiState.update { CustomSplashNextScreen.StandBy }
    }
}
