/*
 * Sets two fields on a LoginActivity, upgradeVersionEvent and firebaseRemoteManager, each taken
 * from its own Provider. create stores both providers, and the private constructor keeps create as
 * the only way in. injectMembers fetches a value from each provider in turn and passes it to a
 * static setter that writes the field.
 */
package com.dranelia.method.ui.auth;

import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent;
import com.dranelia.method.ui.splash.FirebaseRemoteManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<DraneliaUpgradeVersionEvent> upgradeVersionEventProvider;

  private final Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider;

  private LoginActivity_MembersInjector(
      Provider<DraneliaUpgradeVersionEvent> upgradeVersionEventProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider) {
    this.upgradeVersionEventProvider = upgradeVersionEventProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Values are fetched and assigned one at a time, the upgrade event first. If the second
    // provider throws, the activity is left with upgradeVersionEvent set and firebaseRemoteManager
    // untouched.
    injectUpgradeVersionEvent(instance, upgradeVersionEventProvider.get());
    injectFirebaseRemoteManager(instance, firebaseRemoteManagerProvider.get());
  }

  public static MembersInjector<LoginActivity> create(
      Provider<DraneliaUpgradeVersionEvent> upgradeVersionEventProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider) {
    return new LoginActivity_MembersInjector(upgradeVersionEventProvider, firebaseRemoteManagerProvider);
  }

  /**
   * Writes the field directly, so upgradeVersionEvent must be visible from this package. It can
   * also be called with a ready value and no provider.
   */
  public static void injectUpgradeVersionEvent(LoginActivity instance,
      DraneliaUpgradeVersionEvent upgradeVersionEvent) {
    instance.upgradeVersionEvent = upgradeVersionEvent;
  }

  /**
   * Same direct write as the other setter, applied to firebaseRemoteManager. It runs after the
   * upgrade event when called from injectMembers.
   */
  public static void injectFirebaseRemoteManager(LoginActivity instance,
      FirebaseRemoteManager firebaseRemoteManager) {
    instance.firebaseRemoteManager = firebaseRemoteManager;
  }
}
