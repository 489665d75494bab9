package com.dranelia.method

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CopyOnWriteArraySet
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for Google Play services at the edge of Firebase messaging, which Robolectric lacks: the device's
 * registration token is [TOKEN] (as Play services would hand it out), and topic subscriptions are kept in [topics]
 * (as the FCM server would keep them). Everything above this edge (the app's token fetch, retries, callbacks) runs.
 * Use with @Config(shadows = [ShadowFirebaseMessaging::class], instrumentedPackages = ["com.google.firebase.messaging"]).
 */
@Implements(FirebaseMessaging::class)
class ShadowFirebaseMessaging {

    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    @Implementation
    fun subscribeToTopic(topic: String): Task<Void?> {
        topics += topic
        return Tasks.forResult(null)
    }

    @Implementation
    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        topics -= topic
        return Tasks.forResult(null)
    }

    companion object {
        const val TOKEN = "fcm-device-token-robolectric"
        val topics: MutableSet<String> = CopyOnWriteArraySet()
    }
}
