/*
 * Declares one method taking ProgramDetailsBottomSheetFragment, through which a component injects
 * that fragment's members.
 */
package com.dranelia.method.ui.programOverview;

public interface ProgramDetailsBottomSheetFragment_GeneratedInjector {
  void injectProgramDetailsBottomSheetFragment(
      ProgramDetailsBottomSheetFragment programDetailsBottomSheetFragment);
}
