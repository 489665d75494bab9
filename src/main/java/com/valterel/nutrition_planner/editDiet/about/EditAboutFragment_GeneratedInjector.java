/*
 * Declares the single method Hilt calls to fill in an EditAboutFragment's dependencies.
 */
package com.valterel.nutrition_planner.editDiet.about;

public interface EditAboutFragment_GeneratedInjector {
  void injectEditAboutFragment(EditAboutFragment editAboutFragment);
}
