package com.dranelia.method.ui.viewProgram;

public final class ViewProgramViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type for the lazy class key.
  static ViewProgramViewModel keepFieldType;

  /**
   * This must equal the class's fully qualified name. Moving or renaming the class breaks the
   * lookup.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.viewProgram.ViewProgramViewModel";
}
