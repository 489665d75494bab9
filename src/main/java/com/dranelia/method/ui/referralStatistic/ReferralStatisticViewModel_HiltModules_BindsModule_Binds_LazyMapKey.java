/*
 * Holds ReferralStatisticViewModel's class name for the BindsModule lazy map key, alongside a
 * field of that type.
 */
package com.dranelia.method.ui.referralStatistic;

public final class ReferralStatisticViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.referralStatistic.ReferralStatisticViewModel";

  static ReferralStatisticViewModel keepFieldType;
}
