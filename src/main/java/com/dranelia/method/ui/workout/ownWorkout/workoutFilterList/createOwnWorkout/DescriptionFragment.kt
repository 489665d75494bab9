/*
 * Shows a bottom sheet that edits an exercise description, prefilled from the "description"
 * argument. Save posts the edited text as a fragment result under request key
 * "CreateExerciseAdapter" and bundle key "description", then dismisses the sheet. Cancel dismisses
 * without posting anything, so the waiting listener gets no result.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dranelia.method.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class DescriptionFragment : BottomSheetDialogFragment() {

    private var description: String? = null
    private var dialogView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view already exists in onViewCreated, so getArgument can reach the edit field
        // through this.view.
        getArgument()
        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        // The request key and bundle key must match the ones CreateExerciseAdapter listens for, or
        // the text is never received.
        view.findViewById<TextView>(R.id.save).setOnClickListener {
            fragmentResult(
                "CreateExerciseAdapter",
                "description",
                view.findViewById<EditText>(R.id.description_edit).text.toString()
            )
            dismiss()
        }
    }

    private fun getArgument() {
        description = arguments?.getString("description")
        // A missing argument gives null, which is not equal to "" and so also reaches setText.
        if (description != "") {
            this.view?.findViewById<EditText>(R.id.description_edit)?.setText(description)
        }
    }

    private fun fragmentResult(requestKey: String, bundleKey: String, info: String) {
        // When the sheet is shown on the activity's supportFragmentManager, as the adapter does,
        // this is the manager holding the adapter's listener.
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(Pair(bundleKey, info))
        )
    }

    override fun onDestroyView() {
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
