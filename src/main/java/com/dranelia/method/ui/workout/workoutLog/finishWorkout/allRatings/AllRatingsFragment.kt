/*
 * Lists every exercise rating from the activity-scoped PostWorkoutViewModel as one flat list and
 * lets the user change ratings and save. Each rating change sends the item's position and new
 * value back to the view model, whose postWorkoutData flow then refreshes the list. The isLoading
 * LiveData drives the save button, a loading view and a dimmed, touch-blocked list while a save
 * runs. A back-press callback swallows back presses during loading and otherwise passes them on.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.allRatings

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.androidHelper.extensions.isAvailable
import com.dranelia.method.androidHelper.recyclerview.DisableTouchListener
import com.dranelia.method.databinding.FragmentAllExercisesRatingBinding
import com.dranelia.method.ui.workout.workoutLog.PostWorkoutViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AllRatingsFragment: Hilt_AllRatingsFragment() {

    private var _binding: FragmentAllExercisesRatingBinding? = null
    /**
     * Scoped to the activity, so the ratings and save state are shared with other fragments of the
     * same activity.
     */
    private val postWorkoutViewModel: PostWorkoutViewModel by activityViewModels()
    /**
     * One instance is reused so removeOnItemTouchListener takes off the same listener that was
     * added.
     */
    private val disableTouchListener by lazy { DisableTouchListener(true) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAllExercisesRatingBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        // Listener and adapter are detached before the binding is dropped so the old views hold no
        // lambdas that capture this fragment.
        _binding?.backButton?.setOnClickListener(null)
        _binding?.recyclerView?.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When isAvailable() is false the view is left without an adapter, listeners or back
        // handling.
        if(!isAvailable()) return

        val context = context
        _binding?.apply {

            // The first lambda passes the adapter position straight to the view model, so
            // positions must match the flattening order of allRatings; the second opens the rating
            // guide sheet and does nothing if no activity is found.
            val adapter =
                ExerciseRatingListAdapter(
                    { position, ratingValue ->
                        postWorkoutViewModel.updateIntensityOfExercise(position, ratingValue)
                    },
                    {
                        val activity = getSafeActivityV2() ?: return@ExerciseRatingListAdapter
                        val dialog =
                            AllRatingsBottomDialogFragment()
                        dialog.show(activity.supportFragmentManager, "dialog")
                    }
                )

            // allRatings is a nested list; flattening turns e.g. [[a, b], [c]] into [a, b, c], so
            // c is position 2. Submitting the current value shows data before the flow collector
            // runs.
            val allRatings = postWorkoutViewModel
                .postWorkoutData
                .value
                ?.allRatings
                ?.flatten()

            if(allRatings != null) {
                adapter.submitList(allRatings)
            }

            recyclerView.adapter = adapter

            // Without a context no layout manager is set and the list cannot lay out its rows.
            if (context != null) {
                recyclerView.layoutManager = LinearLayoutManager(context)
            }

            backButton.setOnClickListener {
                val navController = findNavControllerOrNull()
                navController?.popBackStack()
            }
            saveButton.setOnClickListener {
                postWorkoutViewModel.save()
            }

            // Bound to viewLifecycleOwner so the observer stops when the view is destroyed.
            postWorkoutViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
                saveButton.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
                saveButton.isEnabled = !isLoading
                loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE

                // While loading, the list is dimmed to 30% opacity and item touches are
                // intercepted, so ratings cannot change during a save.
                if (isLoading) {
                    recyclerView.apply {
                        alpha = 0.3f
                        addOnItemTouchListener(disableTouchListener)
                    }
                } else {
                    recyclerView.apply {
                        alpha = 1f
                        removeOnItemTouchListener(disableTouchListener)
                    }
                }
            }

            // Each emission replaces the whole list; a null state or null allRatings keeps the
            // list already shown.
            collectFlowWithinLifeCycleSafe(postWorkoutViewModel.postWorkoutData) { state ->
                state?.allRatings?.let { allRating ->
                    adapter.submitList(allRating.flatten())
                }
            }

        }

        setupBackPressed()
    }

    /**
     * Tied to viewLifecycleOwner, so the callback is removed with the view. The callback disables
     * itself before re-dispatching; otherwise the dispatcher would call it again instead of the
     * next handler.
     */
    private fun setupBackPressed() {
        val callback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if(!isAvailable()) return

                    if (postWorkoutViewModel.isLoading.value == true) {
                        return
                    }

                    this.isEnabled = false
                    val activity = getSafeActivityV2()
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }

        getSafeActivityV2()?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            callback
        )
    }

}
