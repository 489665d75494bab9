/*
 * Fetches the FCM registration token once Firebase has at least one initialised app, and stores it
 * in both data managers and the view model. It then subscribes to the all_users topic and marks
 * the token as updated only from that subscription's completion callback.
 */
package com.dranelia.method

import com.valterel.nutrition_planner.utils.DietDataManager
import com.dranelia.method.utils.DataManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

fun MainActivity.fetchFirebaseToken(retry: Int) {
    if (FirebaseApp.getApps(this.applicationContext).isNotEmpty()) {
        // Returning early once the flag is set keeps repeat calls from fetching the token again.
        if (viewModel.isFirebaseTokenUpdated)
            return

        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.tag("Firebase").d("get token failed ${task.exception}")

                    // On failure, the retry count plus one is passed to updateFirebaseToken
                    // instead of being retried here.
                    updateFirebaseToken(retry + 1)

                    return@OnCompleteListener
                }

                // Store the new FCM registration token
                DataManager.fcmToken = task.result ?: ""
                DietDataManager.fcmToken = task.result ?: ""

                viewModel.updateFirebaseToken(task.result ?: "")
                Timber.tag("Firebase").d("get token success")

                //register topic
                subscribeFirebaseTopicWithRetry(
                    true,
                    "all_users",
                    1,
                ) {
                    viewModel.isFirebaseTokenUpdated = true
                }
            }
        )
    }
}
