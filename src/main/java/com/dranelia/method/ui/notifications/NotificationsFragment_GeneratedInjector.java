/*
 * Declares the hook that fills a NotificationsFragment's injected dependencies.
 */
package com.dranelia.method.ui.notifications;

public interface NotificationsFragment_GeneratedInjector {
  void injectNotificationsFragment(NotificationsFragment notificationsFragment);
}
