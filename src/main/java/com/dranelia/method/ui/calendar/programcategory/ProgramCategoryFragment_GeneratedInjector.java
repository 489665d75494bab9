/*
 * Contract through which Hilt injects dependencies into ProgramCategoryFragment.
 */
package com.dranelia.method.ui.calendar.programcategory;

public interface ProgramCategoryFragment_GeneratedInjector {
  void injectProgramCategoryFragment(ProgramCategoryFragment programCategoryFragment);
}
