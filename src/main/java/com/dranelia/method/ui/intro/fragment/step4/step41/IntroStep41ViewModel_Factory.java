/*
 * Dagger factory that builds IntroStep41ViewModel through its no-argument constructor, with one
 * shared factory instance held lazily in the nested holder class.
 */
package com.dranelia.method.ui.intro.fragment.step4.step41;

import dagger.internal.Factory;

public final class IntroStep41ViewModel_Factory implements Factory<IntroStep41ViewModel> {
  /**
   * Returns a new view model on every call and never caches one.
   */
  @Override
  public IntroStep41ViewModel get() {
    return newInstance();
  }

  public static IntroStep41ViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntroStep41ViewModel newInstance() {
    return new IntroStep41ViewModel();
  }

  private static final class InstanceHolder {
    static final IntroStep41ViewModel_Factory INSTANCE = new IntroStep41ViewModel_Factory();
  }
}
