/*
 * Supplies the KeyModule flag to Dagger as a Boolean factory, where get boxes the true value
 * returned by KeyModule.provide.
 */
package com.dranelia.method.ui.profile.notificationsetting;

import dagger.internal.Factory;

public final class NotificationSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single shared factory until create first runs, and class
   * initialisation makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final NotificationSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
