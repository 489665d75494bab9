/*
 * Supplies HandleEventManageSubscriptionUseCase instances to Dagger. create keeps a provider of
 * AppEventStore, and each get call asks that provider for a store and passes it to newInstance,
 * which calls the use case constructor.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HandleEventManageSubscriptionUseCase_Factory implements Factory<HandleEventManageSubscriptionUseCase> {
  // This provider is asked again on every get call, so whether use cases share one store depends
  // on how the AppEventStore binding is scoped.
  private final Provider<AppEventStore> appEventStoreProvider;

  private HandleEventManageSubscriptionUseCase_Factory(
      Provider<AppEventStore> appEventStoreProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public HandleEventManageSubscriptionUseCase get() {
    // Each call builds a new use case; only the provider is kept between calls.
    return newInstance(appEventStoreProvider.get());
  }

  public static HandleEventManageSubscriptionUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider) {
    return new HandleEventManageSubscriptionUseCase_Factory(appEventStoreProvider);
  }

  // Static, so a caller that already holds a store can build the use case without going through a
  // provider.
  public static HandleEventManageSubscriptionUseCase newInstance(AppEventStore appEventStore) {
    return new HandleEventManageSubscriptionUseCase(appEventStore);
  }
}
