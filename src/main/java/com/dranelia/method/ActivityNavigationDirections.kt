/*
 * Builds the NavDirections values for three global navigation actions. Each private data class
 * pairs a fixed action ID with its argument fields. Reading its arguments property copies those
 * fields into a Bundle under fixed key names. Callers reach these classes only through the
 * companion factory functions, which repeat the same defaults and return the NavDirections
 * interface, so the concrete types stay hidden.
 */
package com.dranelia.method

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * The private constructor means no instance is ever created, so the companion functions are the
 * only entry point.
 */
class ActivityNavigationDirections private constructor() {
  /**
   * As a data class, two directions with equal field values compare equal.
   */
  private data class ActionGlobalFAQsFragment(
    public val screenTitle: String = "",
    public val isScreenTitleCenter: Boolean = false,
    public val isBackButtonVisible: Boolean = false,
    public val coachId: Int = 0,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionGlobalFAQsFragment

    public override val arguments: Bundle
      get() {
        // A fresh Bundle is built on every read, so changes a caller makes to a returned Bundle
        // never carry over to the next read.
        val result = Bundle()
        result.putString("screenTitle", this.screenTitle)
        result.putBoolean("isScreenTitleCenter", this.isScreenTitleCenter)
        result.putBoolean("isBackButtonVisible", this.isBackButtonVisible)
        result.putInt("coachId", this.coachId)
        return result
      }
  }

  private data class ActionGlobalFAQFragment(
    public val coachId: Int = 0,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionGlobalFAQFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("coachId", this.coachId)
        return result
      }
  }

  private data class ActionGlobalCreateExerciseFragment(
    public val exerciseJson: String? = null,
    public val actionType: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionGlobalCreateExerciseFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString accepts null, so a null exerciseJson or actionType is stored as a null entry
        // under its key rather than being left out.
        result.putString("exerciseJson", this.exerciseJson)
        result.putString("actionType", this.actionType)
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

    public fun actionGlobalFAQFragment(coachId: Int = 0): NavDirections =
        ActionGlobalFAQFragment(coachId)

    public fun actionGlobalCreateExerciseFragment(exerciseJson: String? = null,
        actionType: String? = null): NavDirections =
        ActionGlobalCreateExerciseFragment(exerciseJson, actionType)
  }
}
