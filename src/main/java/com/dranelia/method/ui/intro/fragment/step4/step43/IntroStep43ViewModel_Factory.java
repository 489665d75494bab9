/*
 * Dagger factory that builds IntroStep43ViewModel through its no-argument constructor, with one
 * shared factory instance held lazily in the nested holder class.
 */
package com.dranelia.method.ui.intro.fragment.step4.step43;

import dagger.internal.Factory;

public final class IntroStep43ViewModel_Factory implements Factory<IntroStep43ViewModel> {
  /**
   * Returns a new view model on every call and never caches one.
   */
  @Override
  public IntroStep43ViewModel get() {
    return newInstance();
  }

  public static IntroStep43ViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntroStep43ViewModel newInstance() {
    return new IntroStep43ViewModel();
  }

  private static final class InstanceHolder {
    static final IntroStep43ViewModel_Factory INSTANCE = new IntroStep43ViewModel_Factory();
  }
}
