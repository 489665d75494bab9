/*
 * Holds ProfileViewModel's class name as the key module's lazy map key; keepFieldType starts as
 * null.
 */
package com.dranelia.method.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.profile.ProfileViewModel";

  static ProfileViewModel keepFieldType = null;

}
