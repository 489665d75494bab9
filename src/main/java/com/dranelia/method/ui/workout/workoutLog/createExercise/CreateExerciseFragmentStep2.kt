/*
 * Second step of exercise creation: the user picks a strength or timed type and enters rest and
 * timer periods as separate minute and second fields. The view model comes from the parent
 * fragment, so values written here are kept there rather than in this fragment. On view creation
 * the initial type is applied first, then fields are prefilled from the view model's initial
 * seconds, and only then are text watchers attached. After that, each edit recomputes a total in
 * seconds and pushes it to the view model.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.databinding.FragmentCreateExerciseStep2Binding

class CreateExerciseFragmentStep2 : Fragment() {

    /**
     * Held only between onCreateView and onDestroyView; every use is null-safe, so view work done
     * outside that window is skipped.
     */
    private var binding: FragmentCreateExerciseStep2Binding? = null
    /**
     * Resolved on first use and scoped to the parent fragment; requireParentFragment throws if
     * this fragment is not nested in another fragment.
     */
    private val viewModel: CreateExerciseViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(
            CreateExerciseViewModel::class.java
        )
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCreateExerciseStep2Binding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Empty or non-numeric fields count as 0, and seconds are not capped: minutes "2" and seconds
     * "75" give 2 * 60 + 75 = 195.
     */
    private fun getTotalRestSeconds(): Long {
        val minutes = binding?.restPeriodMinutes?.text?.toString()?.toLongOrNull() ?: 0L
        val seconds = binding?.restPeriodSeconds?.text?.toString()?.toLongOrNull() ?: 0L
        return minutes * 60 + seconds
    }

    /**
     * Same arithmetic as the rest total, applied to the timer fields.
     */
    private fun getTotalTimerSeconds(): Long {
        val minutes = binding?.timerPeriodMinutes?.text?.toString()?.toLongOrNull() ?: 0L
        val seconds = binding?.timerPeriodSeconds?.text?.toString()?.toLongOrNull() ?: 0L
        return minutes * 60 + seconds
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null initial type leaves both buttons unselected and does not call
        // setExerciseTypeIsTimed.
        when (viewModel.initialExerciseTypeIsTimed) {
            true -> selectTimedExercise()
            false -> selectStrengthExercise()
            null -> {
                // do nothing
            }
        }
        binding?.apply {
            // Prefills only a positive value; 135 seconds becomes "2" minutes via floorDiv and
            // "15" seconds via mod.
            if ((viewModel.initialRestSeconds ?: 0L) > 0) {
                restPeriodMinutes.setText(
                    viewModel.initialRestSeconds?.floorDiv(60).toString()
                )
                restPeriodSeconds.setText(
                    viewModel.initialRestSeconds?.mod(60)?.toInt().toString()
                )
            }
            // Runs after the type selection above, which clears the timer fields, so this prefill
            // is not wiped.
            if ((viewModel.initialTimedSeconds ?: 0L) > 0) {
                timerPeriodMinutes.setText(
                    viewModel.initialTimedSeconds?.floorDiv(60).toString()
                )
                timerPeriodSeconds.setText(
                    viewModel.initialTimedSeconds?.mod(60)?.toInt().toString()
                )
                // The watchers are not attached yet, so the prefilled timer total is pushed
                // explicitly; the rest prefill has no such call.
                viewModel.setTimerPeriod(viewModel.initialTimedSeconds.orZero())
            }
            // A change in either field of a pair recomputes the total from both fields, not just
            // the one that changed.
            restPeriodMinutes.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setRestPeriod(getTotalRestSeconds())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            restPeriodSeconds.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setRestPeriod(getTotalRestSeconds())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            timerPeriodMinutes.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setTimerPeriod(getTotalTimerSeconds())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            timerPeriodSeconds.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setTimerPeriod(getTotalTimerSeconds())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            strengthExercise.setOnClickListener {
                selectStrengthExercise()
            }
            timedExercise.setOnClickListener {
                selectTimedExercise()
            }
        }
    }

    /**
     * Hides the timer section and clears its fields; once the watchers are attached, the cleared
     * fields are reported as a timer total of 0.
     */
    private fun selectStrengthExercise() {
        binding?.apply {
            timedExercise.isSelected = false
            strengthExercise.isSelected = true
            timerPeriod.visibility = View.GONE
            restPeriod.visibility = View.VISIBLE
            timerPeriodMinutes.setText("")
            timerPeriodSeconds.setText("")
        }
        viewModel.setExerciseTypeIsTimed(false)
    }

    /**
     * Clears the timer fields even when timed is already selected, so tapping it again discards
     * the entered timer; both sections stay visible.
     */
    private fun selectTimedExercise() {
        binding?.apply {
            strengthExercise.isSelected = false
            timedExercise.isSelected = true
            timerPeriodMinutes.setText("")
            timerPeriodSeconds.setText("")
            timerPeriod.visibility = View.VISIBLE
            restPeriod.visibility = View.VISIBLE
        }
        viewModel.setExerciseTypeIsTimed(true)
    }
}
