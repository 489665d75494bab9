/*
 * Runs a timed onboarding script that reveals seven step panels one after another and asks the
 * user to choose fat loss or muscle. currentIndex records how far the reveal has got and gates
 * input: a choice moves the script on only at index 3, and OK acts only at index 7. Panels 1 to 3
 * appear on delays set in onViewCreated, and panels 4 to 7 on delays that moveNext starts. At OK
 * the choice goes to ApiClient, then the fragment closes with a back press and calls
 * completeCallback.
 */
package com.dranelia.method.fragments.dashboard

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.NotificationCenter

class CrashCourseTutorialFragment : Fragment() {
    /**
     * Stays null until an option is tapped, and submitAnswer sends nothing while it is null; true
     * means fat loss, false means muscle.
     */
    var fatLossSelected: Boolean? = null
    /**
     * Set by the caller; finishDialog invokes it after the back press.
     */
    var completeCallback: View.OnClickListener? = null
    /**
     * Starts at 0, and each delayed reveal sets it to the number of the panel it showed, from 1 to
     * 7.
     */
    var currentIndex = 0
    lateinit var fragmentView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_crash_course_tutorial, container, false)
        // The view starts transparent with every panel hidden, so onViewCreated can fade it in and
        // reveal the panels one at a time.
        fragmentView.alpha = 0.0f
        fragmentView.findViewById<ConstraintLayout>(R.id.step1ViewSure).visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.step2ViewReason).visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.step3ViewOptions).visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.step4ViewGreat).visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.step5ViewAddedVideos).visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.step6ViewProfile).visibility = View.GONE
        fragmentView.findViewById<ConstraintLayout>(R.id.step7ViewOk).visibility = View.GONE
        // The tapped option gets the accent background and a white icon, and the other reverts to
        // primary-dark with an accent icon. The choice can change at any index, but moveNext runs
        // only while the index is 3.
        fragmentView.findViewById<LinearLayout>(R.id.fatLossView).setOnClickListener {
            fatLossSelected = true
            val context = this.context
            // When the fragment has no context, let yields null and the tint is cleared instead of
            // set.
            fragmentView.findViewById<LinearLayout>(R.id.fatLossView).backgroundTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorAccent)) }
            fragmentView.findViewById<ImageView>(R.id.fatLossIconView).imageTintList = context?.let { ColorStateList.valueOf(it.getColor(android.R.color.white)) }
            fragmentView.findViewById<LinearLayout>(R.id.muscleView).backgroundTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorPrimaryDark)) }
            fragmentView.findViewById<ImageView>(R.id.muscleIconView).imageTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorAccent)) }
            if (currentIndex == 3) {
                moveNext()
            }
        }
        fragmentView.findViewById<LinearLayout>(R.id.muscleView).setOnClickListener {
            fatLossSelected = false
            val context = this.context
            fragmentView.findViewById<LinearLayout>(R.id.muscleView).backgroundTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorAccent)) }
            fragmentView.findViewById<ImageView>(R.id.muscleIconView).imageTintList = context?.let { ColorStateList.valueOf(it.getColor(android.R.color.white)) }
            fragmentView.findViewById<LinearLayout>(R.id.fatLossView).backgroundTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorPrimaryDark)) }
            fragmentView.findViewById<ImageView>(R.id.fatLossIconView).imageTintList = context?.let { ColorStateList.valueOf(it.getColor(R.color.colorAccent)) }
            if (currentIndex == 3) {
                moveNext()
            }
        }
        // Taps before the last panel appears are ignored; the request is sent before the fragment
        // closes.
        fragmentView.findViewById<TextView>(R.id.ok_view).setOnClickListener {
            if (currentIndex == 7) {
                submitAnswer()
                finishDialog()
            }
        }
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fade starts after 2000 ms, and the timers below count from the same moment: step 1
        // at 3000 ms, step 2 at 4000 ms and step 3 at 4500 ms, when choices become active.
        fragmentView.animate().alpha(1.0f).setStartDelay(2000).start()
        // Handler() binds to the calling thread's looper, which is the main thread here, so these
        // callbacks change views on the UI thread.
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step1ViewSure).visibility = View.VISIBLE
            currentIndex = 1
        }, 3000)
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step2ViewReason).visibility = View.VISIBLE
            currentIndex = 2
        }, 4000)
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step3ViewOptions).visibility = View.VISIBLE
            currentIndex = 3
        }, 4500)
    }

    /**
     * All four delays count from the tap, so panels 4 to 7 appear at 500, 800, 1100 and 2000 ms.
     * currentIndex reaches 7 only with the last panel, which enables OK.
     */
    private fun moveNext() {
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step4ViewGreat).visibility = View.VISIBLE
            currentIndex = 4
        }, 500)
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step5ViewAddedVideos).visibility = View.VISIBLE
            currentIndex = 5
        }, 800)
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step6ViewProfile).visibility = View.VISIBLE
            currentIndex = 6
        }, 1100)
        Handler().postDelayed({
            fragmentView.findViewById<ConstraintLayout>(R.id.step7ViewOk).visibility = View.VISIBLE
            currentIndex = 7
        }, 2000)
    }

    private fun submitAnswer() {
        // With no option chosen, the let block is skipped and no request is made.
        fatLossSelected?.let { isFatLoss ->
            // 0 = fat loss, 1 = muscle
            val answer: Int = if (isFatLoss) 0 else 1
            // On success, refreshAfterUpgrade is posted for its observers and the response is
            // logged; on failure only the message is logged, or an empty string when it is null.
            ApiClient.submitCrashCourseAnswer(answer, object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    NotificationCenter.defaultCenter()?.postNotification("refreshAfterUpgrade")
                    Log.d("API", "${response.toString()}")
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    Log.d("API", "${message ?: ""}")
                }

            })
        }
    }

    /**
     * completeCallback receives this fragment's root view, or null if none exists at that point.
     */
    private fun finishDialog() {
        activity?.onBackPressed()
        completeCallback?.onClick(view)
    }
}
