/*
 * Fills three fields of an existing MyFirebaseMessagingService with Dagger dependencies instead of
 * passing them to a constructor. injectMembers() resolves the app event store, app data store and
 * notification mapper from their providers and assigns each one through a static helper. The
 * fields therefore hold null until injectMembers() has run on the instance, so code in the service
 * that reads them depends on injection having happened first.
 */
package com.dranelia.method.utils;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.model.NotificationMapper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<NotificationMapper> notificationMapperProvider;

  private MyFirebaseMessagingService_MembersInjector(
      Provider<AppEventStore> appEventStoreProvider, Provider<AppDataStore> appDataStoreProvider,
      Provider<NotificationMapper> notificationMapperProvider) {
    this.appEventStoreProvider = appEventStoreProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.notificationMapperProvider = notificationMapperProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers only see injectMembers() and the
   * static helpers.
   */
  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<AppEventStore> appEventStoreProvider, Provider<AppDataStore> appDataStoreProvider,
      Provider<NotificationMapper> notificationMapperProvider) {
    return new MyFirebaseMessagingService_MembersInjector(appEventStoreProvider, appDataStoreProvider, notificationMapperProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // Each provider is resolved per injected instance; the three assignments are independent, and
    // their order only matters if a provider call fails partway, leaving later fields unset.
    injectAppEventStore(instance, appEventStoreProvider.get());
    injectAppDataStore(instance, appDataStoreProvider.get());
    injectNotificationMapper(instance, notificationMapperProvider.get());
  }

  /**
   * Public static setters let other injectors assign a single field; they write straight into the
   * service's accessible fields without any check, so a null argument is stored as is.
   */
  public static void injectAppEventStore(MyFirebaseMessagingService instance,
      AppEventStore appEventStore) {
    instance.appEventStore = appEventStore;
  }

  public static void injectAppDataStore(MyFirebaseMessagingService instance,
      AppDataStore appDataStore) {
    instance.appDataStore = appDataStore;
  }

  public static void injectNotificationMapper(MyFirebaseMessagingService instance,
      NotificationMapper notificationMapper) {
    instance.notificationMapper = notificationMapper;
  }
}
