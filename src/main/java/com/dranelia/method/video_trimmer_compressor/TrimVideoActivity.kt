/*
 * Hosts a Compose screen for trimming a video, with all state and actions held by
 * TrimVideoViewModel. onCreate hands the launching intent's extras and the screen density to the
 * view model, starts collecting navigation events, and then sets the content. TrimScreen reads the
 * view model's uiState and wires the dialog, top bar, player and seek bar callbacks back into it.
 * When the view model emits a Back navigation state, the activity sets its result and finishes: OK
 * with the trimmed path and source name, or canceled.
 */
package com.dranelia.method.video_trimmer_compressor

import androidx.appcompat.app.AppCompatActivity

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.activity.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.common.compose.theme.darkColorScheme
import com.dranelia.method.common.compose.theme.lightColorScheme
import com.dranelia.method.video_trimmer_compressor.components.TrimDialog
import com.dranelia.method.video_trimmer_compressor.components.TrimVideoPlayer
import com.dranelia.method.video_trimmer_compressor.components.TrimVideoSeekBar
import com.dranelia.method.video_trimmer_compressor.components.TrimVideoTopBar
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoNavigationState
import com.dranelia.method.video_trimmer_compressor.model.TrimVideoOption
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.launch

/**
 * The AppCompatActivity argument tells Hilt which base the generated Hilt_TrimVideoActivity parent
 * extends, so the screen gets injection while still being an AppCompatActivity.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class TrimVideoActivity : Hilt_TrimVideoActivity() {

    /**
     * The view model outlives configuration changes, so after each recreation readArguments below
     * is called again on the same instance.
     */
    private val viewModel by viewModels<TrimVideoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // This runs before setContent, so the first composition already sees whatever state
        // readArguments sets from the extras.
        viewModel.readArguments(intent.extras, resources.displayMetrics.density)
        collectStates()
        setContent {
            Scaffold(
                modifier = Modifier
                    .background((if (isSystemInDarkTheme()) darkColorScheme else lightColorScheme).background)
                    .fillMaxSize(),
                contentWindowInsets = WindowInsets.safeContent,
            ) { innerPadding ->
                TrimScreen(innerPadding)
            }
        }
    }

    /**
     * An undefined night mode falls to false. Only TrimVideoPlayer gets this value; the other
     * components use isSystemInDarkTheme.
     */
    private fun isDarkMode(): Boolean =
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            else -> false
        }

    @Composable
    private fun TrimScreen(values: PaddingValues) {
        // Collection pauses while the activity is below STARTED and resumes with the latest value.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // System back is routed to the view model instead of finishing directly. The activity only
        // finishes when the view model emits a Back navigation state.
        BackHandler { viewModel.onBackScreen() }
        val isDarkMode = isSystemInDarkTheme()

        // The dialog reads dialogState through a lambda, so it picks up the current value on each
        // read rather than a value captured here.
        TrimDialog(
            dialogStateProvider = { viewModel.dialogState },
            isDarkMode = isDarkMode,
            onConfirmOption = { trimOption: TrimVideoOption, videoPath: String, outputFile: File ->
                viewModel.onTrimVideoConfirmed(
                    trimOption,
                    videoPath,
                    outputFile,
                )
            },
            onExportVideoToExternalStorageChecked = { isCheck -> viewModel.toggleExportVideoLocation(isCheck) },
            onDismiss = { viewModel.dismissDialog() },
        )

        Column(
            modifier = Modifier
                .background(darkColorScheme.background)
                .padding(values)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TrimVideoTopBar(
                modifier = Modifier.fillMaxWidth(),
                title = state.title,
                isReadyToTrim = state.isReadyToTrim,
                isDarkMode = isDarkMode,
                onBackClick = { viewModel.onBackScreen() },
                onInformationClick = { viewModel.showInformationDialog() },
                onTrimVideoClick = { viewModel.onTrimVideoClicked() },
            )

            Spacer(modifier = Modifier.height(16.dp))

            // weight(1f) gives the player all the height left after the top bar, spacer and seek
            // bar.
            TrimVideoPlayer(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                videoUri = state.videoUri,
                seekTo = state.seekTo,
                isStopVideo = state.isStopPlayVideo,
                isDarkMode = isDarkMode(),
                onResetStateStopPlayVideo = { viewModel.resetStateStopPlayVideo() },
                onInitPlayerFailed = { viewModel.showErrorDialogFailedToPlayVideo() },
            )

            // The seek bar also receives the screen padding. maxAllowedTrimTime is converted to
            // Float here for its maxTrimTime parameter.
            TrimVideoSeekBar(
                modifier = Modifier.padding(top = 24.dp, bottom = 32.dp),
                screenPaddingValues = values,
                videoDurationInMilSecond = state.videoDurationInMilSecond,
                maxTrimTime = state.maxAllowedTrimTime.toFloat(),
                frameBitmaps = state.frameBitmaps,
                startSeekTime = state.startSeekTime,
                endSeekTime = state.endSeekTime,
                isDarkMode = isSystemInDarkTheme(),
                onStartTrimChanged = { startTrim -> viewModel.onStartedTrimChanged(startTrim) },
                onEndTrimChanged = { endTrim -> viewModel.onEndedTrimChanged(endTrim) },
            )
        }
    }

    private fun collectStates() {
        collectStateNavigation()
    }

    private fun collectStateNavigation() {
        lifecycleScope.launch {
            // CREATED keeps collection active from creation until the activity is destroyed, so a
            // Back event is still handled while the screen is stopped.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.navigationState.collect {
                    // StandBy is the idle value and triggers nothing.
                    when (it) {
                        is TrimVideoNavigationState.StandBy -> Unit
                        is TrimVideoNavigationState.Back -> {
                            onBackScreen(it.outputPath, it.sourceFileName)
                        }
                    }
                }
            }
        }
    }

    /**
     * The empty defaults lead to the canceled branch, so calling onBackScreen() with no arguments
     * means leaving without a trimmed file.
     */
    private fun onBackScreen(
        outputPath: String = "",
        sourceVideoName: String = "",
    ) {
        // A blank path also counts as canceled. For example, "   " sets RESULT_CANCELED and
        // returns no extras.
        if (outputPath.isNotBlank()) {
            // The extras go onto the activity's own launching intent, which is then returned as
            // the result data. The caller must read these exact keys.
            intent.putExtra("INTENT_TRIMMED_VIDEO_PATH", outputPath)
            intent.putExtra("INTENT_SOURCE_VIDEO_NAME", sourceVideoName)
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED)
        }
        // Runs on both branches, so every Back emission closes the screen.
        finish()
    }
}
