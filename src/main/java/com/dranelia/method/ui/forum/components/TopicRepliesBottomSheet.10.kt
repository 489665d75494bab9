package com.dranelia.method.ui.forum.components

import android.view.LayoutInflater
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.video.ExoPlayerPool
import com.dranelia.method.common.compose.video.ExoPlayerUtils
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.forum.topic.components.AppStatePhoto

@Composable
private fun ReplyVideoItem(
    modifier: Modifier = Modifier,
    videoId: String,
    videoThumbnail: String,
    videoUrl: String,
    exoPlayerPool: ExoPlayerPool,
    listViewCoordinateProvider: () -> Rect
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    // Drives the replay button overlay, not the player view itself.
    var isPlayerVisible by remember {
        mutableStateOf(false)
    }
    val exoPlayerListener =
        remember {
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    // The replay button shows only after playback has ended; any other state hides
                    // it again.
                    isPlayerVisible = playbackState == Player.STATE_ENDED
                }
            }
        }
    val exoPlayer =
        remember {
            // The pool may hand back no player; the thumbnail branch below handles that. The
            // position is read before stop() so that the new source resumes where this pooled
            // player last stood.
            exoPlayerPool.acquire(videoId)?.apply {
                val position = this.currentPosition
                this.stop()
                this.clearMediaItems()
                ExoPlayerUtils.setNewMediaSourceFor(this, context, videoUrl)
                this.seekTo(position)
                prepare()
                this.addListener(exoPlayerListener)
            }
        }
    DisposableEffect(Unit) {
        onDispose {
            // Hands the player and its listener back to the pool when this item leaves
            // composition, even when no player was acquired.
            exoPlayerPool.releasePlayer(videoId, exoPlayer, exoPlayerListener)
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (exoPlayer != null) {
            AndroidView(
                factory = {
                    val view = LayoutInflater.from(context).inflate(R.layout.forum_player_view, null, false)
                    view.findViewById<PlayerView>(R.id.player_view).player = exoPlayer
                    view
                },
                modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .onGloballyPositioned(
                        remember(listViewCoordinateProvider, exoPlayer, density) {
                            // Plays the video only while enough of it is visible inside the list
                            { layoutCoordinates: LayoutCoordinates ->
                                val listViewCoordinates = listViewCoordinateProvider()
                                // Rect.Zero means the list bounds are not known yet, so playback
                                // is left as it is.
                                if (listViewCoordinates != Rect.Zero) {
                                    val selfCoordinates = layoutCoordinates.boundsInWindow()
                                    // A bottom edge matching the list's bottom means the item is
                                    // cut off there, so it pauses.
                                    if (selfCoordinates.bottom == listViewCoordinates.bottom) {
                                        exoPlayer.pause()
                                    } else if (selfCoordinates.top == listViewCoordinates.top && selfCoordinates.bottom < listViewCoordinates.bottom) {
                                        // Half of 150dp, e.g. 150px at a density of 2.0; an item
                                        // cut at the top keeps playing only while at least this
                                        // much of it shows.
                                        val minHeight = with(density) {
                                            150.dp.toPx() / 2
                                        }
                                        val height = selfCoordinates.bottom - selfCoordinates.top
                                        if (height >= minHeight) {
                                            exoPlayer.play()
                                        } else {
                                            exoPlayer.pause()
                                        }
                                    } else if (selfCoordinates.top > listViewCoordinates.top && selfCoordinates.bottom < listViewCoordinates.bottom) {
                                        exoPlayer.play()
                                    } else {
                                        exoPlayer.pause()
                                    }
                                }
                            }
                        }
                    )
            )
            AnimatedVisibility(
                visible = isPlayerVisible,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(
                    animationSpec = tween(
                        250
                    )
                ) + scaleIn(
                    animationSpec = tween(250)
                ),
                exit = fadeOut(
                    animationSpec = tween(
                        250
                    )
                ) + scaleOut(
                    animationSpec = tween(250)
                ),
                label = "transform_replay_video_button"
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play_large_app),
                    contentDescription = "",
                    modifier =
                    Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .singleClick(onClick = remember(exoPlayer) {
                            {
                                try {
                                    // Rewinds before play() so the replay starts from the
                                    // beginning; a failure is only logged, and the button stays
                                    // shown.
                                    exoPlayer.seekTo(0)
                                    exoPlayer.play()
                                } catch (e: Exception) {
                                    e.printDebugStackTrace()
                                }
                            }
                        })
                        .padding(12.dp)
                        .size(32.dp)
                )
            }
        } else {
            // Without a pooled player only the thumbnail is shown, with a smaller play icon that
            // has no click handler.
            AppStatePhoto(
                modifier,
                videoThumbnail,
                "",
                ContentScale.Crop,
                {},
                {}
            )
            Image(
                painter = painterResource(id = R.drawable.ic_play_large_app),
                contentDescription = "",
                modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(24.dp)
                    .clip(CircleShape)
            )
        }
    }
}
