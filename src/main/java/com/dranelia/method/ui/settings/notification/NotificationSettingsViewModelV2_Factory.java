/*
 * Creates NotificationSettingsViewModelV2 objects, which take no dependencies, so a single shared
 * factory object serves every request.
 */
package com.dranelia.method.ui.settings.notification;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationSettingsViewModelV2_Factory implements Factory<NotificationSettingsViewModelV2> {
  @Override
  public NotificationSettingsViewModelV2 get() {
    // Each get returns a new view model; only the factory itself is shared.
    return newInstance();
  }

  public static NotificationSettingsViewModelV2_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationSettingsViewModelV2 newInstance() {
    return new NotificationSettingsViewModelV2();
  }

  // The JVM initializes this holder on first access, so the single factory is built lazily and
  // exactly once without explicit locking.
  private static final class InstanceHolder {
    static final NotificationSettingsViewModelV2_Factory INSTANCE = new NotificationSettingsViewModelV2_Factory();
  }
}
