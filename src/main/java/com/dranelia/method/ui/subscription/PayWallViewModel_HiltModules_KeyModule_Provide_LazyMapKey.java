package com.dranelia.method.ui.subscription;

/**
 * Holds the class name used as the {@code @LazyClassKey} of the view model key provider.
 */
public final class PayWallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PayWallViewModel keepFieldType;

  /**
   * This must be the same name as the binds key, or the two entries won't line up.
   */
  public static String lazyClassKeyName =
      "com.dranelia.method.ui.subscription.PayWallViewModel";
}
