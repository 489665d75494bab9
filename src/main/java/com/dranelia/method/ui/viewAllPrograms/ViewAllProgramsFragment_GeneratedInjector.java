/*
 * Declares how a ViewAllProgramsFragment instance receives its injected dependencies.
 */
package com.dranelia.method.ui.viewAllPrograms;

public interface ViewAllProgramsFragment_GeneratedInjector {
  void injectViewAllProgramsFragment(ViewAllProgramsFragment viewAllProgramsFragment);
}
