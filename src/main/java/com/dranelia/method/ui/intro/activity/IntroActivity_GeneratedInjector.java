/*
 * Declares the method through which Dagger fills IntroActivity's injected members.
 */
package com.dranelia.method.ui.intro.activity;

public interface IntroActivity_GeneratedInjector {
  void injectIntroActivity(IntroActivity introActivity);
}
