/*
 * Exposes the global FAQ navigation action for this screen by delegating to
 * LoginNavigationDirections, forwarding coachId, which defaults to 0.
 */
package com.dranelia.method.ui.auth.password.resetPassword

import androidx.navigation.NavDirections
import com.dranelia.method.LoginNavigationDirections

class ResetPasswordFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        LoginNavigationDirections.actionGlobalFAQFragment(coachId)
  }
}
