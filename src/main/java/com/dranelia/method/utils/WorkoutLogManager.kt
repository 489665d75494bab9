/*
 * Opens a workout screen through one shared manager. initialize stores a context weakly, and
 * viewWorkout casts it to MainActivity and navigates inside the caller's lifecycle scope. A
 * completed workout goes to the completed-workout screen; any other workout goes to the
 * start-workout screen. In both cases the workout travels as JSON in the bundle. initialize must
 * run before viewWorkout, and after release or garbage collection viewWorkout returns without
 * doing anything.
 */
package com.dranelia.method.utils

import android.content.Context
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryFragment
import com.google.gson.Gson
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class WorkoutLogManager {
    companion object {
        /**
         * Created on first access through lazy, so every caller shares one manager and one stored
         * context.
         */
        val instance: WorkoutLogManager by lazy { WorkoutLogManager() }
    }

    /**
     * Held weakly so the manager does not keep an activity alive, which means the referent can
     * disappear at any time.
     */
    private var _weakContext: WeakReference<Context>? = null
    private val context: Context?
        get() = _weakContext?.get()

    fun initialize(context: Context) {
        this._weakContext = WeakReference(context)
    }

    fun release() {
        _weakContext?.clear()
    }

    // Log and view ---------------------------------------------------------------------------------------------------

    fun viewWorkout(
        manager: LifecycleOwner,
        workout: Workout? = null,
        loggable: Boolean,
        isMyWorkout: Boolean,
        sourceScreen: String? = null
    ) {
        val mContext: Context? = context
        // Cast the context to MainActivity
        val mainActivity = (mContext as? MainActivity).apply {
            // A context that is present but not a MainActivity shows a toast before returning. A
            // missing context returns silently through the elvis below.
            if (this == null && context != null) {
                Toast.makeText(
                    context,
                    R.string.something_went_wrong_please_re_open_app,
                    Toast.LENGTH_LONG
                ).show()
                return
            }
        } ?: return
        // Navigation runs in the given owner's lifecycleScope, so it is cancelled together with
        // that owner.
        manager.lifecycleScope.launch {
            val bundle = bundleOf()
            workout?.let {
                bundle.putString("workout", Gson().toJson(workout))
            }

            // When user view completed workout
            if (workout?.isCompleted == 1) {
                bundle.putString(WorkoutHistoryFragment.inputBundleKeyScreenHeader, workout.title)
                // A null or blank source screen is left out of the bundle.
                if (sourceScreen.isNullOrBlank().not()) {
                    bundle.putString(
                        WorkoutHistoryFragment.inputBundleKeySourceScreen,
                        sourceScreen
                    )
                }

                mainActivity.safeNavigateToId(
                    R.id.completedWorkoutFragment,
                    bundle = bundle,
                )
                return@launch
            }

            // Exceptions thrown while navigating to the start screen are logged and swallowed
            // here.
            try {
                bundle.putBoolean("loggable", loggable)
                bundle.putBoolean("isMyWorkout", isMyWorkout)
                mainActivity.safeNavigateToId(R.id.start_workout_Fragment, bundle = bundle)
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }
}
