package com.dranelia.method.ui.intro.fragment.step4.step43;

/**
 * Interface with one method that injects dependencies into an IntroStep43Fragment.
 */
public interface IntroStep43Fragment_GeneratedInjector {
  void injectIntroStep43Fragment(IntroStep43Fragment introStep43Fragment);
}
