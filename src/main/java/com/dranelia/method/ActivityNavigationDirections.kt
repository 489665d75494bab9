package com.dranelia.method

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Only the companion factory creates instances, so every caller goes through the same defaults.
 */
class ActivityNavigationDirections private constructor() {
  private data class ActionGlobalFAQsFragment(
    public val screenTitle: String = "",
    public val isScreenTitleCenter: Boolean = false,
    public val isBackButtonVisible: Boolean = false,
    public val coachId: Int = 0,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionGlobalFAQsFragment

    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on each read, so changing a returned bundle never affects later
        // reads.
        val result = Bundle()
        // These key strings must match the names the receiving side reads, and a mismatch is not
        // caught at compile time.
        result.putString("screenTitle", this.screenTitle)
        result.putBoolean("isScreenTitleCenter", this.isScreenTitleCenter)
        result.putBoolean("isBackButtonVisible", this.isBackButtonVisible)
        result.putInt("coachId", this.coachId)
        return result
      }
  }

  public companion object {
    public fun actionGlobalFAQsFragment(
      screenTitle: String = "",
      isScreenTitleCenter: Boolean = false,
      isBackButtonVisible: Boolean = false,
      coachId: Int = 0,
    ): NavDirections = ActionGlobalFAQsFragment(screenTitle, isScreenTitleCenter,
        isBackButtonVisible, coachId)
  }
}
