/*
 * Shows a bottom sheet that explains the five exercise rating levels, each as a sentence whose
 * leading rating name is bold and tinted. The view binding is created in onCreateView, filled in
 * onViewCreated and dropped in onDestroyView, so it is only usable between those two calls. The
 * close button dismisses the sheet, and the dialog takes its style from a custom theme.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.allRatings

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dranelia.method.R
import com.dranelia.method.databinding.FragmentAllRatingsBottomDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AllRatingsBottomDialogFragment: BottomSheetDialogFragment() {

    /**
     * Holds the binding only while the view exists; it is null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: FragmentAllRatingsBottomDialogBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only use it from view callbacks.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAllRatingsBottomDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.close.setOnClickListener {
            dismiss()
        }

        // Resolved once and shared by all five labels so the rating names match in color.
        val boldColor = ContextCompat.getColor(requireContext(), R.color.new_green_primary_view)

        binding.tooHard.text =
            SpannableStringBuilder().apply {
                append("Too Hard - I couldn\u2019t complete all the reps/sets or maintain technique.")
                // The end index 8 is the length of "Too Hard", so the bold and color spans cover
                // only the rating name; any change to the leading words needs this index and the
                // next one changed together.
                setSpan(StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(boldColor), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        binding.hard.text =
            SpannableStringBuilder().apply {
                append("Hard - Barely completed it, but felt technique may have been lost by the end.")
                // 4 is the length of "Hard".
                setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(boldColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        binding.justRight.text =
            SpannableStringBuilder().apply {
                append("Just Right - Could just complete it and technique was perfect.")
                // 10 is the length of "Just Right", counting the space.
                setSpan(StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(boldColor), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        binding.easy.text =
            SpannableStringBuilder().apply {
                append("Easy - Completed it easily, but it was a good challenge.")
                // 4 is the length of "Easy".
                setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(boldColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        binding.tooEasy.text =
            SpannableStringBuilder().apply {
                append("Too Easy - Completed it with ease, and can definitely push harder next time.")
                // 8 is the length of "Too Easy", the same span as "Too Hard".
                setSpan(StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(boldColor), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment does not keep the destroyed view alive through the
        // binding.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Overrides the dialog theme so the sheet uses the app's bottom sheet style instead of the
     * default.
     */
    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme
}
