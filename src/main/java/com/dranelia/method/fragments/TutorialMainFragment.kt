/*
 * Shows a tutorial overlay whose four message texts start fully transparent. Three of them then
 * fade in one after another once the view exists. A tap anywhere on the root view closes the
 * screen through the activity's back handling and then notifies the optional completion callback.
 * The private dojo step fades out the first three messages, fades in the fourth and reattaches the
 * same tap behaviour.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranelia.method.R

class TutorialMainFragment: Fragment() {
    /**
     * Optional hook supplied by the host; when it is null a tap only triggers the back press.
     */
    var completeCallback: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_tutorial_main, container, false)
        // The back press runs before the callback, and both receive the tapped view.
        rootView.setOnClickListener { view ->
            activity?.onBackPressed()
            completeCallback?.onClick(view)
        }

        val layoutView = rootView.findViewById<LinearLayout>(R.id.linear_layout)
        layoutView.clipToOutline = true

        // Alpha is zeroed here, before onViewCreated starts the fades, so the texts never flash at
        // full opacity; the dojo text stays hidden unless the dojo step runs.
        rootView.findViewById<TextView>(R.id.earn_message_text).alpha = 0.0f
        rootView.findViewById<TextView>(R.id.use_message_text).alpha = 0.0f
        rootView.findViewById<TextView>(R.id.leaderboard_message_text).alpha = 0.0f
        rootView.findViewById<TextView>(R.id.dojo_message_text).alpha = 0.0f

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Start delays of 3000, 3500 and 4000 ms space the fades 500 ms apart.
        view.findViewById<TextView>(R.id.earn_message_text).animate().alpha(1.0f).setStartDelay(3000).start()
        view.findViewById<TextView>(R.id.use_message_text).animate().alpha(1.0f).setStartDelay(3500).start()
        view.findViewById<TextView>(R.id.leaderboard_message_text).animate().alpha(1.0f).setStartDelay(4000).start()
    }

    private fun showDojoMessage() {
        // view!! throws if this runs while the fragment has no view.
        view!!.findViewById<TextView>(R.id.earn_message_text).animate().alpha(0.0f).setStartDelay(0).start()
        view!!.findViewById<TextView>(R.id.use_message_text).animate().alpha(0.0f).setStartDelay(0).start()
        view!!.findViewById<TextView>(R.id.leaderboard_message_text).animate().alpha(0.0f).setStartDelay(0).start()
        // The 800 ms delay lets the other three fades begin before the dojo text appears.
        view!!.findViewById<TextView>(R.id.dojo_message_text).animate().alpha(1.0f).setStartDelay(800).start()
        view?.setOnClickListener { view ->
            activity?.onBackPressed()
            completeCallback?.onClick(view)
        }
    }
}
