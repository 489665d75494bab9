/*
 * Shows a tutorial video with a close button. The address, button text and key are read back from
 * the arguments in onCreateView. Tapping close records the key as true in the private
 * MODEL_PREFERENCES preferences and asks the activity to go back. The player is built later, in
 * onResume through initializePlayer, which relies on onCreateView having set fragmentView. When
 * playback ends, the close button is clicked in code, while a playback error goes back without
 * writing the flag. Every onStop passes the fragment's view to the optional listener.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.dranelia.method.R
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class VideoTutorialFragment : Fragment() {

    /**
     * Null until initializePlayer creates it. onCreateView resets it, so each new view gets its
     * own player.
     */
    var player: AndroidPlayer? = null
    var videoUrl: String = ""
    var buttonText: String = ""
    /**
     * Set in onCreateView; the close handler and the playback listener look up the button through
     * it.
     */
    lateinit var fragmentView: View
    var key: String? = null
    /**
     * Invoked on every stop, not only after closing; null means nothing is called.
     */
    var listener: View.OnClickListener? = null

    companion object {
        private const val ARG_VIDEO_URL = "VideoTutorialFragment_videoUrl"
        private const val ARG_BUTTON_TEXT = "VideoTutorialFragment_buttonText"
        private const val ARG_KEY = "VideoTutorialFragment_key"

        /**
         * The address, button text and key travel in the arguments, so a fragment the system
         * recreates still has them. The listener is a field and exists only on this instance.
         */
        fun newInstance(videoUrl: String, buttonText: String, key: String?, listener: View.OnClickListener?): Fragment {
            val videoTutorialFragment = VideoTutorialFragment()
            videoTutorialFragment.arguments = bundleOf(ARG_VIDEO_URL to videoUrl, ARG_BUTTON_TEXT to buttonText, ARG_KEY to key)
            videoTutorialFragment.listener = listener
            return videoTutorialFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // A missing argument becomes an empty string, not null.
            videoUrl = it.getString(ARG_VIDEO_URL).orEmpty()
            buttonText = it.getString(ARG_BUTTON_TEXT).orEmpty()
            key = it.getString(ARG_KEY)
        }
        fragmentView = inflater.inflate(R.layout.fragment_video_tutorial, container, false)
        fragmentView.findViewById<Button>(R.id.close_button)?.text = buttonText
        fragmentView.findViewById<Button>(R.id.close_button)?.setOnClickListener {
            // Marks this tutorial as seen under key before leaving; apply writes to disk in the
            // background.
            val sharedPreferences = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            editor?.putBoolean(key, true)?.apply()
            activity?.onBackPressed()
        }

        // Drops any player from an earlier view, because initializePlayer builds one only while
        // player is null.
        player = null

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        // On the first resume there is nothing to stop and initializePlayer starts playback. On
        // later resumes the existing player is stopped and then resumed instead of being rebuilt.
        player?.stop()
        initializePlayer()
        player?.resume()
    }

    override fun onPause() {
        player?.stop()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        player?.stop()
        listener?.onClick(view)
    }

    private fun initializePlayer() {
        // The null check means the address is loaded once per view, not on every resume.
        if (player == null) {
            context?.let { ctx ->
                val playerSurface = fragmentView.findViewById<PlayerSurface>(R.id.videoView)
                player = AndroidPlayer(
                        ctx,
                        playerSurface,
                        this
                )

                player?.play(Uri.parse(videoUrl))
                player?.setCurrentPosition(0, true)

                player?.addListener(object : Player.Listener {

                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        // Ending reuses the close button's handler, so the seen flag is written
                        // the same way as for a tap.
                        if (playbackState == Player.STATE_ENDED) {
                            if (player?.isPlaying == false) {
                                fragmentView.findViewById<Button>(R.id.close_button)?.callOnClick()
                            }
                        }
                    }

                    // An error leaves without marking the key as seen, so the tutorial is not
                    // recorded as watched.
                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        activity?.onBackPressed()
                    }

                })
            }
        }
    }

}
