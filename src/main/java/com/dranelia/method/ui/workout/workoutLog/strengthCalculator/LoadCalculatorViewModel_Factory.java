/*
 * Builds LoadCalculatorViewModel for Dagger from a single Gson provider. The create method wraps
 * the provider, and get resolves it on each call and passes it to newInstance, which calls the
 * constructor.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadCalculatorViewModel_Factory implements Factory<LoadCalculatorViewModel> {
  private final Provider<Gson> gsonProvider;

  private LoadCalculatorViewModel_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoadCalculatorViewModel get() {
    // Returns a new view model on every call. The Gson instance may be shared across calls,
    // depending on what the provider returns.
    return newInstance(gsonProvider.get());
  }

  public static LoadCalculatorViewModel_Factory create(Provider<Gson> gsonProvider) {
    return new LoadCalculatorViewModel_Factory(gsonProvider);
  }

  public static LoadCalculatorViewModel newInstance(Gson gson) {
    return new LoadCalculatorViewModel(gson);
  }
}
