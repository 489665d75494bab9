/*
 * Shows a bottom sheet for editing a description. The text passed in the "description" argument
 * prefills the edit field. Save sends the edited text back through the parent fragment manager,
 * and then either button closes the sheet.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.dranelia.method.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class  DescriptionFragment : BottomSheetDialogFragment() {

    private var dialogView: View? = null
    private var description: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_description,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned the layout, so the view lookup inside getArgument
        // can reach the edit field.
        getArgument()
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.save).setOnClickListener {
            // The result is posted before dismiss, so a listener for "CreateExerciseAdapter"
            // receives the typed text even when it is empty.
            fragmentResult(
                "CreateExerciseAdapter", "description",
                view.findViewById<EditText>(R.id.description_edit).text.toString()
            )
            this.dismiss()
        }
    }


    private fun getArgument() {
        description = arguments?.getString(
            "description"
        )
        // An empty string skips the setText call and leaves the field as inflated.
        if (description != "")
            view?.findViewById<EditText>(R.id.description_edit)?.setText(description)
    }


    /**
     * Wraps the text in a one-entry bundle under bundleKey and posts it on the parent fragment
     * manager under requestKey.
     */
    private fun fragmentResult(requestKey: String, bundleKey: String, positionInt: String) {
        val result = bundleOf(bundleKey to positionInt)
        parentFragmentManager.setFragmentResult(requestKey, result)
    }

    override fun onDestroyView() {
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    /**
     * Gives the dialog shown by this fragment the app's bottom sheet style.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
}
