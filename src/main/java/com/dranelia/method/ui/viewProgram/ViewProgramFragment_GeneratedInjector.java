/*
 * Declares the method a component implements to inject dependencies into a ViewProgramFragment.
 */
package com.dranelia.method.ui.viewProgram;

public interface ViewProgramFragment_GeneratedInjector {
  void injectViewProgramFragment(ViewProgramFragment viewProgramFragment);
}
