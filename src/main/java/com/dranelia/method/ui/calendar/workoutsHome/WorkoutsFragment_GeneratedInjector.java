/*
 * Declares the hook that injects dependencies into a WorkoutsFragment.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

public interface WorkoutsFragment_GeneratedInjector {
  void injectWorkoutsFragment(WorkoutsFragment workoutsFragment);
}
