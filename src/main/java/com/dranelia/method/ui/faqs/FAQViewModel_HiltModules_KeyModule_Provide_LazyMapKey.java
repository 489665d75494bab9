/*
 * Keeps the FAQViewModel type referenced and stores its class name as the map key string.
 */
package com.dranelia.method.ui.faqs;

public final class FAQViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FAQViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.faqs.FAQViewModel";
}
