/*
 * Builds OverviewedProgramConvertUseCase instances for Dagger: create stores a provider for the
 * application Context and one for Gson, and each get call pulls one value from each provider and
 * passes both through the static newInstance to the constructor. Callers that already hold a
 * Context and a Gson can call newInstance directly.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.domain;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OverviewedProgramConvertUseCase_Factory implements Factory<OverviewedProgramConvertUseCase> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private OverviewedProgramConvertUseCase_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OverviewedProgramConvertUseCase get() {
    // Both providers are asked again on every call, so each get returns a new use case object.
    return newInstance(appContextProvider.get(), gsonProvider.get());
  }

  public static OverviewedProgramConvertUseCase_Factory create(
      Provider<Context> appContextProvider, Provider<Gson> gsonProvider) {
    return new OverviewedProgramConvertUseCase_Factory(appContextProvider, gsonProvider);
  }

  public static OverviewedProgramConvertUseCase newInstance(Context appContext, Gson gson) {
    return new OverviewedProgramConvertUseCase(appContext, gson);
  }
}
