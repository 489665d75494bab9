/*
 * Keeps a pool of ExoPlayer instances keyed by string, so list items can borrow a player, hand it
 * back and later resume where they stopped. acquire() returns the player already bound to a key.
 * Otherwise it binds a free or newly created player and seeks it to the position saved when that
 * key was last released. releasePlayer() stops the player, saves its position and puts it back on
 * the free list. pausePlayingPlayer() and resumePlayingPlayer() are a pair around lifecycle events
 * and share the list of players paused between them. hasActivePlayerState reports whether any key
 * currently holds a player.
 */
package com.dranelia.method.common.compose.video

import android.content.Context
import android.util.Size

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.dranelia.method.log.printDebugStackTrace

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import kotlin.math.max

class ExoPlayerPool(
    private val appContext: Context
) {
    /**
     * Players bound to a key such as "item 3" for index 3; a key holds at most one player, and
     * whether this map is empty drives hasActivePlayerState.
     */
    private val playingPlayers = hashMapOf<String, ExoPlayer>()
    private val freePlayers = mutableListOf<ExoPlayer>()

    /**
     * Last position in ms saved per key by releasePlayer(). It outlives the player it came from
     * and is not cleared by releaseAllPlayers().
     */
    private val trackPlayPositions = hashMapOf<String, Long>()

    /**
     * Filled by pausePlayingPlayer() and replayed by resumePlayingPlayer(); each pause call
     * replaces the whole list.
     */
    private val pausedPlayersByLifeCycleEvent = mutableListOf<ExoPlayer>()

    /**
     * Settings used only for players created later; initialize() overwrites them, and players
     * already built keep the settings they were made with.
     */
    private var isMute = true
    private var maxVideoSize = Size(1280, 720)

    private var isAllowedLowestBitRate: Boolean = false

    private val _hasActivePlayerState = MutableStateFlow(false)
    val hasActivePlayerState: StateFlow<Boolean> = _hasActivePlayerState.asStateFlow()

    // Players are only pre-created when the pool is still empty
    @Synchronized
    fun initialize(
        initialPlayerNumber: Int = 2,
        isMute: Boolean = true,
        maxVideoSize: Size = Size(1280, 720),
        isAllowedLowestBitRate: Boolean = true
    ) {
        this.isMute = isMute
        this.maxVideoSize = maxVideoSize
        this.isAllowedLowestBitRate = isAllowedLowestBitRate

        if (playingPlayers.isEmpty() && freePlayers.isEmpty()) {
            repeat(initialPlayerNumber) {
                ExoPlayerUtils.createExoPlayer(
                    context = appContext,
                    isMute = isMute,
                    maxVideoSize = maxVideoSize,
                    isAllowedLowestBitRate = isAllowedLowestBitRate
                )?.let { freePlayers.add(it) }
            }
        }
    }

    fun acquire(index: Int): ExoPlayer? {
        val key = "item $index"
        return acquire(key)
    }

    fun acquire(key: String): ExoPlayer? {
        playingPlayers[key]?.let { existingPlayer ->
            if (!existingPlayer.isReleased){
                manageActivePlayerState()
                return existingPlayer
            }
        }

        // Negative saved positions are clamped to 0, and a key that was never released starts at
        // 0.
        val initialPosition = max(trackPlayPositions[key] ?: 0L, 0L)

        // A free player that was already released is taken off the list here and not reused, so a
        // new one is created instead.
        val freePlayer = freePlayers.removeFirstOrNull()
        if (freePlayer != null && !freePlayer.isReleased) {
            freePlayer.seekTo(initialPosition)
            setNewPlayerBy(key, freePlayer)
            return freePlayer
        } else {
            // create new player
            val newPlayer =
                ExoPlayerUtils.createExoPlayer(
                    context = appContext,
                    isMute = isMute,
                    maxVideoSize = maxVideoSize,
                    isAllowedLowestBitRate = isAllowedLowestBitRate
                )
            newPlayer?.let { player ->
                player.seekTo(initialPosition)
                setNewPlayerBy(key, player)
            }
            return newPlayer
        }
    }

    private fun setNewPlayerBy(key: String, exoPlayer: ExoPlayer) {
        playingPlayers[key] = exoPlayer
        manageActivePlayerState()
    }

    /**
     * Pauses the players that are currently playing and keeps them, together with
     * the ended ones, so that resumePlayingPlayer() can play them again.
     */
    fun pausePlayingPlayer() {
        val pausedPlayers = mutableListOf<ExoPlayer>()
        playingPlayers.entries.forEach{ item ->
            item.value.apply {
                if (!isReleased){
                    // Only players that are actually playing are paused and kept. A player the
                    // user had paused is not kept, so resumePlayingPlayer() won't start it.
                    if (isPlaying && playbackState != Player.STATE_ENDED) {
                        this.pause()
                        pausedPlayers.add(this)
                    } else if (playbackState == Player.STATE_ENDED) {
                        pausedPlayers.add(this)
                    }
                }
            }
        }
        this.pausedPlayersByLifeCycleEvent.clear()
        this.pausedPlayersByLifeCycleEvent.addAll(pausedPlayers)
    }

    /**
     * Plays again the players kept by pausePlayingPlayer(); ended players are
     * moved to their end position first.
     */
    fun resumePlayingPlayer() {
        pausedPlayersByLifeCycleEvent.forEach { exoPlayer ->
            if (exoPlayer.playbackState != Player.STATE_ENDED) {
                exoPlayer.play()
            } else {
                exoPlayer.seekTo(exoPlayer.duration)
                exoPlayer.play()
            }
        }
    }

    fun releasePlayer(index: Int) {
        val key = "item $index"
        val player = playingPlayers.remove(key)
        // A key with no player returns early, so a second release of the same key does nothing.
        player?: return
        keepPlayingPosition(player, key)
        // stop() leaves the player usable for the next acquire(), unlike release().
        player.stop()
        freePlayers.add(player)

        manageActivePlayerState()
    }

    fun releasePlayer(key: String) {
        val player = playingPlayers.remove(key)
        player?: return
        keepPlayingPosition(player, key)
        player.stop()
        freePlayers.add(player)

        manageActivePlayerState()
    }

    /**
     * Publishes whether any player is currently in use.
     */
    private fun manageActivePlayerState() {
        _hasActivePlayerState.update { playingPlayers.isNotEmpty() }
    }

    private fun keepPlayingPosition(player: ExoPlayer, key: String) {
        // Example: with duration 10000 ms, position 9500 ms is within the last second, so 0 is
        // saved and the next acquire() starts from the beginning; position 4000 ms is saved as is.
        if (player.playbackState == Player.STATE_ENDED
            || player.currentPosition > player.duration - 1000L) {
            trackPlayPositions[key] = 0
        } else {
            trackPlayPositions[key] = player.currentPosition
        }
    }

    fun releaseAllPlayers() {
        // Each release is wrapped on its own, so one failing player doesn't stop the others from
        // being released.
        playingPlayers.values.forEach { exoPlayer ->
            try {
                exoPlayer.release()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }

        pausedPlayersByLifeCycleEvent.forEach { exoPlayer ->
            try {
                exoPlayer.release()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }

        playingPlayers.clear()
        // Publishes false now that no key holds a player.
        manageActivePlayerState()
        freePlayers.forEach { exoPlayer ->
            try {
                exoPlayer.release()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
        freePlayers.clear()
        pausedPlayersByLifeCycleEvent.clear()
    }
}
