package com.dranelia.method.ui.workoutsHome;

/**
 * The map key is this name string rather than the Class object, so the view model class need not
 * be loaded to build the map.
 */
public final class WorkoutsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The original fully qualified class name for {@link WorkoutsViewModel}.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workoutsHome.WorkoutsViewModel";

  /**
   * Typed with the view model so the class stays referenced next to its name. It is never assigned
   * here and stays null.
   */
  static WorkoutsViewModel keepFieldType;
}
