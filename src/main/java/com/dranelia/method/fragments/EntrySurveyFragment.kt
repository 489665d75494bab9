/*
 * Runs a short entry survey whose questions come from a JSON array handed in through the fragment
 * arguments, showing one question at a time as either a radio group or a free-text field.
 * setQuestion renders the question at currentIndex, and nextPressed stores its answer in
 * parameters before it advances the index and renders the next question. After the last question
 * the collected answers are uploaded in one request. Both a successful upload and the skip button
 * end in close, which opens MainActivity and finishes the host activity.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import okhttp3.RequestBody

class EntrySurveyFragment: Fragment() {

    lateinit var fragmentView: View
    /**
     * Indexes into jsonArrayData. It also drives the step indicator and decides when nextPressed
     * submits instead of advancing.
     */
    var currentIndex: Int = 0 // keeps track of the current question we're on

    private var jsonArrayData: JsonArray? = null // kept in memory so we can load the question. Can contain either radio or input fields
    /**
     * Keyed by each question's "name" field, so answering the same name twice keeps only the later
     * value. The "action" entry is added just before upload.
     */
    private val parameters = HashMap<String, RequestBody>() // sent to the server on submit

    companion object {
        private const val JSON_DATA = "json_data"

        // The JSON is kept as a string in the arguments bundle rather than a field, so the
        // framework can restore it when it recreates the fragment.
        fun newInstance(jsonData: String): EntrySurveyFragment {
            val fragment = EntrySurveyFragment()
            val args = bundleOf(JSON_DATA to jsonData)

            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_entry_survey, container, false)

        fragmentView.findViewById<HeaderView>(R.id.header_view)!!.setBackButtonVisible(true)
        fragmentView.findViewById<HeaderView>(R.id.header_view)!!.backButton!!.visibility = View.GONE

        arguments?.let {
            // Parsing assumes the top level is an array. Each element is expected to be an object
            // with "question", "type", "name" and, for radio questions, "answer".
            jsonArrayData = JsonParser().parse(it.getString(JSON_DATA)).asJsonArray
        }

        // Without data there is nothing to ask, so the survey is left at once and the button
        // listeners are never set.
        if (jsonArrayData == null) {
            close()
        } else {
            setQuestion()

            fragmentView.findViewById<Button>(R.id.next_button)?.setOnClickListener { nextPressed() }
            fragmentView.findViewById<Button>(R.id.skip_button)?.setOnClickListener { close() }
        }
        return fragmentView
    }

    override fun onResume() {
        super.onResume()

        // Reports the screen to Firebase Analytics each time the fragment becomes visible, not
        // only on first creation.
        activity?.let { FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Entry Survey", "Entry Survey") }
    }

    private fun setQuestion() {
        fragmentView.findViewById<TextView>(R.id.question_text_view)?.let {
            it.text = jsonArrayData?.get(currentIndex)?.asJsonObject?.get("question")?.asString
        }
        val type = jsonArrayData?.get(currentIndex)?.asJsonObject?.get("type")?.asString
        if (type == "radio") {
            val answers = ArrayList<String>()
            // An "answer" element is either an object with display_text, giving one option, or a
            // nested array of such objects, all of which are flattened into the list. For example,
            // [[{a},{b},{c}]] yields three buttons.
            if (jsonArrayData?.get(currentIndex)?.asJsonObject?.get("answer") != null) {
                for (a in jsonArrayData?.get(currentIndex)?.asJsonObject?.get("answer")?.asJsonArray!!){
                    if (a.isJsonObject && a.asJsonObject.has("display_text")) {
                        answers.add(a.asJsonObject["display_text"].asString)
                    } else if (a.asJsonArray != null) {
                        answers.addAll(a.asJsonArray.map { it.asJsonObject["display_text"].asString })
                    }
                }
            }

            // The group is cleared first so options from the previous question do not pile up.
            fragmentView.findViewById<RadioGroup>(R.id.radio_group)?.removeAllViews()
            if (answers.size > 0) {
                var s = 0
                do {
                    val radioButton = RadioButton(context)
                    radioButton.text = answers[s]
                    // The button id is its position in the flattened list. nextPressed uses
                    // checkedRadioButtonId directly as an index into the answer array.
                    radioButton.id = s
                    fragmentView.findViewById<RadioGroup>(R.id.radio_group)?.addView(radioButton)
                    if (s == currentIndex) {
                        radioButton.isChecked = true
                    }
                    s += 1
                } while (s < answers.size)
            }

            fragmentView.findViewById<RadioGroup>(R.id.radio_group).visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<RadioGroup>(R.id.radio_group).visibility = View.GONE
        }

        if (type == "input") {
            fragmentView.findViewById<EditText>(R.id.question_edit_text)?.visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<EditText>(R.id.question_edit_text)?.visibility = View.GONE
        }

        // we set the opacity to 1, which should show a nice fading in effect
        fragmentView.findViewById<TextView>(R.id.question_text_view)?.animate()?.setStartDelay(500)?.alpha(1f)
        fragmentView.findViewById<RadioGroup>(R.id.radio_group)?.animate()?.setStartDelay(500)?.alpha(1f)
        fragmentView.findViewById<EditText>(R.id.question_edit_text)?.animate()?.setStartDelay(500)?.alpha(1f)

        // handle showing the page numbers
        if (currentIndex == 1) {
            fragmentView.findViewById<TextView>(R.id.step_2_text_view)?.background = context?.getDrawable(R.drawable.circle_background)
            fragmentView.findViewById<TextView>(R.id.step_2_text_view)?.backgroundTintList = ColorStateList.valueOf(context?.getColor(R.color.colorAccent)!!)
            fragmentView.findViewById<TextView>(R.id.step_2_text_view)?.setTextColor(Color.WHITE)
            fragmentView.findViewById<FrameLayout>(R.id.to_step_2_view).setBackgroundColor(context?.getColor(R.color.colorAccent)!!)
        } else if (currentIndex == 2) {
            fragmentView.findViewById<TextView>(R.id.step_3_text_view)?.background = context?.getDrawable(R.drawable.circle_background)
            fragmentView.findViewById<TextView>(R.id.step_3_text_view)?.backgroundTintList = ColorStateList.valueOf(context?.getColor(R.color.colorAccent)!!)
            fragmentView.findViewById<TextView>(R.id.step_3_text_view)?.setTextColor(Color.WHITE)
            fragmentView.findViewById<FrameLayout>(R.id.to_step_3_view).setBackgroundColor(context?.getColor(R.color.colorAccent)!!)
            fragmentView.findViewById<Button>(R.id.next_button)?.text = getString(R.string.submit)
        }
    }

    private fun nextPressed() {
        // just make sure we remove the keyboard from the screen
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)

        // Guards the reads below against an index past the end of the array.
        if ((jsonArrayData?.size() ?: 0) > currentIndex) {
            val type = jsonArrayData?.get(currentIndex)?.asJsonObject?.get("type")?.asString
            val qName = jsonArrayData?.get(currentIndex)?.asJsonObject?.get("name")?.asString

            if (type == "radio") {
                // If the answer array has at least as many entries as there are buttons, each
                // button maps to one top-level answer object. For example, three objects give
                // buttons 0 to 2, and picking 1 reads answer[1].value.
                if (jsonArrayData?.get(currentIndex)?.asJsonObject?.get("answer")?.asJsonArray!!.count() >= view?.findViewById<RadioGroup>(R.id.radio_group)!!.childCount) {
                    // this is a regular radio button
                    val choiceIndex = fragmentView.findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
                    // checkedRadioButtonId is -1 when nothing is selected. That gives a null
                    // value, so no parameter is stored and the question counts as unanswered.
                    val choiceValue = if (choiceIndex < 0) null else jsonArrayData?.get(currentIndex)?.asJsonObject?.getAsJsonArray("answer")?.get(choiceIndex)?.asJsonObject?.get("value")?.asString

                    if (!qName.isNullOrEmpty() && !choiceValue.isNullOrEmpty()) {
                        parameters[qName] = ApiClient.toRequestBody(choiceValue)
                    }
                } else if (jsonArrayData?.get(currentIndex)?.asJsonObject?.get("answer")?.asJsonArray!![0].asJsonArray.count() >= view?.findViewById<RadioGroup>(R.id.radio_group)!!.childCount) {
                    // this is a followup radio button
                    val choiceIndex = fragmentView.findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
                    val choiceValue = if (choiceIndex < 0) null else jsonArrayData?.get(currentIndex)?.asJsonObject?.getAsJsonArray("answer")?.get(0)?.asJsonArray?.get(choiceIndex)?.asJsonObject?.get("value")?.asString

                    if (!qName.isNullOrEmpty() && !choiceValue.isNullOrEmpty()) {
                        parameters[qName] = ApiClient.toRequestBody(choiceValue)
                    }
                }
            } else if (type == "input") {
                // The text is stored even when it is empty. A question with no "name" throws here
                // because of the non-null assertion.
                parameters[qName!!] = ApiClient.toRequestBody(fragmentView.findViewById<EditText>(R.id.question_edit_text).text.toString())
            }
        }

        // With three questions, pressing next on the third moves the index to 3. That fails the
        // check below and goes to submission.
        currentIndex += 1
        if (currentIndex < (jsonArrayData?.count() ?: 0)) {
            // we want to transition between the questions. So first we fade out the question text, radio group and input, then load the next question, which fades them back in
            fragmentView.findViewById<TextView>(R.id.question_text_view)?.animate()?.alpha(0f)
            fragmentView.findViewById<RadioGroup>(R.id.radio_group)?.animate()?.alpha(0f)
            fragmentView.findViewById<EditText>(R.id.question_edit_text)?.animate()?.alpha(0f)

            // setQuestion starts a fade back to full opacity after a 500 ms delay, which follows
            // this fade-out.
            setQuestion()
        } else {
            // show the circle loading dialog
            val loadingSpinner = context?.let { CircleLoadingDialog(it) }
            // The spinner is created only when a context exists, but it is hidden through the
            // static CircleLoadingDialog.hide in both callbacks.
            loadingSpinner?.show()

            // we submit the answers to the server
            parameters["action"] = ApiClient.toRequestBody("submit_entry_survey")
            ApiClient.upload(parameters, object: ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    // hide the loading spinner
                    CircleLoadingDialog.hide()

                    // close this
                    if (isAdded) close()
                }

                override fun onFailure(errorCode: Int?, message: String?, response: ApiResponse?) {
                    // hide the loading spinner
                    CircleLoadingDialog.hide()
                    // A server message is shown when one is provided, and the generic text
                    // otherwise. The fragment stays open, so the user can press submit again.
                    activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
                }
            })
        }
    }

    /**
     * Called on skip, on missing data and after a successful upload. Finishing the activity
     * removes the survey from the back stack, so back does not return to it.
     */
    private fun close() {
        // by default we go from this to the main page
        startActivity(Intent(context, MainActivity::class.java))
        activity?.finish()
    }

}
