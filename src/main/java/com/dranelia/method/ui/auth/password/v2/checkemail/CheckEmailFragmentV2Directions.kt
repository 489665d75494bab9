/*
 * Builds the FAQ NavDirections through LoginNavigationDirections' global action; the private
 * constructor leaves the companion function as the only entry point.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail

import androidx.navigation.NavDirections
import com.dranelia.method.LoginNavigationDirections

public class CheckEmailFragmentV2Directions private constructor() {
  public companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        LoginNavigationDirections.actionGlobalFAQFragment(coachId)
  }
}
