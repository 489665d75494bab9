/*
 * Fills the lazyAppEventStore field of a SubscriptionsTabFragment. injectMembers wraps the
 * AppEventStore provider in DoubleCheck.lazy and passes it to the static setter. As a result, the
 * store is not built until the fragment first calls get, and later calls return that same store.
 * The field is assigned directly, so it must stay visible from this package.
 */
package com.dranelia.method.ui.profile.subscriptions;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class SubscriptionsTabFragment_MembersInjector implements MembersInjector<SubscriptionsTabFragment> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private SubscriptionsTabFragment_MembersInjector(Provider<AppEventStore> appEventStoreProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public void injectMembers(SubscriptionsTabFragment instance) {
    // The provider is not called here; only the Lazy wrapper is created, so injection itself never
    // builds an AppEventStore.
    injectLazyAppEventStore(instance, DoubleCheck.lazy(appEventStoreProvider));
  }

  public static MembersInjector<SubscriptionsTabFragment> create(
      Provider<AppEventStore> appEventStoreProvider) {
    return new SubscriptionsTabFragment_MembersInjector(appEventStoreProvider);
  }

  public static void injectLazyAppEventStore(SubscriptionsTabFragment instance,
      Lazy<AppEventStore> lazyAppEventStore) {
    // Overwrites whatever the field held, so injecting the same fragment twice replaces the
    // earlier Lazy.
    instance.lazyAppEventStore = lazyAppEventStore;
  }
}
