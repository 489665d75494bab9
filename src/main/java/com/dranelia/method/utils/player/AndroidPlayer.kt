/*
 * Wraps a media3 ExoPlayer shown in a PlayerSurface and ties it to a Fragment's or Activity's
 * lifecycle through PlayerLifecycleObserver, which calls resume, pause and destroy. play builds
 * the player lazily in initPlayer, wires the speed and play/pause buttons, then feeds it a source
 * from MediaSourceBuilder. playFile instead builds a new player straight from a MediaItem with the
 * stock controller. saveState copies position, item index and play flag into fields before a pause
 * or release, and loadState pushes them back, so a released player can be rebuilt at the same
 * spot. A main-thread coroutine scope runs the watch-threshold poller and is cancelled only in
 * destroy.
 */
package com.dranelia.method.utils.player

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.Menu
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dranelia.method.R
import com.dranelia.method.common.compose.video.MediaSourceBuilder
import com.dranelia.method.log.printDebugStackTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Class that represents some common player functionality
 */
class AndroidPlayer(
    private var context: Context,
    val playerView: PlayerSurface,
    ownerFragment: Fragment? = null
) {

    /**
     * Created before init so the init block can register it; it forwards lifecycle events to this
     * instance.
     */
    private val lifecycleObserver = PlayerLifecycleObserver(this)
    /**
     * Runs on the main thread, where the player is built and used, so the poller may read it.
     * SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val playerScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Null until play or playFile builds it, and null again after releasePlayer; safe calls make
     * most methods do nothing meanwhile.
     */
    private var player: ExoPlayer? = null
    private var watchJob: Job? = null
    /**
     * Saved playback state, written by saveState and read by loadState, resume and
     * getCurrentPosition. The defaults mean the first item, at its start, paused.
     */
    private var playWhenReady = false
    private var currentMediaItemIndex = 0
    private var playbackPosition: Long = 0
    /**
     * Set by pause to whether playback had been requested just before it was forced off.
     */
    var isPlaying: Boolean = false
    /**
     * Found in the surface layout by initPlayer; stays null if only playFile has run, so
     * changePlayerIcon then does nothing.
     */
    private var exoPlay: ImageButton? = null
    /**
     * Last URI given to play or playFile, kept so resume can rebuild the player after a release.
     */
    private var currUri: Uri? = null

    init {
        // A given fragment's lifecycle wins; otherwise the context chain must lead to a
        // LifecycleOwner.
        if (ownerFragment != null) {
            lifecycleObserver.registerLifecycle(ownerFragment.lifecycle)
        } else {
            // Unwrap the context until the lifecycle owner is reached
            while (this.context !is LifecycleOwner) {
                this.context = (this.context as ContextWrapper).baseContext
            }
            // After the loop, this.context is the owner itself, so later player builders and the
            // speed popup use the unwrapped context.
            lifecycleObserver.registerLifecycle((this.context as LifecycleOwner).lifecycle)
        }
    }

    fun play(uri: Uri?, playWhenReady: Boolean = false) {
        // A null URI is ignored, leaving the current player and currUri untouched.
        if (uri == null) return
        this.currUri = uri
        // initPlayer reuses an existing player, so a second play call only swaps the source.
        initPlayer()
        preparePlayer(uri, playWhenReady)
    }

    fun playFile(uri: Uri?, playWhenReady: Boolean = false) {
        if (uri == null) return
        try {
            this.currUri = uri
            // Builds a new ExoPlayer on every call, without initPlayer's custom buttons, and loads
            // the URI as a plain MediaItem instead of going through MediaSourceBuilder.
            player = ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
                this.playWhenReady = playWhenReady
            }
            playerView.player = player
            playerView.setUseController(true)
        } catch (ex: Exception) {
            // If building or preparing throws, the error is logged and player keeps its previous
            // value.
            printDebugStackTrace(ex)
        }
    }

    /**
     * Takes the live position while a player exists, otherwise the position saved before release.
     * For example, no player and saved 42000 returns 42000.
     */
    fun getCurrentPosition(): Long = player?.currentPosition ?: playbackPosition

    /**
     * Stores the values first so they hold even with no player. With no player the safe call stops
     * before its arguments are read, so player!! is never reached. For example, (30000, false)
     * pauses at 30 s in the current item.
     */
    fun setCurrentPosition(position: Long, play: Boolean) {
        playbackPosition = position
        playWhenReady = play
        player?.playWhenReady = play
        player?.seekTo(player!!.currentMediaItemIndex, playbackPosition)
    }

    /**
     * Does nothing while no player exists, and listeners go away with a released player, so call
     * it after play.
     */
    fun addListener(listener: Player.Listener) {
        player?.addListener(listener)
    }

    private fun initPlayer() {
        if (player == null) {
            // Built once; loadState runs for both new and reused players.
            player = ExoPlayer.Builder(context).build()
            loadState()
            playerView.player = player

            // Views are looked up by id in the surface layout; if one is missing, its listener is
            // simply not set.
            val exoSpeed = playerView.findViewById<TextView>(R.id.exo_speed)
            exoPlay = playerView.findViewById<ImageButton>(R.id.exo_play)
            exoSpeed?.setOnClickListener {
                changeSpeed(exoSpeed)
            }

            exoPlay?.setOnClickListener {
                // Toggles on the player's live state, not on the isPlaying field.
                if (player?.isPlaying == true) player?.pause() else player?.play()
            }
        } else {
            loadState()
        }
    }

    /**
     * Does not read the player; the caller supplies the state to show.
     */
    fun changePlayerIcon(isPlaying: Boolean) {
        if (isPlaying) {
            exoPlay?.setImageResource(R.drawable.exo_legacy_controls_pause)
        } else {
            exoPlay?.setImageResource(R.drawable.exo_legacy_controls_play)
        }
    }

    private fun changeSpeed(exoSpeedView: TextView) {
        val popupMenu = PopupMenu(context, exoSpeedView)
        // Item ids 1 to 4 are mapped to speeds in the when below, and each item's order equals its
        // id, so the fastest speed is listed first.
        popupMenu.menu.add(Menu.NONE, 1, 1, "x2")
        popupMenu.menu.add(Menu.NONE, 2, 2, "x1.5")
        popupMenu.menu.add(Menu.NONE, 3, 3, "x1")
        popupMenu.menu.add(Menu.NONE, 4, 4, "x0.5")

        popupMenu.setOnMenuItemClickListener { item ->
            val selectedSpeed = when (item.itemId) {
                1 -> 2f
                2 -> 1.5f
                3 -> 1.0f
                4 -> 0.5f
                else -> 1.0f
            }
            exoSpeedView.text = item.title
            // Reads the surface's current player at click time, so it applies to whichever player
            // is attached.
            playerView.player?.playbackParameters = PlaybackParameters(selectedSpeed)
            // Returning true marks the click as handled.
            true
        }

        popupMenu.show()
    }

    private fun preparePlayer(uri: Uri, playWhenReady: Boolean = false) {
        // MediaSourceBuilder chooses the source for the URI; nothing here checks the scheme.
        val mediaSource = MediaSourceBuilder().build(uri)
        player?.apply {
            setMediaSource(mediaSource)
            prepare()
            // Inside apply, this is the ExoPlayer, so the parameter is copied onto the player and
            // not onto the field.
            this.playWhenReady = playWhenReady
        }
    }

    /**
     * With no player the fields keep their previous values, so a save after release does not wipe
     * the state.
     */
    private fun saveState() {
        player?.let {
            playbackPosition = it.currentPosition
            currentMediaItemIndex = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
        }
    }

    /**
     * Public so callers can reapply the saved item and position after play; it does nothing
     * without a player.
     */
    fun loadState() {
        player?.apply {
            playWhenReady = playWhenReady
            // For example, index 0 and 42000 puts playback 42 s into the first item.
            seekTo(currentMediaItemIndex, playbackPosition)
        }
    }

    private fun releasePlayer() {
        // The poller is cancelled first; once player is null it would also stop on its own.
        watchJob?.cancel()
        watchJob = null

        if (player != null) {
            // State is saved before stop and release so that resume can restore it.
            saveState()
            try {
                player?.stop()
                player?.release()
            } catch (ex: Exception) {
                printDebugStackTrace(ex)
            }
            // Cleared even when release threw, so the next play builds a new player.
            player = null
        }
    }

    fun destroy() {
        // Once the scope is cancelled, any later startWatchThresholdCounter launch is cancelled at
        // once.
        releasePlayer()
        playerScope.cancel()
    }

    /**
     * Sets an existing player to start as soon as it is ready.
     */
    fun start() {
        player?.playWhenReady = true
        player?.playbackState
        currUri ?: run { play(currUri) }
    }

    /**
     * Restores the saved play flag, rebuilds the player from currUri after a release, then seeks
     * to the saved position.
     */
    fun resume() {
        player?.playWhenReady = playWhenReady
        if (player == null) currUri?.let { play(it, playWhenReady) }
        loadState()
    }

    fun pause() {
        // Records whether playback had been requested, forces it off, then saves the state for
        // resume.
        isPlaying = player?.playWhenReady == true
        player?.playWhenReady = false
        player?.playbackState
        saveState()
    }

    /**
     * Releases the player but keeps currUri and the saved state so resume can rebuild it; unlike
     * destroy, it leaves the scope alive.
     */
    fun stop() {
        try {
            releasePlayer()
        } catch (ex: Exception) {
            printDebugStackTrace(ex)
        }
    }

    /**
     * Polls every 500 ms and fires the callback once, when the player is playing at or past
     * thresholdMs. For example, 30000 fires on the first check after 30 s of playback.
     */
    fun startWatchThresholdCounter(thresholdMs: Long, onThresholdReached: () -> Unit) {
        // Отменяем предыдущий таймер, если он был
        watchJob?.cancel()
        watchJob = playerScope.launch {
            while (isActive) {
                // Ends the loop once the player has been released.
                val currentPlayer = player ?: break
                try {
                    // Paused playback never fires, even past the threshold.
                    if (currentPlayer.isPlaying && currentPlayer.currentPosition >= thresholdMs) {
                        onThresholdReached()
                        break
                    }
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                    // Any error ends polling without firing the callback.
                    break
                }
                delay(500L)
            }
        }
    }
}
