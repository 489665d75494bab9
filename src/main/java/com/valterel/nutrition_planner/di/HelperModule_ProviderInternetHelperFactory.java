/*
 * Builds an InternetChecker by reading a Context from contextProvider on each get() and passing it
 * to HelperModule.providerInternetHelper. The static providerInternetHelper lets callers skip the
 * factory when they already hold a Context.
 */
package com.valterel.nutrition_planner.di;

import android.content.Context;

import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies InternetChecker from HelperModule, built around a Context.
 */
public final class HelperModule_ProviderInternetHelperFactory implements Factory<InternetChecker> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private HelperModule_ProviderInternetHelperFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InternetChecker get() {
    // The Context is resolved when get() runs, not at create(), so the provider must be usable
    // whenever get() is called.
    return providerInternetHelper(module, contextProvider.get());
  }

  public static HelperModule_ProviderInternetHelperFactory create(HelperModule module,
      Provider<Context> contextProvider) {
    return new HelperModule_ProviderInternetHelperFactory(module, contextProvider);
  }

  public static InternetChecker providerInternetHelper(HelperModule instance, Context context) {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providerInternetHelper(context));
  }
}
