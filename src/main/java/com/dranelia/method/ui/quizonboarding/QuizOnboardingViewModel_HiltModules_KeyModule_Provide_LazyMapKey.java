/*
 * Holds QuizOnboardingViewModel's class name for the KeyModule lazy map key, plus a field of that
 * type.
 */
package com.dranelia.method.ui.quizonboarding;

public final class QuizOnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.quizonboarding.QuizOnboardingViewModel";

  static QuizOnboardingViewModel keepFieldType;
}
