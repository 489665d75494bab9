/*
 * Collects a new password in two fields, checks that both are filled and match, and passes it to
 * ResetPasswordViewModel. Views are looked up in onViewCreated and kept in nullable fields, so
 * each later access is null-safe. On submit the fragment turns on its own progress bar and
 * disables the button. It then reacts to the view model's uiState: Success stops loading and runs
 * completionCallback, and Error stops loading and shows the message.
 */
package com.dranelia.method.ui.auth.password.resetPassword

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.setupInsetsPadding
import com.dranelia.method.utils.Extensions
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint

/**
 * With the Fragment argument, the class names the generated Hilt_ResetPasswordFragment as its
 * superclass directly instead of relying on bytecode rewriting.
 */
@AndroidEntryPoint(Fragment::class)
class ResetPasswordFragment : Hilt_ResetPasswordFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so uiState and any request in flight
     * outlive view recreation on configuration changes.
     */
    private val viewModel: ResetPasswordViewModel by viewModels()

    private var passwordEditText: EditText? = null
    private var confirmPasswordEditText: EditText? = null
    private var submitButton: MaterialButton? = null
    private var progressBar: ProgressBar? = null
    /**
     * Assigned in onViewCreated and called with true on Success and false on Error; only true
     * triggers the toast and navigation.
     */
    private var completionCallback: ((success: Boolean) -> Unit)? = null
    private var forNewPassword = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_new_password, container, false)
        view.setupInsetsPadding()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        passwordEditText = view.findViewById(R.id.password_edit_text)
        confirmPasswordEditText = view.findViewById(R.id.confirm_password_edit_text)
        submitButton = view.findViewById(R.id.submit_button)
        progressBar = view.findViewById(R.id.progress_view)

        if (forNewPassword) {
            view.findViewById<View>(R.id.dark_overlay_view).visibility = View.VISIBLE
            val title = view.findViewById<TextView>(R.id.title_text_view)
            title.text = "Set Your Password"

            submitButton?.text = "Set Password"
        }
        submitButton?.setOnClickListener { submitPressed() }

        // Once the new password is saved, the user is told so and taken back to the login screen
        // to sign in with it.
        completionCallback = { success ->
            if (success) {
                context?.let { Toast.makeText(it, R.string.password_updated, Toast.LENGTH_LONG).show() }
                findNavControllerOrNull()?.popBackStack()
            }
        }

        // Collection starts only after completionCallback is assigned, because a retained view
        // model may already hold Success or Error, and the collector receives that state as soon
        // as it starts.
        collectResetPasswordState()
    }

    private fun collectResetPasswordState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { state ->
            when (state) {
                is ResetPasswordUiState.Success -> {
                    showLoading(false)
                    completionCallback?.invoke(true)
                }
                is ResetPasswordUiState.Error -> {
                    showLoading(false)
                    completionCallback?.invoke(false)
                    activity?.let { Extensions.showError(it, state.message) }
                }
                is ResetPasswordUiState.Loading -> {
                    showLoading(true)
                }
                is ResetPasswordUiState.StandBy -> {
                    // No action needed
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. For example, with password "abc" and
     * confirmation "abd", both fields are filled, so the mismatch error appears on the
     * confirmation field and no request is sent. A null field counts as empty.
     */
    fun submitPressed() {
        val password = passwordEditText?.text
        if (password.isNullOrEmpty()) {
            passwordEditText?.error = getString(R.string.field_is_required)
            return
        }
        val confirmPassword = confirmPasswordEditText?.text
        if (confirmPassword.isNullOrEmpty()) {
            confirmPasswordEditText?.error = getString(R.string.field_is_required)
            return
        }

        // Both Editables are turned into Strings so that only the typed characters are compared.
        if (confirmPassword.toString() == password.toString()) {
            submitPassword()
        } else {
            confirmPasswordEditText?.error = "Passwords do not match"
        }
    }

    private fun submitPassword() {
        // The spinner is shown here, before the call, because the view model reports StandBy
        // rather than Loading when a request starts.
        showLoading(true)
        viewModel.callResetPasswordApi(password = passwordEditText?.text.toString())
    }

    private fun showLoading(isLoading: Boolean) {
        // Disabling the button while loading blocks a second submission until Success or Error
        // arrives.
        submitButton?.isEnabled = !isLoading
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
