package com.dranelia.method.ui.subscription;

/**
 * Holds the class name used as the {@code @LazyClassKey} of the view model binding.
 */
public final class PayWallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PayWallViewModel keepFieldType;

  /**
   * Must equal PayWallViewModel's fully qualified name. Renaming or moving the class changes it.
   */
  public static String lazyClassKeyName =
      "com.dranelia.method.ui.subscription.PayWallViewModel";
}
