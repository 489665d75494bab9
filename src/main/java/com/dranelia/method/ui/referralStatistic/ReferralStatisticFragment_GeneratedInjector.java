/*
 * Dagger entry point through which a component fills a ReferralStatisticFragment's injected
 * members.
 */
package com.dranelia.method.ui.referralStatistic;

public interface ReferralStatisticFragment_GeneratedInjector {
  /**
   * Injects a {@link ReferralStatisticFragment} instance.
   */
  void injectReferralStatisticFragment(ReferralStatisticFragment referralStatisticFragment);
}
