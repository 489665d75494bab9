package com.dranelia.method.ui.workout.myworkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BottomSheetDialogFragment::class)
class MyWorkoutBottomSheetDialogFragment : Hilt_MyWorkoutBottomSheetDialogFragment() {

    private val viewModel: MyWorkoutViewModel by viewModels()

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val data = getArgumentData()
        // Returns a null view if the fragment has no context.
        return context?.let {
            ComposeView(it).apply {
                // Disposes the composition when the view tree's lifecycle is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    MyWorkoutBottomSheet(
                        viewModel,
                        data.first,
                        data.second,
                        this@MyWorkoutBottomSheetDialogFragment.findNavControllerSafe(),
                        {
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    /**
     * Returns (workoutId, workoutName). A missing argument, unparsable JSON or null fields all
     * become empty strings, so the caller never receives null.
     */
    private fun getArgumentData(): Pair<String, String> {
        val recipeDataStringFormat = arguments?.getString(WORKOUT_DATA_KEY)

        val workout = try {
            recipeDataStringFormat?.let {
                Gson().fromJson(it, Workout::class.java)
            }
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
            null
        }

        return if (workout != null) {
            Pair(workout.workoutId ?: "", workout.workoutName ?: "")
        } else {
            Pair("", "")
        }
    }

    companion object {
        /**
         * Callers store the workout under this key as Gson JSON.
         */
        const val WORKOUT_DATA_KEY = "workout"
    }
}
