/*
 * Sets the internetHelper field on an NPBaseViewModel that already exists. injectMembers draws a
 * value from the stored provider, while the static injectInternetHelper can be called directly by
 * other generated code, such as the factory above.
 */
package com.valterel.nutrition_planner.base;

import com.dranelia.method.network.impl.InternetChecker;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NPBaseViewModel_MembersInjector implements MembersInjector<NPBaseViewModel> {
  private final Provider<InternetChecker> internetHelperProvider;

  private NPBaseViewModel_MembersInjector(Provider<InternetChecker> internetHelperProvider) {
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public void injectMembers(NPBaseViewModel instance) {
    injectInternetHelper(instance, internetHelperProvider.get());
  }

  public static MembersInjector<NPBaseViewModel> create(
      Provider<InternetChecker> internetHelperProvider) {
    return new NPBaseViewModel_MembersInjector(internetHelperProvider);
  }

  /**
   * Assigns the value as given, with no null check, so a later call replaces an earlier one.
   */
  public static void injectInternetHelper(NPBaseViewModel instance, InternetChecker internetHelper) {
    instance.internetHelper = internetHelper;
  }
}
