/*
 * Declares the method a Hilt component uses to inject dependencies into a
 * NotificationSettingsFragmentV2.
 */
package com.dranelia.method.ui.settings.notification;

public interface NotificationSettingsFragmentV2_GeneratedInjector {
  void injectNotificationSettingsFragmentV2(NotificationSettingsFragmentV2 fragment);
}
