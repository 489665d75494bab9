/*
 * Shows the splash screen, then sends the user to the next screen based on stored data and an
 * optional deep link. Along the way it refreshes a cached tutorial video URL, checks for in-app
 * updates, and signs in to Firebase anonymously. onCreate starts the video check, which runs in
 * the background, then sets up the update helper and runs the update check. It starts the
 * anonymous sign-in and routes last. The appUpdatesHelper field is shared by onCreate, checkUpdate
 * and onDestroy, so it must be created before either of the other two runs.
 */
package com.dranelia.method

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.bq.appupdateshelper.AppUpdateInfoResult
import com.bq.appupdateshelper.AppUpdateInfoResult.Availability.UNKNOWN
import com.bq.appupdateshelper.AppUpdateInfoResult.Availability.UPDATE_AVAILABLE
import com.bq.appupdateshelper.AppUpdateInfoResult.Availability.UPDATE_DOWNLOADED
import com.bq.appupdateshelper.AppUpdateInfoResult.Availability.UPDATE_IN_PROGRESS
import com.bq.appupdateshelper.AppUpdateInfoResult.Availability.UPDATE_NOT_AVAILABLE
import com.bq.appupdateshelper.AppUpdatesHelper
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SplashActivity : AppCompatActivity() {

    /**
     * Set in onCreate before checkUpdate uses it, and released in onDestroy; neither method may
     * run before onCreate assigns it.
     */
    private lateinit var appUpdatesHelper: AppUpdatesHelper
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Runs first; any fetch it starts finishes in the background after routing.
        checkIntroVideos()

        appUpdatesHelper = AppUpdatesHelper(this)
        // Listening starts here with an empty callback and is stopped in onDestroy.
        appUpdatesHelper.startListening { }

        checkUpdate()

        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance()
        // The result is only logged, and routing below does not wait for sign-in to finish.
        auth.signInAnonymously()
           .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "signInAnonymously:success")
                    auth.currentUser
                } else {
                    Log.w(TAG, "signInAnonymously:failure", task.exception)
                }
            }

        // handleIntent always starts another activity and calls finish, so the sign-in and update
        // callbacks above can arrive after this activity is finishing.
        handleIntent(intent)
    }

    /**
     * When this activity receives a new intent, routing runs again with that intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Every path starts exactly one activity and then finishes this one.
     */
    private fun handleIntent(intent: Intent?) {
        val action = intent?.action
        val data = intent?.data

        // This is a deep link only when the action is VIEW and the URI contains
        // "/upgrade-membership", ignoring case; other links take the normal route.
        if (Intent.ACTION_VIEW == action && data != null && data.toString().isNotEmpty() && data.toString().contains("/upgrade-membership", ignoreCase = true)) {
            // Handle the deep link
            Log.d("App Links", data.toString())

            // A missing user yields a null auth_key through ?., so a saved plan with no user also
            // opens FreeWorkoutLogActivity; in both branches the upgradeMembership extra is set.
            if(DataManager.getInstance().getCurrentWorkoutPlan(this) != null && DataManager.getInstance().getCurrentUser(this)?.auth_key == null){
                val mainIntent = Intent(this, FreeWorkoutLogActivity::class.java)
                mainIntent.putExtra("upgradeMembership", true);
                startActivity(mainIntent)
            } else {
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtra("upgradeMembership", true);
                startActivity(mainIntent)
            }

            finish()
        } else {
            // The checks run in order: with a plan but no auth_key, the free log opens; with no
            // plan and no auth_key, the login screen opens; with any auth_key, the main screen
            // opens.
            if(DataManager.getInstance().getCurrentWorkoutPlan(this) != null && DataManager.getInstance().getCurrentUser(this)?.auth_key == null){
                val mainIntent = Intent(this, FreeWorkoutLogActivity::class.java)
                startActivity(mainIntent)
            } else if (DataManager.getInstance().getCurrentUser(this)?.auth_key == null) {
                val mainIntent = Intent(this, LoginActivity::class.java)
                startActivity(mainIntent)
            } else {
                val mainIntent = Intent(this, MainActivity::class.java)
                startActivity(mainIntent)
            }
            finish()
        }
    }

    private fun checkUpdate() {
        // The result arrives in a callback, and each availability state maps to one action, which
        // is either logging, starting or resuming an immediate update, or completing a downloaded
        // one.
        appUpdatesHelper.getAppUpdateInfo { appUpdateInfoResult: AppUpdateInfoResult ->
                Log.d("TAG", "App update info: $appUpdateInfoResult")

                // The result was successfully fetched
                if (appUpdateInfoResult.isSuccessful) {
                    // What did the call say?
                    when (appUpdateInfoResult.updateAvailability!!) {
                        UNKNOWN -> showToLog("The state of the update is unknown!")
                        UPDATE_NOT_AVAILABLE -> showToLog("No update available!")
                        UPDATE_AVAILABLE -> {
                            showToLog("Update available!")

                            // Can we make the immediate update?
                            if (appUpdateInfoResult.canInstallImmediateUpdate()) {
                                showToLog("Can install immediate update!")

                                try {
                                    appUpdatesHelper.startImmediateUpdate(this)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                showToLog("Can not install immediate update!")
                            }
                        }

                        // An update that is already under way is resumed with the same
                        // immediate-update call.
                        UPDATE_IN_PROGRESS -> {
                            showToLog("Update in progress!")

                            // Resume the immediate update
                            try {
                                appUpdatesHelper.startImmediateUpdate(this)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // A downloaded update is installed without asking the user.
                        UPDATE_DOWNLOADED -> {
                            showToLog("Update downloaded!")

                            // Finish installing the downloaded update
                            appUpdatesHelper.completeUpdate()
                        }
                    }
                } else {
                    // On failure, only the exception message is logged.
                    val exception = appUpdateInfoResult.exception
                    showToLog("The update info could not be retrieved, cause: " + exception!!.message)
                }
            }
    }

    private fun showToLog(string: String) {
        Log.d("TAG", string)
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdatesHelper.stopListening()
    }

    /**
     * A fetch happens when no URL is cached, when the timestamp is missing or empty, when parsing
     * gives null, or when more than 24 hours have passed.
     */
    private fun checkIntroVideos(){
        if(DataManager.getInstance().getJson("WorkoutLogVideoTutorialUrl", applicationContext) == null){
            getIntroVideos()
        } else {
            val lastVideoTutorialUrlReloadTime = DataManager.getInstance().getJson("lastVideoTutorialUrlReloadTime", applicationContext)
            if(lastVideoTutorialUrlReloadTime == null || lastVideoTutorialUrlReloadTime!!.isEmpty()){
                getIntroVideos()
            } else {
                // This pattern must match the one getIntroVideos uses to write the timestamp.
                var formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

                val dateFrom = formatter.parse(lastVideoTutorialUrlReloadTime)
                if(dateFrom == null){
                    getIntroVideos()
                } else {
                    val dateTo = Date()

                    // Calculate time difference in milliseconds
                    val difference = dateTo.time - dateFrom.time

                    // Convert milliseconds to whole seconds, then to hours
                    val daysDifference = (difference / 1000).toDouble() / 3600

                    // For example, a difference of 90,000,000 ms becomes 90,000 s, which is 25.0
                    // hours; that is more than 24, so a fetch runs. Integer division first drops
                    // any leftover milliseconds.
                    if(daysDifference > 24){
                        getIntroVideos()
                    }
                }

            }
        }
    }

    private fun getIntroVideos(){
        val requestCallback: ApiClient.ApiRequestCallback = object : ApiClient.ApiRequestCallback {
            // The URL and timestamp are saved only when data.videos.workout_log exists; otherwise
            // the cache stays as it was, and the next launch tries again.
            override fun onResponse(response: ApiResponse?) {
                // Handle successful response e.g. 200
                if(response != null){
                    if(response.data.asJsonObject.has("videos")){
                        if(response.data.asJsonObject.getAsJsonObject("videos").has("workout_log")){
                            val tutorialUrl = response.data.asJsonObject.getAsJsonObject("videos").getAsJsonObject("workout_log").get("url").asString
                            DataManager.getInstance().saveJson(tutorialUrl, "WorkoutLogVideoTutorialUrl", applicationContext)

                            val now = Date()

                            // Get the formatter instance with the desired date format
                            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

                            // Format the date using the formatter
                            val formattedDate = formatter.format(now)

                            // The timestamp is saved after the URL, so checkIntroVideos measures
                            // the 24 hours from this moment.
                            DataManager.getInstance().saveJson(formattedDate, "lastVideoTutorialUrlReloadTime", applicationContext)
                        }
                    }
                    Log.d("API", response.data.toString())
                }
            }
            // Nothing is written on failure, so the conditions that led to this fetch still hold
            // on the next launch.
            override fun onFailure(failureCode: Int?, failureMsg: String?, response: ApiResponse) {
                // Log the failure message
                Log.d("API", failureMsg?: "")
            }
        }
        ApiClient.getIntroVideos(requestCallback)
    }

    companion object {
        /**
         * Used only for the Firebase sign-in logs; the update logs use the literal tag "TAG".
         */
        private const val TAG = "FirebaseAuth"
    }
}
