package com.dranelia.method.ui.intro.fragment.step4.step42;

/**
 * Interface with one method that injects dependencies into an IntroStep42Fragment.
 */
public interface IntroStep42Fragment_GeneratedInjector {
  void injectIntroStep42Fragment(IntroStep42Fragment introStep42Fragment);
}
