package com.dranelia.method.ui.dashboard.customtimer;

public final class CustomTimerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * A key for Hilt injection on a view model.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.dashboard.customtimer.CustomTimerViewModel" ;

  /**
   * This typed reference keeps the class, so the name stored above stays resolvable.
   */
  static CustomTimerViewModel keepFieldType;
}
