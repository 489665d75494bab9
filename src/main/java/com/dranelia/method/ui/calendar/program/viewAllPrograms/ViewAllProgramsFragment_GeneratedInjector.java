/*
 * Declares the method a Dagger component implements to inject dependencies into
 * ViewAllProgramsFragment.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms;

public interface ViewAllProgramsFragment_GeneratedInjector {
  void injectViewAllProgramsFragment(ViewAllProgramsFragment viewAllProgramsFragment);
}
