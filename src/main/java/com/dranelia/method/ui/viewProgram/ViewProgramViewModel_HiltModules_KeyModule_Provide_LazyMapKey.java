package com.dranelia.method.ui.viewProgram;

public final class ViewProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static ViewProgramViewModel keepFieldType;

  /**
   * This must match the BindsModule key string exactly. Both are the class's full name.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.viewProgram.ViewProgramViewModel";
}
