/*
 * Supplies the string key for the KeyModule map entry, and a field typed as the view model keeps
 * that class referenced.
 */
package com.dranelia.method.ui.settings.notification;

public final class NotificationSettingsViewModelV2_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationSettingsViewModelV2 keepFieldType = null;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.notification.NotificationSettingsViewModelV2";
}
