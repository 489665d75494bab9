/*
 * Dagger factory that builds IntroStep42ViewModel through its no-argument constructor, with one
 * shared factory instance held lazily in the nested holder class.
 */
package com.dranelia.method.ui.intro.fragment.step4.step42;

import dagger.internal.Factory;

public final class IntroStep42ViewModel_Factory implements Factory<IntroStep42ViewModel> {
  /**
   * Returns a new view model on every call and never caches one.
   */
  @Override
  public IntroStep42ViewModel get() {
    return newInstance();
  }

  public static IntroStep42ViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntroStep42ViewModel newInstance() {
    return new IntroStep42ViewModel();
  }

  private static final class InstanceHolder {
    static final IntroStep42ViewModel_Factory INSTANCE = new IntroStep42ViewModel_Factory();
  }
}
