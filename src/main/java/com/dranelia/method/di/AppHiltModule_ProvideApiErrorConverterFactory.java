/*
 * Dagger factory for ApiErrorConverter: create only stores a Context provider, and each get call
 * reads the Context from it and passes it to the module's provideApiErrorConverter, with no
 * caching in this class.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppHiltModule_ProvideApiErrorConverterFactory implements Factory<ApiErrorConverter> {
  private final Provider<Context> appContextProvider;

  private AppHiltModule_ProvideApiErrorConverterFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ApiErrorConverter get() {
    return provideApiErrorConverter(appContextProvider.get());
  }

  public static AppHiltModule_ProvideApiErrorConverterFactory create(
      Provider<Context> appContextProvider) {
    return new AppHiltModule_ProvideApiErrorConverterFactory(appContextProvider);
  }

  public static ApiErrorConverter provideApiErrorConverter(Context appContext) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null converter.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideApiErrorConverter(appContext));
  }
}
