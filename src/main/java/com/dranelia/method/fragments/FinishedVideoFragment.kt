/*
 * Shows a short completion screen: a circular progress indicator and a message showing the current
 * video points fade in, a coin sound plays, and the screen closes by itself. onCreateView sets the
 * message text and hides both views, and onViewCreated then starts the fade-ins and the two timed
 * callbacks. Tapping anywhere on the screen closes it early through the activity's back handling.
 */
package com.dranelia.method.fragments

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.vaibhavlakhera.circularprogressview.CircularProgressView

class FinishedVideoFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_finished_video, container, false)
        v.setOnClickListener {
            activity?.onBackPressed()
        }
        // Alpha starts at zero for the message and the progress view so that onViewCreated can
        // fade them in.
        v.findViewById<TextView>(R.id.message_text)?.alpha = 0.0f

        v.findViewById<CircularProgressView>(R.id.progress_view)?.alpha = 0.0f

        v.findViewById<TextView>(R.id.message_text)?.text = context?.getString(R.string.finish_video_points,
            DataManager.videoPoints)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CircularProgressView>(R.id.progress_view)?.animate()?.alpha(1.0f)?.start()
        // The duration is set before setProgress(100, true), so the fill to 100 runs over 700 ms.
        view.findViewById<CircularProgressView>(R.id.progress_view)?.setAnimateDuration(700)
        view.findViewById<CircularProgressView>(R.id.progress_view)?.setProgress(100, true)

        // The 900 ms delay starts the text fade after the 700 ms progress fill and together with
        // the coin sound.
        view.findViewById<TextView>(R.id.message_text)?.animate()?.alpha(1.0f)?.setStartDelay(900)?.start()

        val handler = Handler()
        handler.postDelayed({
            try {
                // MediaPlayer.create can return null, and the null call to start is caught by the
                // catch below.
                val mediaPlayer = MediaPlayer.create(activity?.applicationContext, R.raw.coin_pickup)
                mediaPlayer.start()
            } catch (e: Exception) {
                // The sound is optional; playback errors are ignored
            }
        }, 900)


        // The screen closes 2500 ms after creation, which is 1600 ms after the sound and the text
        // fade start.
        handler.postDelayed({
            activity?.onBackPressed()
        }, 2500)
    }
}
