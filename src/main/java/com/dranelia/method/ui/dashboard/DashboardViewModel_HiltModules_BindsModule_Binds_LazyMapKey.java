package com.dranelia.method.ui.dashboard;

/**
 * This string must stay equal to DashboardViewModel's fully qualified name.
 */
public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Map key as a literal class name.
  public static String lazyClassKeyName = "com.dranelia.method.ui.dashboard.DashboardViewModel";

  // Keeps a reference to the ViewModel type.
  static DashboardViewModel keepFieldType;
}
