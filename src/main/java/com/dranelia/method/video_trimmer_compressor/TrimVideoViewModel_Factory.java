/*
 * Creates TrimVideoViewModel for Dagger from a Context provider and a VideoTrimEngine provider.
 * get() resolves both at call time and passes them to newInstance(), which runs the view model
 * constructor. create() is the only way to obtain the factory because its constructor is private.
 */
package com.dranelia.method.video_trimmer_compressor;

import android.content.Context;

import com.dranelia.method.video_trimmer_compressor.util.VideoTrimEngine;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrimVideoViewModel_Factory implements Factory<TrimVideoViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<VideoTrimEngine> trimEngineProvider;

  private TrimVideoViewModel_Factory(Provider<Context> appContextProvider,
      Provider<VideoTrimEngine> trimEngineProvider) {
    this.appContextProvider = appContextProvider;
    this.trimEngineProvider = trimEngineProvider;
  }

  @Override
  public TrimVideoViewModel get() {
    // Both providers are asked on every call, so two view models share a trim engine only if that
    // binding is scoped.
    return newInstance(appContextProvider.get(), trimEngineProvider.get());
  }

  public static TrimVideoViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<VideoTrimEngine> trimEngineProvider) {
    return new TrimVideoViewModel_Factory(appContextProvider, trimEngineProvider);
  }

  /**
   * Construction path shared by get() and any caller that already holds the context and engine.
   */
  public static TrimVideoViewModel newInstance(Context appContext, VideoTrimEngine trimEngine) {
    return new TrimVideoViewModel(appContext, trimEngine);
  }
}
