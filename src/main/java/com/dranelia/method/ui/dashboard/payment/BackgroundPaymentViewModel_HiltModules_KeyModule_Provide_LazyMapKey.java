package com.dranelia.method.ui.dashboard.payment;

public final class BackgroundPaymentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * A key for Hilt injection on a view model.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.dashboard.payment.BackgroundPaymentViewModel" ;

  /**
   * This typed reference keeps the class, so the name stored above stays resolvable.
   */
  static BackgroundPaymentViewModel keepFieldType;
}
