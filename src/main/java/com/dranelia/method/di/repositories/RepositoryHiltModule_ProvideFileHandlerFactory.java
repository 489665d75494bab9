/*
 * Supplies a FileHandler to Dagger from an Android Context. get() pulls the Context from its
 * provider and passes it to the module's provideFileHandler, and a null result is rejected with a
 * NullPointerException.
 */
package com.dranelia.method.di.repositories;

import android.content.Context;

import com.dranelia.method.common.dataHelper.utils.FileHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link FileHandler} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideFileHandlerFactory implements Factory<FileHandler> {
  private final Provider<Context> appContextProvider;

  private RepositoryHiltModule_ProvideFileHandlerFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public FileHandler get() {
    // The Context is resolved anew on each call, and the factory keeps no FileHandler between
    // calls.
    return provideFileHandler(appContextProvider.get());
  }

  public static RepositoryHiltModule_ProvideFileHandlerFactory create(
      Provider<Context> appContextProvider) {
    return new RepositoryHiltModule_ProvideFileHandlerFactory(appContextProvider);
  }

  public static FileHandler provideFileHandler(Context appContext) {
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideFileHandler(appContext));
  }
}
