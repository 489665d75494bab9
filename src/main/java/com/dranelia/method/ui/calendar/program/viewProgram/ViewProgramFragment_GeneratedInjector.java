/*
 * Declares the method a Dagger component implements to inject dependencies into
 * ViewProgramFragment.
 */
package com.dranelia.method.ui.calendar.program.viewProgram;

public interface ViewProgramFragment_GeneratedInjector {
  void injectViewProgramFragment(ViewProgramFragment viewFragment);
}
