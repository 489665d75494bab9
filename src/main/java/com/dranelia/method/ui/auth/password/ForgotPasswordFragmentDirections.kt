/*
 * Builds the navigation action from the forgot-password screen to the check-email screen, packing
 * the email into a Bundle under the key "email".
 */
package com.dranelia.method.ui.auth.password

import android.os.Bundle

import androidx.navigation.NavDirections

import com.dranelia.method.R

/**
 * The private constructor and private data class leave the companion factory as the only way to
 * get the action, typed as NavDirections.
 */
class ForgotPasswordFragmentDirections private constructor() {
  private data class ActionForgotPasswordFragmentToCheckEmailFragment(
    public val email: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_forgotPasswordFragment_to_checkEmailFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on each read of arguments.
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    public fun actionForgotPasswordFragmentToCheckEmailFragment(email: String): NavDirections =
        ActionForgotPasswordFragmentToCheckEmailFragment(email)
  }
}
