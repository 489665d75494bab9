/*
 * Dagger entry point that fills a QuizOnboardingFragment's injected members.
 */
package com.dranelia.method.ui.quizonboarding;

public interface QuizOnboardingFragment_GeneratedInjector {
  void injectQuizOnboardingFragment(QuizOnboardingFragment quizOnboardingFragment);
}
