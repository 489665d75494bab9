/*
 * Declares the single method Hilt calls to inject dependencies into a
 * ProgramDetailsBottomSheetFragment.
 */
package com.dranelia.method.ui.viewProgram.programDetails;

public interface ProgramDetailsBottomSheetFragment_GeneratedInjector {
  void injectProgramDetailsBottomSheetFragment(
      ProgramDetailsBottomSheetFragment programDetailsBottomSheetFragment);
}
