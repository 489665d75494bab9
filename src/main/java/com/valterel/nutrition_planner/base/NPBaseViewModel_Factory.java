/*
 * Builds NPBaseViewModel instances for Dagger: get creates the object with its no-argument
 * constructor, then fills its internetHelper field with a value taken from the stored provider.
 */
package com.valterel.nutrition_planner.base;

import com.valterel.nutrition_planner.utils.InternetHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NPBaseViewModel_Factory implements Factory<NPBaseViewModel> {
  private final Provider<InternetHelper> internetHelperProvider;

  private NPBaseViewModel_Factory(Provider<InternetHelper> internetHelperProvider) {
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public NPBaseViewModel get() {
    NPBaseViewModel instance = newInstance();
    // Field injection runs only after construction, so the constructor cannot use internetHelper;
    // each get call asks the provider again.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
    return instance;
  }

  public static NPBaseViewModel_Factory create(Provider<InternetHelper> internetHelperProvider) {
    return new NPBaseViewModel_Factory(internetHelperProvider);
  }

  public static NPBaseViewModel newInstance() {
    return new NPBaseViewModel();
  }
}
