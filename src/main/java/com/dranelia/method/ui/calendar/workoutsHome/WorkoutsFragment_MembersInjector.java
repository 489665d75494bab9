/*
 * Fills the appEvent field of WorkoutsFragment. injectMembers takes a value from the stored
 * provider on each call and assigns it through injectAppEvent. injectAppEvent can also be called
 * directly to set the field.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

import com.dranelia.method.event.AppEvent;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WorkoutsFragment_MembersInjector implements MembersInjector<WorkoutsFragment> {
  private final Provider<AppEvent> appEventProvider;

  private WorkoutsFragment_MembersInjector(Provider<AppEvent> appEventProvider) {
    this.appEventProvider = appEventProvider;
  }

  @Override
  public void injectMembers(WorkoutsFragment instance) {
    injectAppEvent(instance, appEventProvider.get());
  }

  public static MembersInjector<WorkoutsFragment> create(Provider<AppEvent> appEventProvider) {
    return new WorkoutsFragment_MembersInjector(appEventProvider);
  }

  public static void injectAppEvent(WorkoutsFragment instance, AppEvent appEvent) {
    // The field is written directly, so appEvent in WorkoutsFragment must not be private for this
    // assignment to compile.
    instance.appEvent = appEvent;
  }
}
