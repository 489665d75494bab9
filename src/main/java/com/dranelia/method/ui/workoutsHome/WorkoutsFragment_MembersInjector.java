/*
 * Fills the appEvent and debugEvent fields of an existing WorkoutsFragment. injectMembers() asks
 * each provider for a value, appEvent first, and stores it straight into the fragment through the
 * static setters. Those setters can also be called alone to set just one field, and create() only
 * stores the two providers.
 */
package com.dranelia.method.ui.workoutsHome;

import com.dranelia.method.event.AppEvent;
import com.dranelia.method.event.DebugEvent;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WorkoutsFragment_MembersInjector implements MembersInjector<WorkoutsFragment> {
  private final Provider<AppEvent> appEventProvider;

  private final Provider<DebugEvent> debugEventProvider;

  private WorkoutsFragment_MembersInjector(Provider<AppEvent> appEventProvider,
      Provider<DebugEvent> debugEventProvider) {
    this.appEventProvider = appEventProvider;
    this.debugEventProvider = debugEventProvider;
  }

  @Override
  public void injectMembers(WorkoutsFragment instance) {
    // This runs on every call, so injecting the same fragment again replaces both fields with
    // fresh provider results.
    injectAppEvent(instance, appEventProvider.get());
    injectDebugEvent(instance, debugEventProvider.get());
  }

  public static MembersInjector<WorkoutsFragment> create(Provider<AppEvent> appEventProvider,
      Provider<DebugEvent> debugEventProvider) {
    return new WorkoutsFragment_MembersInjector(appEventProvider, debugEventProvider);
  }

  public static void injectAppEvent(WorkoutsFragment instance, AppEvent appEvent) {
    instance.appEvent = appEvent;
  }

  public static void injectDebugEvent(WorkoutsFragment instance, DebugEvent debugEvent) {
    instance.debugEvent = debugEvent;
  }
}
