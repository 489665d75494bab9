/*
 * Shows a video from a URI with a media player, with a spinner until setup is done. The first
 * effect builds and starts a player when the URI changes. Later effects seek it and stop it in
 * response to parameter changes. A disposable effect releases it, and the box shows the player
 * view only while a player exists.
 */
package com.dranelia.method.video_trimmer_compressor.components

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.log.printDebugStackTrace

@Composable
fun TrimVideoPlayer(
    modifier: Modifier,
    videoUri: Uri?,
    seekTo: Long = -1L,
    isStopVideo: Boolean = false,
    isDarkMode: Boolean,
    onResetStateStopPlayVideo: () -> Unit,
    onInitPlayerFailed: () -> Unit,
) {
    val context = LocalContext.current
    // Starts true and is set false once the first URI effect finishes, whether or not a player was
    // built. Nothing sets it back to true.
    val isLoading = remember { mutableStateOf(true) }
    val player = remember { mutableStateOf<ExoPlayer?>(null) }

    // Runs again whenever the URI changes. A null URI builds no player, so only the spinner is
    // removed.
    LaunchedEffect(videoUri) {
        videoUri?.let {
            try {
                player.value = ExoPlayer.Builder(context).build().apply {
                    setMediaItem(MediaItem.fromUri(it))
                    prepare()
                    playWhenReady = true
                }
            } catch (e: Exception) {
                printDebugStackTrace(e)
                // The callback runs before the player state is cleared, so the view stays hidden
                // after a failed build.
                onInitPlayerFailed()
                player.value = null
            }
        }
        isLoading.value = false
    }

    LaunchedEffect(seekTo) {
        // Seeks only within 0 to the player's duration. With a 60000 ms video, 5000 seeks, while
        // the default -1 is skipped. An unknown duration is negative, which leaves the range
        // empty. The effect is keyed on the value, so asking for the same position twice seeks
        // only once.
        if (seekTo in 0..(player.value?.duration ?: 0)) {
            player.value?.seekTo(seekTo)
        }
    }

    LaunchedEffect(isStopVideo) {
        if (isStopVideo) {
            try {
                player.value?.stop()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
            // The parent is expected to reset the flag to false, so a later true changes the key
            // and stops playback again.
            onResetStateStopPlayVideo()
        }
    }

    // When the URI changes or the composable leaves, this releases the player held at that moment.
    DisposableEffect(videoUri) {
        onDispose {
            try {
                player.value?.release()
            } catch (e: Exception) {
                printDebugStackTrace(e)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(32.dp),
                color = if (isDarkMode) darkColorScheme.primary else lightColorScheme.primary,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round
            )
        }
        // The view is added only once a player exists, so the factory never receives null.
        if (player.value != null) {
            AndroidView(
                factory = { ctx ->
                    PlayerView(ctx).apply {
                        // The factory runs once and sets the first player; update below keeps the
                        // view on the current one. The check above makes sure it is not null.
                        this.player = player.value
                        useController = true
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                },
                update = { view -> view.player = player.value },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 16.dp
                    )
            )
        }
    }
}
