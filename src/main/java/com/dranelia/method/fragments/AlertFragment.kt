/*
 * Shows an HTML message in a scrolling text view, and a tap anywhere on the view dismisses it
 * through the activity's back action. When the fragment is built with a non-null key, the skip
 * button stores that key as true in the "MODEL_PREFERENCES" preferences before dismissing. Without
 * a key the skip button is hidden.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranelia.method.R

class AlertFragment : Fragment() {
    private var messageText: String = ""

    private var key: String? = null

    companion object {
        /**
         * The key is stored as given, and passing null is what hides the skip button in
         * onCreateView.
         */
        fun newInstance(messageText: String, key: String?): AlertFragment {
            val fragment = AlertFragment()
            fragment.messageText = messageText
            fragment.key = key
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_alert, container, false)

        view.setOnClickListener {
            activity?.onBackPressed()
        }

        // Html.fromHtml renders the tags in the message, and the scrolling movement method lets
        // long text scroll inside the view.
        view.findViewById<TextView>(R.id.message_text).text = Html.fromHtml(messageText)
        view.findViewById<TextView>(R.id.message_text).movementMethod = ScrollingMovementMethod()

        if (key != null) {
            view.findViewById<Button>(R.id.skip_button)?.setOnClickListener {
                val prefs = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)

                // Remember that this alert was skipped
                prefs?.edit()?.putBoolean(key, true)?.apply()

                activity?.onBackPressed()
            }
        } else {
            view.findViewById<Button>(R.id.skip_button)?.visibility = View.GONE
        }

        return view
    }
}
