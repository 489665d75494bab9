/*
 * Builds the first screen, whose images and buttons lead to the tutorial, the login screen or the
 * free workout log. Tutorial and login go through the host's replaceFragment, which only works
 * when the host is a LoginActivity. The workout area either opens FreeWorkoutLogActivity directly
 * or first shows FreeUserEmailFragment.
 */
package com.dranelia.method.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import java.util.Objects

class StartFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_start, container, false)
        // This runs on every view creation, including a return from the back stack.
        DataManager.setAuthKey("")
        val learnMoreImageView = v.findViewById<ImageView>(R.id.learn_more_button)
        learnMoreImageView.setOnClickListener { view: View? ->
            val a =
                Objects.requireNonNull(activity, "null cannot be cast to non-null type com.dranelia.method.LoginActivity") as LoginActivity
            a.replaceFragment(TutorialFragment.newInstance(false), "TutorialFragment")
        }
        val guestUserImageView = v.findViewById<ImageButton>(R.id.guest_user_button)
        // The guest button and the member login button both lead to the same login screen.
        guestUserImageView.setOnClickListener { view: View? ->
            goLogin()
        }
        val loginButton = v.findViewById<Button>(R.id.member_login_button)
        loginButton.setOnClickListener { view: View? ->
            goLogin()
        }

        val workoutsAreaImage = v.findViewById<ImageView>(R.id.workouts_area_image)

        workoutsAreaImage.setOnClickListener {
            // Both the stored free user and its name must be non-empty to skip the email step.
            // finish() then removes this screen so Back cannot return to it.
            if (DataManager.getInstance().getCurrentFreeUser(context) != "" &&
                DataManager.getInstance().getCurrentFreeUserName(context) != ""
            ) {
                startActivity(Intent(context, FreeWorkoutLogActivity::class.java))
                activity?.finish()
            } else {
                // The email fragment is added on top of R.id.frame rather than replacing it, and
                // it is put on the back stack, so Back removes it and shows this screen again.
                // With no activity, the null-safe calls do nothing.
                val ft = activity?.supportFragmentManager?.beginTransaction()
                ft?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                val freeUserEmailFragment = FreeUserEmailFragment()
                freeUserEmailFragment.forWorkoutLog = true
                ft?.add(R.id.frame, freeUserEmailFragment, "FreeUserEmailFragment")
                ft?.addToBackStack("FreeUserEmailFragment")
                ft?.commit()
            }
        }

        return v
    }

    private fun goLogin() {
        val a = Objects.requireNonNull(activity, "null cannot be cast to non-null type com.dranelia.method.LoginActivity") as LoginActivity
        a.replaceFragment(LoginFragment(), "LoginFragment")
    }
}
