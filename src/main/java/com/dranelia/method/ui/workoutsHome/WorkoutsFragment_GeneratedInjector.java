/*
 * Declares the call that fills a WorkoutsFragment's injected fields.
 */
package com.dranelia.method.ui.workoutsHome;

public interface WorkoutsFragment_GeneratedInjector {
  void injectWorkoutsFragment(WorkoutsFragment workoutsFragment);
}
