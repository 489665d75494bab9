/*
 * Shows the current user's avatar, name and email above a question field and sends the typed
 * question to the server. The send button calls askQuestion only when the field is non-empty, and
 * otherwise marks the field as required. A loading dialog is shown before the request and hidden
 * in both callbacks, after which a success toast or a failure message appears. The user header is
 * refreshed by a "reloadUser" notification that is registered in onCreateView and removed in
 * onDestroyView, with the same Runnable used for both.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.User

class AskQuestionFragment : Fragment() {
    lateinit var fragmentView: View

    /**
     * Kept as one field so that the same Runnable instance is passed both to add and to remove the
     * "reloadUser" notification.
     */
    private val reloadUserHandler = Runnable { setUser() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_ask_question, container, false)

        fragmentView.findViewById<Button>(R.id.send_button)?.setOnClickListener {
            if (fragmentView.findViewById<EditText>(R.id.question_edit_text)?.text.isNullOrEmpty()) {
                fragmentView.findViewById<EditText>(R.id.question_edit_text)?.error = context?.getString(R.string.field_is_required)
            } else {
                askQuestion()
            }
        }

        // Refill the user header whenever "reloadUser" is posted while the view exists, and once
        // now for the initial state.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadUser", reloadUserHandler)
        setUser()

        return fragmentView
    }

    override fun onDestroyView() {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadUser", reloadUserHandler)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            // Reports the screen name "Ask a question" with the class name "Account" to Firebase
            // Analytics each time the fragment resumes.
            FirebaseAnalytics.getInstance(it.applicationContext).setCurrentScreen(it, "Ask a question", "Account")
        }
    }

    private fun setUser() {
        context?.let {
            val user: User? = DataManager.getInstance().getCurrentUser(it)

            // Avatar URLs are switched to https, and a null user or avatar passes null to
            // getUrlWithHeaders.
            val avatar = user?.avatar?.replace("http:", "https:")

            Glide.with(requireContext())
                    .load(ApiClient.getUrlWithHeaders(avatar))
                    .centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(fragmentView.findViewById<ImageView>(R.id.avatar_image_view))

            fragmentView.findViewById<TextView>(R.id.username_text_view)?.text = user?.display_name
            fragmentView.findViewById<TextView>(R.id.email_text_view)?.text = user?.user_email
        }
    }

    private fun askQuestion() {
        // The loader is built only when there is a context, and the callbacks hide it through the
        // CircleLoadingDialog companion rather than through this instance.
        val loader = if (context == null) null else CircleLoadingDialog(context!!)
        loader?.show()

        ApiClient.askQuestion(fragmentView.findViewById<EditText>(R.id.question_edit_text)?.text.toString(), object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                CircleLoadingDialog.hide()

                fragmentView.findViewById<EditText>(R.id.question_edit_text)?.setText("")

                // The server's message is used first, and the fixed text is used only when the
                // response or its message is null.
                context?.let { Toast.makeText(it, response?.message ?: "Thank you, your question has been sent to Daniel", Toast.LENGTH_LONG).show() }
            }

            override fun onFailure(code: Int?, e: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()

                if (activity != null) {
                    Extension.showFailureMessage(activity!!, e ?: "Something went wrong. Please contact support for help")
                }
            }
        })
    }
}
