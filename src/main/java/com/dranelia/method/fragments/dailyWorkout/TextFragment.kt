/*
 * Shows an HTML string in a TextView, and accepts the text whether or not the view exists yet.
 */
package com.dranelia.method.fragments.dailyWorkout

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranelia.method.R

class TextFragment : Fragment() {

    var textView: TextView? = null
    /**
     * Keeps the last text, with null stored as empty, so onCreateView can render it when the view
     * is created later or recreated. retainInstance carries it across configuration changes.
     */
    var textString = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_text, container, false)
        retainInstance = true

        textView = view?.findViewById(R.id.text_view)
        textView?.text = Html.fromHtml(textString)

        return view
    }

    fun setText(text: String?){
        textString = text ?: ""
        textView?.text = Html.fromHtml(text ?: "")
    }

}
