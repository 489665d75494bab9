/*
 * Collects an email address, checks it locally and hands it to the view model, then reacts to the
 * view model's state flow. View references are bound in onViewCreated and shared by the click
 * handlers and the state collector, so collection starts only after binding. Loading disables the
 * button and shows the progress bar, and Error re-enables the button and opens a dialog. EndSubmit
 * navigates to the check-email destination with the email, and StandBy changes nothing.
 */
package com.dranelia.method.ui.auth.password

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.collectFlowWithinLifeCycleSafe
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.setupInsetsPadding
import com.dranelia.method.utils.DataManager
import com.google.android.material.button.MaterialButton

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {

    /**
     * Scoped to this fragment, so the same instance and its state flow outlive configuration
     * changes.
     */
    private val viewModel: ForgotPasswordViewModel by viewModels()

    /**
     * Filled in onViewCreated and always read through safe calls.
     */
    private var emailEditText: EditText? = null
    private var submitButton: MaterialButton? = null
    private var progressBar: ProgressBar? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false).apply {
            setupInsetsPadding()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emailEditText = view.findViewById(R.id.email_edit_text)
        submitButton = view.findViewById(R.id.submit_button)
        progressBar = view.findViewById(R.id.progress_view)
        submitButton?.setOnClickListener {
            submitPressed()
        }
        view.findViewById<MaterialButton>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        collectUiState()
    }

    private fun collectUiState() {
        collectFlowWithinLifeCycleSafe(viewModel.uiState) { uiState ->
            when (uiState) {
                is ForgotPasswordUiState.Loading -> {
                    showLoading(true)
                }

                is ForgotPasswordUiState.Error -> {
                    showLoading(false)
                    showErrorDialog(uiState.message)
                }

                is ForgotPasswordUiState.EndSubmit -> {
                    showLoading(false)
                    endSubmit(uiState.email)
                }

                is ForgotPasswordUiState.StandBy -> {}
            }
        }
    }

    private fun submitPressed() {
        // Null text becomes an empty string, and trimming turns input like "  " into "" so it
        // fails the required check.
        val input = emailEditText?.text?.toString()?.trim().orEmpty()

        if (input.isEmpty()) {
            emailEditText?.error = getString(R.string.field_is_required)
            return
        }

        // For example "user@" fails here and shows the invalid email error without submitting.
        if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
            emailEditText?.error = getString(R.string.email_is_invalid)
            return
        }

        submitEmail(input)
    }

    private fun submitEmail(email: String) {
        // Disabling the button right away blocks a second tap before any state arrives from the
        // view model.
        showLoading(true)
        // Stored before the request, so it is kept even if submission then fails.
        DataManager.getInstance().saveLastUsername(email)
        viewModel.submitEmail(email)
    }

    private fun endSubmit(email: String) {
        // Navigate using Safe Args
        val navController = findNavControllerOrNull()

        // Without a nav controller the screen stays put and nothing is reported.
        if(navController != null) {
            val direction =
                ForgotPasswordFragmentDirections.actionForgotPasswordFragmentToCheckEmailFragment(
                    email
                )
            navController.navigate(direction)
        }
    }

    private fun showLoading(show: Boolean) {
        submitButton?.isEnabled = !show
        progressBar?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showErrorDialog(message: String?) {
        val ctx = context ?: return
        // A null or blank message, such as "  ", falls back to the generic retry text.
        val msg = if (message.isNullOrBlank()) ctx.getString(R.string.something_went_wrong_try_again) else message

        androidx.appcompat.app.AlertDialog.Builder(ctx)
            .setTitle(ctx.getString(R.string.oops))
            .setMessage(msg)
            .setPositiveButton(ctx.getString(R.string.ok)) { d, _ -> d.dismiss() }
            .show()
    }
}
