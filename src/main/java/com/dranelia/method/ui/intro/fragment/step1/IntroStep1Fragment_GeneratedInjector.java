/*
 * Declares the method through which Dagger fills IntroStep1Fragment's injected members.
 */
package com.dranelia.method.ui.intro.fragment.step1;

public interface IntroStep1Fragment_GeneratedInjector {
  void injectIntroStep1Fragment(IntroStep1Fragment introStep1Fragment);
}
