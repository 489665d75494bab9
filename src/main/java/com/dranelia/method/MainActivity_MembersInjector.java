/*
 * Fills three fields of a MainActivity with an app event object, a workout timer helper and an
 * upgrade-version event, each taken from its own provider. create stores the providers.
 * injectMembers then calls get on each provider once per injection, in a fixed order, and hands
 * each result to a static setter that assigns the field directly.
 */
package com.dranelia.method;

import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent;
import com.dranelia.method.event.AppEvent;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AppEvent> appEventProvider;

  private final Provider<WorkoutTimerServiceHelper> restTimerHelperProvider;

  private final Provider<DraneliaUpgradeVersionEvent> upgradeVersionEventProvider;

  private MainActivity_MembersInjector(Provider<AppEvent> appEventProvider,
      Provider<WorkoutTimerServiceHelper> restTimerHelperProvider,
      Provider<DraneliaUpgradeVersionEvent> upgradeVersionEventProvider) {
    this.appEventProvider = appEventProvider;
    this.restTimerHelperProvider = restTimerHelperProvider;
    this.upgradeVersionEventProvider = upgradeVersionEventProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calling get on every injection means each activity receives whatever the provider yields at
    // that moment; whether instances are shared is decided by the provider, not here.
    injectAppEvent(instance, appEventProvider.get());
    injectRestTimerHelper(instance, restTimerHelperProvider.get());
    injectUpgradeVersionEvent(instance, upgradeVersionEventProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<AppEvent> appEventProvider,
      Provider<WorkoutTimerServiceHelper> restTimerHelperProvider,
      Provider<DraneliaUpgradeVersionEvent> upgradeVersionEventProvider) {
    return new MainActivity_MembersInjector(appEventProvider, restTimerHelperProvider, upgradeVersionEventProvider);
  }

  // The static setters assign without null checks, so a provider that yields null leaves the field
  // null.
  public static void injectAppEvent(MainActivity instance, AppEvent appEvent) {
    instance.appEvent = appEvent;
  }

  public static void injectRestTimerHelper(MainActivity instance,
      WorkoutTimerServiceHelper restTimerHelper) {
    instance.restTimerHelper = restTimerHelper;
  }

  public static void injectUpgradeVersionEvent(MainActivity instance,
      DraneliaUpgradeVersionEvent upgradeVersionEvent) {
    instance.upgradeVersionEvent = upgradeVersionEvent;
  }
}
