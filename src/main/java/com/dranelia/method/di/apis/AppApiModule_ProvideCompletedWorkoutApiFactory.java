/*
 * Binds CompletedWorkoutApi. get() resolves an IApiServiceCreator and forwards it to the static
 * provideCompletedWorkoutApi. That method calls AppApiModule.INSTANCE.provideCompletedWorkoutApi
 * and checks that the result is non-null before returning it.
 */
package com.dranelia.method.di.apis;

import com.dranelia.method.domain.workout.api.CompletedWorkoutApi;
import com.dranelia.method.network.base.IApiServiceCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppApiModule_ProvideCompletedWorkoutApiFactory implements Factory<CompletedWorkoutApi> {
  private final Provider<IApiServiceCreator> serviceCreatorProvider;

  private AppApiModule_ProvideCompletedWorkoutApiFactory(
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    this.serviceCreatorProvider = serviceCreatorProvider;
  }

  @Override
  public CompletedWorkoutApi get() {
    // The creator is looked up on every call. Whatever its provider returns decides whether
    // successive workout APIs share one creator.
    return provideCompletedWorkoutApi(serviceCreatorProvider.get());
  }

  public static AppApiModule_ProvideCompletedWorkoutApiFactory create(
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    return new AppApiModule_ProvideCompletedWorkoutApiFactory(serviceCreatorProvider);
  }

  public static CompletedWorkoutApi provideCompletedWorkoutApi(IApiServiceCreator serviceCreator) {
    return Preconditions.checkNotNullFromProvides(AppApiModule.INSTANCE.provideCompletedWorkoutApi(serviceCreator));
  }
}
