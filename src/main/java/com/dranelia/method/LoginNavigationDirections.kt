/*
 * Builds the navigation action for the global FAQ destination; callers reach it only through the
 * companion factory, and each read of arguments packs coachId into a new Bundle.
 */
package com.dranelia.method

import android.os.Bundle
import androidx.navigation.NavDirections

class LoginNavigationDirections private constructor() {
  private data class ActionGlobalFAQFragment(
    val coachId: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_FAQFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("coachId", this.coachId)
        return result
      }
  }

  public companion object {
    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActionGlobalFAQFragment(coachId)
  }
}
