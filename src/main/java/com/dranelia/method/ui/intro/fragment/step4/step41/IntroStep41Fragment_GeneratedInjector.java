/*
 * Interface with one method that injects dependencies into an IntroStep41Fragment.
 */
package com.dranelia.method.ui.intro.fragment.step4.step41;

public interface IntroStep41Fragment_GeneratedInjector {
  void injectIntroStep41Fragment(IntroStep41Fragment introStep41Fragment);
}
