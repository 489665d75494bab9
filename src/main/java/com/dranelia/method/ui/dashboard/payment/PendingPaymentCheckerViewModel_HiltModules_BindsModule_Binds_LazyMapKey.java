/*
 * Holds the view model's class name as the binds entry's lazy map key, with a typed field
 * initialized to null.
 */
package com.dranelia.method.ui.dashboard.payment;

public final class PendingPaymentCheckerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.dashboard.payment.PendingPaymentCheckerViewModel";

  static PendingPaymentCheckerViewModel keepFieldType = null;

}
