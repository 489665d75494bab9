/*
 * Declares one method through which a Dagger component injects a ProgramsByCategoryFragment's
 * members.
 */
package com.dranelia.method.ui.programsByCategory;

public interface ProgramsByCategoryFragment_GeneratedInjector {
  void injectProgramsByCategoryFragment(ProgramsByCategoryFragment programsByCategoryFragment);
}
