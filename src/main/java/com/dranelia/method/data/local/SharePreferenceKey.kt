/*
 * Holds constant keys under which preference flags are stored. Changing a value means anything
 * saved under the old key is no longer read.
 */
package com.dranelia.method.data.local

object SharePreferenceKey {
    const val KEY_NOT_ASK_AGAIN_REST_TIMER = "did ask to cancel timer feature"
    const val KEY_NOT_REQUEST_NOTIFICATION_FOR_WORKOUT_TIMER = "KEY_NOT_REQUEST_NOTIFICATION_FOR_WORKOUT_TIMER"
    const val KEY_NOT_REQUEST_NOTIFICATION_FOR_APP = "KEY_NOT_REQUEST_NOTIFICATION_FOR_APP"
}
