/*
 * Full-screen activity that plays either a URL or a local file path passed as intent extras; the
 * companion's open and playVideoFile start it. onCreate builds the AndroidPlayer and later
 * callbacks forward resume, pause and stop to it. Because the activity is a LifecycleOwner, the
 * player also registers its own observer on this lifecycle.
 */
package com.dranelia.method.utils.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace

class PlayerActivity : AppCompatActivity() {

    private var player: AndroidPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the layout is inflated with it.
        setUpTheme()
        setContentView(R.layout.activity_player)

        // Keeps the display awake during playback; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        if (intent.extras != null) {
            // A missing URL becomes an empty string, which setUpPlayer skips, but it still creates
            // the player that the file path case needs.
            val videoUrl: String = intent.extras?.getString(BUNDLE_VIDEO_URL).orEmpty()
            setUpPlayer(videoUrl)

            val filePath = intent.extras?.getString("filePath")
            filePath?.let {
                if (it.isNotBlank())
                    // If both extras are set, playFile builds a second ExoPlayer and attaches it
                    // to the view.
                    setUpFilePlayer(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        player?.resume()
    }

    override fun onPause() {
        // Player state is saved before the superclass pause runs.
        player?.pause()
        super.onPause()
    }

    override fun onStop() {

        // Releases the player on every stop; resume rebuilds it from the remembered URI.
        player?.stop()
        super.onStop()
    }

    override fun onDestroy() {
        player?.stop()

        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    private fun setUpPlayer(videoUrl: String) {
        player = AndroidPlayer(
            context = this,
            playerView = findViewById(R.id.player_view)
        )

        if (videoUrl.isNotBlank()) {
            // If URLs are not protected by SSL
            player?.play(Uri.parse(videoUrl.replace("http://", "https://")))
            // Reapplies the saved position, which is zero for a fresh player.
            player?.loadState()
        }
    }

    private fun setUpFilePlayer(filePath: String) {
        if (filePath.isNotBlank()) {
            // Local files start at once, while URLs wait with playWhenReady false.
            player?.playFile(Uri.parse(filePath), true)
            player?.loadState()
        }
    }

    private fun setUpTheme() {
        // Android 15 and later get the theme variant that fits system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setTheme(R.style.Theme_DraneliaMethod_FitSystemWindowAndroid15)
        } else {
            setTheme(R.style.Theme_DraneliaMethod)
        }
    }

    companion object {
        fun open(context: Context?, videoUrl: String?) {
            // A null context is ignored silently.
            context ?: return

            try {
                val intent = Intent(context, PlayerActivity::class.java)
                // The key must match what onCreate reads; playVideoFile uses the literal
                // "filePath" instead.
                intent.putExtra(BUNDLE_VIDEO_URL, videoUrl)
                context.startActivity(intent)
            } catch (ex: Exception) {
                // Launch errors are logged and dropped.
                printDebugStackTrace(ex)
            }
        }

        fun playVideoFile(context: Context?, filePath: String) {
            context ?: return

            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("filePath", filePath)
            context.startActivity(intent)
        }
    }
}
