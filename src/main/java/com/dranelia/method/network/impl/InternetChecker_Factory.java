/*
 * Builds InternetChecker objects for Dagger from an Android Context provider. Each get call
 * resolves the Context and passes it to newInstance, which calls the InternetChecker constructor.
 * Unlike the dependency-free factories, create returns a new factory on every call.
 */
package com.dranelia.method.network.impl;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InternetChecker_Factory implements Factory<InternetChecker> {
  private final Provider<Context> contextProvider;

  private InternetChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InternetChecker get() {
    return newInstance(contextProvider.get());
  }

  public static InternetChecker_Factory create(Provider<Context> contextProvider) {
    return new InternetChecker_Factory(contextProvider);
  }

  public static InternetChecker newInstance(Context context) {
    return new InternetChecker(context);
  }
}
