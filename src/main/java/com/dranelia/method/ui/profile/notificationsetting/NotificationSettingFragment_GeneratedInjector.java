/*
 * Lets the dependency graph inject members into a NotificationSettingFragment.
 */
package com.dranelia.method.ui.profile.notificationsetting;

public interface NotificationSettingFragment_GeneratedInjector {
  void injectNotificationSettingFragment(NotificationSettingFragment notificationSettingFragment);
}
