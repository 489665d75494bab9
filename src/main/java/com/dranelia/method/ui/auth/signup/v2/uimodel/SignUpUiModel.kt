/*
 * Holds the sign-up form's field values and checks them in a fixed order, returning the first
 * failure as an error model for the UI. Each field is a Compose TextFieldValue, so only its text
 * is checked and selection or composition state is ignored. A null result means every check
 * passed.
 */
package com.dranelia.method.ui.auth.signup.v2.uimodel

import android.util.Patterns
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.R

data class SignUpUiModel(
    val firstName: TextFieldValue = TextFieldValue(),
    val lastName: TextFieldValue = TextFieldValue(),
    val email: TextFieldValue = TextFieldValue(),
    val reEnterEmail: TextFieldValue = TextFieldValue(),
    val referralCode: TextFieldValue = TextFieldValue(),
    val isAcceptTerms: Boolean = false,
) {

    /**
     * Checks run top to bottom and stop at the first one that fails, so a form with a blank first
     * name and a bad email reports only the first name.
     */
    fun validate(): SignUpErrorUiModel? {
        return when {
            firstName.text.isBlank() -> {
                SignUpErrorUiModel(
                    titleRes = R.string.fill_first_name_title,
                    messageRes = R.string.fill_first_name
                )
            }

            lastName.text.isBlank() -> {
                SignUpErrorUiModel(
                    titleRes = R.string.fill_last_name_title,
                    messageRes = R.string.fill_last_name
                )
            }

            email.text.isBlank() -> {
                SignUpErrorUiModel(
                    titleRes = R.string.fill_email_title,
                    messageRes = R.string.fill_email
                )
            }

            // Reached only with a non-blank email, and tested against Android's built-in address
            // pattern.
            !Patterns.EMAIL_ADDRESS.matcher(email.text).matches() -> {
                SignUpErrorUiModel(
                    titleRes = R.string.email_invalid_title,
                    messageRes = R.string.email_invalid_message
                )
            }

            reEnterEmail.text.isBlank() -> {
                SignUpErrorUiModel(
                    titleRes = R.string.fill_re_email_title,
                    messageRes = R.string.fill_re_email
                )
            }

            email.text != reEnterEmail.text -> {
                SignUpErrorUiModel(
                    titleRes = R.string.email_mismatch_title,
                    messageRes = R.string.emails_do_not_match
                )
            }

            !isAcceptTerms -> {
                SignUpErrorUiModel(
                    titleRes = R.string.accept_terms_and_conditions_title,
                    messageRes = R.string.check_terms_indicate
                )
            }

            else -> null
        }
    }
}
