/*
 * Collects the goal and story text for a challenge entry, checks it, and passes it to the
 * enclosing EndChallengeContainerFragment. Picking from the goal spinner fills the goal field. The
 * next button runs the checks in a fixed order (empty goal, then empty story, then the consent
 * checkbox) and stops at the first one that fails.
 */
package com.dranelia.method.fragments.challenge.challengeEnd

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner

import com.dranelia.method.R

import androidx.fragment.app.Fragment

class EndChallengeFormFragment : Fragment() {

    /**
     * Fields
     */

    private val goalSpinnerArray = arrayListOf(
        "Strength",
        "Fat Loss",
        "Muscle Building",
        "Mindset",
        "Something Else",
    )

    /**
     * Methods
     */

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_end_challenge_form, container, false)
    }

    // -- Methods: LifeCycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            // The adapter and selection listener are attached only while a context is available.
            this.view?.findViewById<Spinner>(R.id.goal_spinner)?.adapter = ArrayAdapter(it, R.layout.item_spinner, this.goalSpinnerArray)

            this.view?.findViewById<Spinner>(R.id.goal_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                    // Choosing a goal overwrites whatever is in the goal field with that label;
                    // the user can still edit the text afterwards.
                    view.findViewById<EditText>(R.id.goal_edit_text)?.setText(goalSpinnerArray[position])
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        (this.view?.findViewById<View>(R.id.next_button) as Button).setOnClickListener { this.submitPressed() }
    }

    /**
     * Actions
     */

    private fun submitPressed() {
        val goalEditText = this.view?.findViewById<EditText>(R.id.goal_edit_text)
        // Only the first empty field gets an error; the story is not checked until the goal has
        // text.
        if (goalEditText!!.text.isEmpty()) goalEditText.error = this.context?.getString(R.string.field_is_required)
        else {
            val storyEditText = this.view?.findViewById<EditText>(R.id.story_edit_text)
            if (storyEditText!!.text.isEmpty()) storyEditText.error = this.context?.getString(R.string.field_is_required)
            else {
                // Without consent, a dialog explains why the entry is refused and nothing is
                // submitted. With consent, the goal and story text go to submitResult, but only
                // when the parent fragment is an EndChallengeContainerFragment.
                if (!this.view?.findViewById<CheckBox>(R.id.check_box)!!.isChecked) {
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            val alertDialogBuilder = AlertDialog.Builder(activity)
                            alertDialogBuilder.setMessage(
                                "Sorry, we can not accept your entry if you do not agree to the use of your data.\n" +
                                        "This competition will be decided by the members and therefore we need your permission to post your photos."
                            )
                            alertDialogBuilder.setCancelable(true)
                            alertDialogBuilder.setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
                            alertDialogBuilder.create().show()
                        }
                    }
                } else {
                    (parentFragment as? EndChallengeContainerFragment)?.submitResult(goalEditText.text.toString(), storyEditText.text.toString())
                }
            }
        }
    }

}
