/*
 * Declares the single method Hilt calls to supply a ManageSubscriptionFragment with its
 * dependencies.
 */
package com.dranelia.method.ui.settings.manageSubscription;

public interface ManageSubscriptionFragment_GeneratedInjector {
  void injectManageSubscriptionFragment(ManageSubscriptionFragment manageSubscriptionFragment);
}
