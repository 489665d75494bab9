/*
 * Builds HandleCalendarEventUseCase from a single AppEventStore provider. create stores the
 * provider, get asks it for a store on every call, and newInstance calls the constructor with that
 * store.
 */
package com.dranelia.method.ui.calendar.calendar;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HandleCalendarEventUseCase_Factory implements Factory<HandleCalendarEventUseCase> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private HandleCalendarEventUseCase_Factory(Provider<AppEventStore> appEventStoreProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public HandleCalendarEventUseCase get() {
    // There is no caching here: each get returns a new use case object that wraps whatever store
    // the provider hands back.
    return newInstance(appEventStoreProvider.get());
  }

  public static HandleCalendarEventUseCase_Factory create(
      Provider<AppEventStore> appEventStoreProvider) {
    return new HandleCalendarEventUseCase_Factory(appEventStoreProvider);
  }

  public static HandleCalendarEventUseCase newInstance(AppEventStore appEventStore) {
    return new HandleCalendarEventUseCase(appEventStore);
  }
}
