/*
 * Supplies KeyModule's boolean map entry as a Dagger Factory. create returns one shared instance,
 * held in a holder class that is initialised on first use. get and provide both just return
 * KeyModule.provide, which is true.
 */
package com.dranelia.method.ui.referralStatistic;

import dagger.internal.Factory;

public final class ReferralStatisticViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ReferralStatisticViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReferralStatisticViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ReferralStatisticViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReferralStatisticViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
