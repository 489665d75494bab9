/*
 * String key for the KeyModule entry, and it matches the BindsModule key string for this view
 * model exactly.
 */
package com.dranelia.method.ui.profile.notificationsetting;

public final class NotificationSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NotificationSettingViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.dranelia.method.ui.profile.notificationsetting.NotificationSettingViewModel";
}
