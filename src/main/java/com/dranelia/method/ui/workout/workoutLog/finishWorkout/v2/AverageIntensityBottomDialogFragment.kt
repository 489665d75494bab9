/*
 * Shows a bottom sheet dialog whose only wired control is a close button that dismisses it. The
 * view binding is created in onCreateView, used in onViewCreated and cleared in onDestroyView, so
 * it is non-null only while the view exists. getTheme supplies the sheet's style.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranelia.method.R
import com.dranelia.method.databinding.FragmentAverageIntensityBottomDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AverageIntensityBottomDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAverageIntensityBottomDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToRoot leaves attaching the root view to the fragment framework.
        _binding = FragmentAverageIntensityBottomDialogBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        _binding?.close?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // itself survives.
        _binding = null
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }
    
    companion object {
        const val TAG = "AverageIntensityBottomDialogFragment"
    }
}
