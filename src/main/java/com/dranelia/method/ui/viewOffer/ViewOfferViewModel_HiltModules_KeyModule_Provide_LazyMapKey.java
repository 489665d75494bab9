/*
 * Records, as a string, the fully qualified name of the class that keys the KeyModule map entry.
 */
package com.dranelia.method.ui.viewOffer;

public final class ViewOfferViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ViewOfferViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.viewOffer.ViewOfferViewModel";
}
