/*
 * Builds a ResourceHelper by fetching a Context from its provider and handing it to
 * HelperModule.providerResourceHelper through the static method of the same name.
 */
package com.valterel.nutrition_planner.di;

import android.content.Context;

import com.valterel.nutrition_planner.utils.ResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class HelperModule_ProviderResourceHelperFactory implements Factory<ResourceHelper> {
  private final HelperModule module;

  /**
   * This provider is resolved on every get(), and the Context it returns goes straight to the
   * module method.
   */
  private final Provider<Context> contextProvider;

  private HelperModule_ProviderResourceHelperFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceHelper get() {
    return providerResourceHelper(module, contextProvider.get());
  }

  public static HelperModule_ProviderResourceHelperFactory create(HelperModule module,
      Provider<Context> contextProvider) {
    return new HelperModule_ProviderResourceHelperFactory(module, contextProvider);
  }

  public static ResourceHelper providerResourceHelper(HelperModule instance, Context context) {
    // A null ResourceHelper from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providerResourceHelper(context));
  }
}
