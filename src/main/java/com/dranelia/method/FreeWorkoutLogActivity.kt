/*
 * Hosts the free workout log screens: one base fragment sits in content_frame and later screens
 * stack as overlays in frame. On creation the base is a dashboard with the current plan pushed on
 * top when DataManager has a plan, or the plan list otherwise. An upgrade screen or a restored
 * in-progress workout may then be pushed. Back navigation asks for confirmation while a workout is
 * being logged. Each resume starts a saved-workout check that retries hourly on failure.
 */
package com.dranelia.method

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageButton
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dranelia.method.fragments.UpgradeFragment
import com.dranelia.method.fragments.workoutLog.CurrentPlanFragment
import com.dranelia.method.fragments.workoutLog.FreeLogDashboardFragment
import com.dranelia.method.fragments.workoutLog.LogWorkoutFragment
import com.dranelia.method.fragments.workoutLog.PlanOverviewFragment
import com.dranelia.method.fragments.workoutLog.WorkoutPlansFragment
import com.dranelia.method.model.SavedWorkout
import com.dranelia.method.views.HeaderView
import java.util.Date
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig

class FreeWorkoutLogActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_workout_log)

        // The base screen is chosen first, so any overlay pushed below stacks on top of it.
        if (DataManager.getInstance().getCurrentWorkoutPlan(this) != null) {
            replaceFragment(FreeLogDashboardFragment())
            pushFragment(CurrentPlanFragment(), "CurrentPlanFragment")
        } else {
            replaceFragment(WorkoutPlansFragment())
        }



        // The upgrade request from the launching intent takes precedence, so a stored workout is
        // not restored when both apply.
        if (intent.getBooleanExtra("upgradeMembership", false))
        {
            pushFragment(UpgradeFragment(), "UpgradeFragment", true)
        }
        else if (DataManager.getInstance().getWorkoutToRestore(this) != null) {
            val workoutToRestore = DataManager.getInstance().getWorkoutToRestore(this)
            val logWorkoutFragment = LogWorkoutFragment()
            logWorkoutFragment.setRestoreWorkout(workoutToRestore)
            pushFragment(logWorkoutFragment, "LogWorkoutFragment")
        }
    }

    // This will override and destroy the back stack.
    fun replaceFragment(fragment: Fragment, tag: String? = null) {
        try {
            // Failures while popping are printed and ignored, so the new base fragment is still
            // placed.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val transaction = supportFragmentManager.beginTransaction()

        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(R.id.content_frame, fragment)
        if (tag != null) {
            transaction.addToBackStack(tag)
        }
        // State loss is allowed here, unlike addFragment's plain commit.
        transaction.commitAllowingStateLoss()
    }

    // Clears the back stack, then adds the fragment on top instead of replacing the current one.
    fun addFragment(fragment: Fragment, tag: String? = null) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)


        val transaction = supportFragmentManager.beginTransaction()

        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.add(R.id.content_frame, fragment)
        if (tag != null) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * Overlays go into R.id.frame rather than content_frame, so the base screen stays underneath.
     * A null tag adds no back stack entry, so Back will not remove that overlay.
     */
    fun pushFragment(fragment: Fragment, tag: String? = null, modally: Boolean? = false) {
        val transaction = supportFragmentManager.beginTransaction()

        if (modally == true)
        {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        }
        else {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        }

        // Any video in an open PlanOverviewFragment is paused before a new screen covers it.
        val detailFragment = supportFragmentManager.findFragmentByTag("PlanOverviewFragment") as? PlanOverviewFragment
        if (detailFragment != null) {
            detailFragment.player?.pause()
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)

        transaction.add(R.id.frame, fragment, tag)

        if (tag != null) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * The keyboard is hidden first, so it does not linger over the dialog or the previous screen.
     */
    override fun onBackPressed() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

        // findFragmentById returns the fragment most recently added to frame, so the prompt
        // appears only when the workout logger is the top overlay.
        var logWorkoutFragment = supportFragmentManager.findFragmentById(R.id.frame) as? LogWorkoutFragment

        if (logWorkoutFragment != null) {
            runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Stop this Workout?")
                builder.setMessage("Are you sure? Current progress will be lost")
                builder.setCancelable(true)
                // Stopping discards the stored workout, so onCreate will not restore it next time.
                builder.setNegativeButton("Stop") { _, _ ->
                    DataManager.getInstance().deleteWorkoutToRestore(this)
                    super.onBackPressed()
                    DataManager.getInstance().deleteWorkoutToRestore(this)
                }
                builder.setNeutralButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.show()
            }
        } else {
            super.onBackPressed()
        }
    }

    fun showTabsTutorial () {
        // Waits one second so the highlighted views are laid out before the sequence starts.
        Handler().postDelayed({
        val config = ShowcaseConfig()

        config.setMaskColor(getColor(R.color.colorPrimaryDark))
        config.setDelay(100L)

        // The current date string as sequence ID differs between calls, so the library's
        // shown-once record for an ID does not suppress a later showing.
        val sequence = MaterialShowcaseSequence(this, "${ Date() }")
        sequence.setConfig(config)


        sequence.addSequenceItem(findViewById<FrameLayout>(R.id.program_tab_view), "Scroll through here to find a Program to start!", "NEXT")
        sequence.addSequenceItem(findViewById<HeaderView>(R.id.header_view).findViewById<ImageButton>(R.id.faq_button), "Unsure about how this all works? Tap here to read how to get the most out of this Library", "NEXT")
        sequence.addSequenceItem(findViewById<HeaderView>(R.id.header_view).findViewById<ImageButton>(R.id.login_button), "Tap here to login to the Members Only area for extra Workouts and educational content", "NEXT")
        // The last step's button reads "GOT IT" to end the sequence.
        sequence.addSequenceItem(findViewById<HeaderView>(R.id.header_view).workoutsButton, "Tap here to access the Dranelia Community, log your workouts & to view your workout history", "GOT IT")
        sequence.start()

        }, 1000)
    }
    
    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first launch, so each return to this screen starts a
        // fresh check.
        checkSavedWorkouts()
    }

    fun checkSavedWorkouts() {
        // The application context is passed, so the check does not hold this activity.
        DataManager.getInstance().checkSavedWorkouts(this.applicationContext,
                object: SavedWorkout.CompletionCallback {
                    override fun onComplete(error: String?) {
                        if (error != null) {
                            Log.d("Workout log", "checkSavedWorkouts - failed\n${error}")

                            // Try the check again in an hour
                            Handler().postDelayed({
                                checkSavedWorkouts()
                            }, 3600000)
                        } else {
                            Log.d("Workout log", "checkSavedWorkouts - finished")
                        }
                    }

                })
    }
}
