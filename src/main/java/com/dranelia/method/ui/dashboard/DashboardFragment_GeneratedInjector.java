/*
 * Declares the hook that supplies a DashboardFragment's dependencies through
 * injectDashboardFragment.
 */
package com.dranelia.method.ui.dashboard;

public interface DashboardFragment_GeneratedInjector {
  void injectDashboardFragment(DashboardFragment dashboardFragment);
}
