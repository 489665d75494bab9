/*
 * Creates NpHomeViewModel for Dagger from a Context provider and an AppDataManager provider.
 * create() wraps the providers in a new factory. Each get() pulls one value from each provider and
 * hands them to the constructor through newInstance().
 */
package com.valterel.nutrition_planner.home;

import android.content.Context;

import com.dranelia.method.common.dataHelper.data.AppDataManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NpHomeViewModel_Factory implements Factory<NpHomeViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppDataManager> appDataManagerProvider;

  private NpHomeViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AppDataManager> appDataManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  @Override
  public NpHomeViewModel get() {
    // Both providers are read on every call, so a new view model is built each time.
    return newInstance(appContextProvider.get(), appDataManagerProvider.get());
  }

  public static NpHomeViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AppDataManager> appDataManagerProvider) {
    return new NpHomeViewModel_Factory(appContextProvider, appDataManagerProvider);
  }

  /**
   * Builds the view model directly when both dependencies are already at hand.
   */
  public static NpHomeViewModel newInstance(Context appContext, AppDataManager appDataManager) {
    return new NpHomeViewModel(appContext, appDataManager);
  }
}
