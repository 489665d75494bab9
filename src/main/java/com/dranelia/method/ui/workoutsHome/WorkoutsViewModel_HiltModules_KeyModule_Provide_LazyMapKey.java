package com.dranelia.method.ui.workoutsHome;

/**
 * The string must match the fully qualified name of WorkoutsViewModel, or the key will not line up
 * with the class.
 */
public final class WorkoutsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The original fully qualified class name for {@link WorkoutsViewModel}.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workoutsHome.WorkoutsViewModel";

  /**
   * Never assigned here and stays null. It only references the view model type.
   */
  static WorkoutsViewModel keepFieldType;
}
