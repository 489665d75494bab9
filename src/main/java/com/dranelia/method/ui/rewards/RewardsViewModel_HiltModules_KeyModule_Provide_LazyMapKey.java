/*
 * Holds RewardsViewModel's fully qualified class name as the lazy key for the KeyModule map entry.
 */
package com.dranelia.method.ui.rewards;

public final class RewardsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RewardsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.rewards.RewardsViewModel";
}
