/*
 * Declares the method through which Dagger fills IntroStep3Fragment's injected members.
 */
package com.dranelia.method.ui.intro.fragment.step3;

public interface IntroStep3Fragment_GeneratedInjector {
  void injectIntroStep3Fragment(IntroStep3Fragment introStep3Fragment);
}
