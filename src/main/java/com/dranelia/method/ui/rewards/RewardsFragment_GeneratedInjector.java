/*
 * Declares the single method Hilt calls to supply a RewardsFragment with its dependencies.
 */
package com.dranelia.method.ui.rewards;

public interface RewardsFragment_GeneratedInjector {
  void injectRewardsFragment(RewardsFragment rewardsFragment);
}
