package com.dranelia.method.ui.profile;

/** Generated entry point for Hilt. Do not use directly! */
public interface ProfileFragment_GeneratedInjector {
  /**
   * Fills the injected members of the given fragment; the component implements this method.
   */
  void injectProfileFragment(ProfileFragment profileFragment);
}
