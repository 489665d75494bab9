/*
 * Declares the method through which Dagger fills IntroStep2Fragment's injected members.
 */
package com.dranelia.method.ui.intro.fragment.step2;

public interface IntroStep2Fragment_GeneratedInjector {
  void injectIntroStep2Fragment(IntroStep2Fragment introStep2Fragment);
}
