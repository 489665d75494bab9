/*
 * Forwards to LoginNavigationDirections to produce the global FAQ action, so a call without
 * coachId navigates with 0.
 */
package com.dranelia.method.ui.auth.signup.v2

import androidx.navigation.NavDirections
import com.dranelia.method.LoginNavigationDirections

public class SignUpFragmentV2Directions private constructor() {
  public companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        LoginNavigationDirections.actionGlobalFAQFragment(coachId)
  }
}
