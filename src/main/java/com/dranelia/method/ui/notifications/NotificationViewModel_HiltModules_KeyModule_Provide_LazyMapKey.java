/*
 * Holds NotificationViewModel's fully qualified name as the string key for KeyModule's map entry.
 */
package com.dranelia.method.ui.notifications;

public final class NotificationViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.notifications.NotificationViewModel";

  static NotificationViewModel keepFieldType;
}
