/*
 * Records FAQViewModel's class name as the string map key and keeps its type referenced.
 */
package com.dranelia.method.ui.faqs;

public final class FAQViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FAQViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.faqs.FAQViewModel";
}
