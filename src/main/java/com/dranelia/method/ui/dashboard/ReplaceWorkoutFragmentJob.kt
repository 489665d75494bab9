package com.dranelia.method.ui.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dranelia.method.R

internal suspend fun DashboardFragment.replaceWorkoutFragmentWhenResumed(workoutFragment: Fragment) {
    // The block runs again each time the lifecycle reaches RESUMED, but the replace is committed
    // only on the first resume.
    var committed = false
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        if (committed) return@repeatOnLifecycle
        committed = true
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_fade_in,
                R.anim.exit_fade_out,
                R.anim.enter_fade_in,
                R.anim.exit_fade_out
            )
            .replace(R.id.floatingContainer, workoutFragment, "LogWorkoutFragment")
            .addToBackStack("LogWorkoutFragment")
            .commit()
    }
}
