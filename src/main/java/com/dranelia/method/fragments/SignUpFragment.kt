/*
 * Collects registration details, checks them one field at a time, and sends them to
 * ApiClient.register while the form is faded out and pushed down. The outcome then goes to the
 * host LoginActivity. If freeUserProduct is set, that product is purchased. If freeUserEmail is
 * set and a user comes back, the user is saved and the fingerprint prompt is shown. Otherwise the
 * membership from the arguments is purchased. On failure a message is shown and the form comes
 * back. Both free-user fields must be set before onCreateView to take effect there.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.transition.TransitionManager
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dranelia.method.DataManager
import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Objects

class SignUpFragment : Fragment() {
    /**
     * If set before onCreateView, this fills in the email field and locks it. It also changes the
     * flag sent to register and which branch runs after the response.
     */
    var freeUserEmail: String? = null
    /**
     * If non-null, a successful response buys this product instead of the membership stored in the
     * arguments.
     */
    var freeUserProduct: String? = null

    /**
     * These are assigned in onCreateView, so calling registerPressed or showLoading before the
     * view exists would fail on an uninitialised property.
     */
    private lateinit var firstNameEditText: EditText
    private lateinit var lastNameEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var confirmPasswordEditText: EditText
    private lateinit var registerButton: Button

    companion object {
        private const val MEMBERSHIP = ""

        /**
         * The membership is stored under MEMBERSHIP in the arguments. register reads it back as
         * the product id, with a default plan id if the key is missing.
         */
        fun newInstance(membership: String) =
            SignUpFragment().apply {
                arguments = bundleOf(
                    MEMBERSHIP to membership
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_sign_up, container, false)
        firstNameEditText = v.findViewById(R.id.first_name_edit_text)
        lastNameEditText = v.findViewById(R.id.last_name_edit_text)
        emailEditText = v.findViewById(R.id.email_edit_text)
        passwordEditText = v.findViewById(R.id.password_edit_text)
        confirmPasswordEditText = v.findViewById(R.id.confirm_password_edit_text)
        registerButton = v.findViewById(R.id.register_button)
        registerButton.setOnClickListener { registerPressed() }

        // The email field is locked so the registered email stays the same as the one already
        // given.
        freeUserEmail?.let {
            emailEditText.setText(it)
            emailEditText.isEnabled = false
        }

        return v
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity!!.applicationContext).setCurrentScreen(
                activity!!,
                "SignUp",
                "SignUp"
            )
        }
    }

    private fun registerPressed() {
        // Only the first failing check sets an error, so one press flags one field. For example,
        // an empty last name plus a bad email flags only the last name.
        if (firstNameEditText.text.isEmpty()) {
            firstNameEditText.error = context?.getString(R.string.field_is_required)
        } else if (lastNameEditText.text.isEmpty()) {
            lastNameEditText.error = context?.getString(R.string.field_is_required)
        } else if (emailEditText.text.isEmpty()) {
            emailEditText.error = context?.getString(R.string.field_is_required)
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.text.toString())
                .matches()
        ) {
            emailEditText.error = "Email is invalid"
        } else if (passwordEditText.text.isEmpty()) {
            passwordEditText.error = context?.getString(R.string.field_is_required)
        } else if (confirmPasswordEditText.text.isEmpty()) {
            confirmPasswordEditText.error = context?.getString(R.string.field_is_required)
        } else if (confirmPasswordEditText.text.toString() != passwordEditText.text.toString()) {
            confirmPasswordEditText.error = "Confirm Password"
        } else {
            // The form is hidden before the request starts. Only onFailure shows it again.
            showLoading(true)
            register()
        }
    }

    private fun register() {
        ApiClient.register(
            firstNameEditText.text.toString(),
            lastNameEditText.text.toString(),
            emailEditText.text.toString(),
            passwordEditText.text.toString(),
            if (freeUserEmail != null && freeUserProduct == null) 1 else 0,
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(apiResponse: ApiResponse?) {
                    Log.d("API", apiResponse?.data.toString())
                    // The reply can arrive after the fragment is detached. Returning here skips
                    // the LoginActivity casts below.
                    if (context == null) return

                    if (freeUserProduct != null) {
                        // Throws if the host is anything other than LoginActivity.
                        val a =
                            Objects.requireNonNull(context, "null cannot be cast to non-null type com.dranelia.method.LoginActivity") as LoginActivity
                        a.purchaseSubscription(
                            true,
                            freeUserProduct!!,
                            emailEditText.text.toString(),
                            passwordEditText.text.toString()
                        )
                    } else if (freeUserEmail != null && apiResponse?.user != null) {
                        DataManager.getInstance().saveCurrentUser(
                            apiResponse.user,
                            activity
                        )
                        val a =
                            Objects.requireNonNull(context, "null cannot be cast to non-null type com.dranelia.method.LoginActivity") as LoginActivity
                        a.askToUseFingerprint(
                            emailEditText.text.toString(),
                            passwordEditText.text.toString()
                        )
                    } else {
                        // If the fragment was built without arguments, this block is skipped, no
                        // purchase starts and the form stays hidden.
                        this@SignUpFragment.arguments?.apply {
                            val product_id =
                                this.getString(
                                    MEMBERSHIP,
                                    "com.dranelia.method.subscription.single.plan"
                                )
                            val a =
                                Objects.requireNonNull(context, "null cannot be cast to non-null type com.dranelia.method.LoginActivity") as LoginActivity
                            a.purchaseSubscription(
                                true,
                                product_id,
                                emailEditText.text.toString(),
                                passwordEditText.text.toString()
                            )
                        }
                    }
                }

                override fun onFailure(
                    errorCode: Int?,
                    errorMessage: String?,
                    apiResponse: ApiResponse?
                ) {
                    // The message is skipped if the fragment has already left its activity.
                    if (activity != null) {
                        Extension.showFailureMessage(
                            activity!!, errorMessage
                                ?: "Something went wrong. Please contact support for help"
                        )
                    }
                    // This runs whether or not the message was shown, so the fields and button
                    // come back for another try.
                    showLoading(false)
                }
            })
    }

    /**
     * The loading state moves the top guideline to 0.55 and fades every input and the button to 0.
     * Normal state puts the guideline back at 0.12 with full opacity. Any exception is swallowed.
     * For example, this.view!! throws after the view is destroyed, and that is ignored.
     */
    private fun showLoading(loading: Boolean) {
        try {
            val container = this.view!!.findViewById<View>(R.id.container) as ConstraintLayout
            val set = ConstraintSet()
            set.clone(container)
            if (loading) {
                set.setGuidelinePercent(R.id.top_guideline, 0.55f)
                firstNameEditText.animate().alpha(0.0f)
                lastNameEditText.animate().alpha(0.0f)
                emailEditText.animate().alpha(0.0f)
                passwordEditText.animate().alpha(0.0f)
                confirmPasswordEditText.animate().alpha(0.0f)
                registerButton.animate().alpha(0.0f)
            } else {
                set.setGuidelinePercent(R.id.top_guideline, 0.12f)
                firstNameEditText.animate().alpha(1.0f)
                lastNameEditText.animate().alpha(1.0f)
                emailEditText.animate().alpha(1.0f)
                passwordEditText.animate().alpha(1.0f)
                confirmPasswordEditText.animate().alpha(1.0f)
                registerButton.animate().alpha(1.0f)
            }
            // The delayed transition has to start before applyTo, so the guideline move is
            // animated and not instant.
            TransitionManager.beginDelayedTransition(container)
            set.applyTo(container)
        } catch (ignored: Exception) {
        }
    }
}
