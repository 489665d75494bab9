/*
 * Forwards host lifecycle events to AndroidPlayer: ON_RESUME calls resume, ON_PAUSE calls pause
 * and ON_DESTROY calls destroy. The other events are left empty.
 */
package com.dranelia.method.utils.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class PlayerLifecycleObserver(
    private val player: AndroidPlayer
) : LifecycleObserver {

    /**
     * A lifecycle registry replays the events the observer missed up to the host's current state,
     * so late registration still triggers resume.
     */
    fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Called each time the screen appears
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        player.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Called when the screen is hidden or destroyed
        player.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // destroy also cancels the player's coroutine scope, so the threshold counter cannot run
        // again afterwards.
        player.destroy()
    }
}
