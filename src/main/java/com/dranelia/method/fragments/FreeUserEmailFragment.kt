/*
 * Collects a name and email for a free user and registers them through ApiClient while a loading
 * dialog is shown. On success the user is saved locally, and the form is replaced by a welcome
 * video when the response gives one. An "already registered" failure is treated the same way but
 * skips the video, and any other failure shows an error message. closeAlert leaves the screen in
 * one of two ways, chosen by forWorkoutLog: it adds a web view fragment or it starts the workout
 * log activity. Once the video container is visible, the access button stops submitting and only
 * closes.
 */
package com.dranelia.method.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface
import com.google.firebase.analytics.FirebaseAnalytics

class FreeUserEmailFragment() : Fragment() {
    /**
     * The flag is sent with the registration request and also chooses where closeAlert goes. It
     * must be set before the user taps access.
     */
    var forWorkoutLog = false
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_free_user_email, container, false)

        // The cast requires the host activity to be a LoginActivity.
        v.findViewById<Button>(R.id.pro_existing_button).setOnClickListener {
            (activity as LoginActivity).replaceFragment(LoginFragment(), "LoginFragment")
        }
        v.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            activity?.onBackPressed()
        }

        v.findViewById<Button>(R.id.access_button)?.setOnClickListener {
            // The same button does two jobs: it submits the form and, after showVideo has revealed
            // the video container, it closes the screen.
            if (v.findViewById<ConstraintLayout>(R.id.video_container)?.visibility == View.VISIBLE) {
                closeAlert()
            } else {
                // The checks run in order and only the first failing field gets an error. For
                // example, an empty name with a badly formed email marks only the name field.
                if (v.findViewById<EditText>(R.id.name_edit_text)?.text?.isEmpty() == true) {
                    v.findViewById<EditText>(R.id.name_edit_text)?.error = context?.getString(R.string.field_is_required)
                } else if (v.findViewById<EditText>(R.id.email_edit_text)?.text?.isEmpty() == true) {
                    v.findViewById<EditText>(R.id.email_edit_text)?.error = context?.getString(R.string.field_is_required)
                } else if (!Patterns.EMAIL_ADDRESS.matcher(v.findViewById<EditText>(R.id.email_edit_text)?.text.toString()).matches()) {
                    v.findViewById<EditText>(R.id.email_edit_text)?.error = "Email is invalid"
                } else {
                    // A dialog is created only when a context is attached, but the callbacks below
                    // hide it through a static call on CircleLoadingDialog.
                    val loadingDialog = context?.let { it1 -> CircleLoadingDialog(it1) }
                    loadingDialog?.show()

                    ApiClient.registerFreeUser(v.findViewById<EditText>(R.id.name_edit_text)?.text.toString(), v.findViewById<EditText>(R.id.email_edit_text)?.text.toString(), forWorkoutLog,
                        object : ApiClient.ApiRequestCallback {
                            override fun onResponse(response: ApiResponse?) {
                                CircleLoadingDialog.hide()
                                // The name and email are read from the fields again when the
                                // response arrives, not captured when the request was sent.
                                DataManager.getInstance().saveCurrentFreeUser(
                                        v.findViewById<EditText>(R.id.name_edit_text)?.text.toString(), v.findViewById<EditText>(R.id.email_edit_text)?.text.toString(), this@FreeUserEmailFragment.context)
                                // A missing welcome_video becomes an empty string, so showVideo
                                // goes straight to closeAlert.
                                showVideo(response?.welcome_video ?: "")
                            }

                            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                                CircleLoadingDialog.hide()
                                // This is a case-insensitive substring match on the message, so
                                // "Email ALREADY REGISTERED" also saves the user and closes
                                // without a video.
                                if ((message ?: "").contains("already registered", ignoreCase = true)) {
                                    DataManager.getInstance().saveCurrentFreeUser(
                                            v.findViewById<EditText>(R.id.name_edit_text)?.text.toString(), v.findViewById<EditText>(R.id.email_edit_text)?.text.toString(), this@FreeUserEmailFragment.context)
                                    showVideo("")
                                } else {
                                    // A null message falls back to the generic support text.
                                    activity?.let { act -> Extension.showFailureMessage(act, message
                                            ?: "Something went wrong. Please contact support for help") }
                                }
                            }
                        })
                }
            }
        }
        return v
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // The screen name is reported to Firebase Analytics on every resume, including when
            // the user returns to this screen.
            FirebaseAnalytics.getInstance(it.applicationContext)
                    .setCurrentScreen(it, "Free live stream registration", "SignUp")
        }
    }

    fun showVideo(videoUrl: String) {
        // An empty URL means there is no video to show, so the screen closes at once.
        if (videoUrl == "") {
            closeAlert()
            return
        }
        view?.findViewById<TextView>(R.id.message)?.text = "Thank you for signing up to Northwind Training Live Streams!\n\nYou will receive a notification before the next event"


        // Hiding the inputs and showing the video container switches the access button into close
        // mode.
        view?.findViewById<EditText>(R.id.name_edit_text)?.visibility = View.GONE
        view?.findViewById<EditText>(R.id.email_edit_text)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.video_container)?.visibility = View.VISIBLE
        context?.let { cont ->
            val androidPlayer = view?.findViewById<PlayerSurface>(R.id.videoView)?.let { AndroidPlayer(cont, it, this) }
            androidPlayer?.play(Uri.parse(videoUrl.replace("http://", "https://")))
        }
    }

    private fun closeAlert() {
        // The back press runs first to leave this screen, and the next destination is opened
        // afterwards.
        activity?.onBackPressed()
        if (!forWorkoutLog) {
            val ft = activity?.supportFragmentManager?.beginTransaction()
            ft?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // The web view is added on top of the frame and put on the back stack, so back returns
            // from it.
            ft?.add(R.id.frame, WebViewFragment(), "WebViewFragment")
            ft?.addToBackStack("WebViewFragment")
            ft?.commit()
        } else {
            // In workout log mode the new activity replaces the current one, which is finished.
            startActivity(Intent(context, FreeWorkoutLogActivity::class.java))
            activity?.finish()
        }
    }
}
