/*
 * Builds a ForgotPasswordRepository from the ApiInterface held as phpApiProvider, a
 * DraneliaDotNetApi and an ApiErrorConverter, passing them to
 * RepositoryModule.INSTANCE.provideForgotPasswordRepository. create() stores the providers, and
 * get() resolves them and delegates to the static provideForgotPasswordRepository. That static
 * method also serves callers who already hold resolved instances.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.repository.forgotpassword.ForgotPasswordRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class RepositoryModule_ProvideForgotPasswordRepositoryFactory implements Factory<ForgotPasswordRepository> {
  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private RepositoryModule_ProvideForgotPasswordRepositoryFactory(
      Provider<ApiInterface> phpApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.phpApiProvider = phpApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public ForgotPasswordRepository get() {
    // Arguments are evaluated left to right, so phpApi is resolved before dotNetApi and the
    // converter. An exception from an earlier provider skips the later ones.
    return provideForgotPasswordRepository(phpApiProvider.get(), dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  public static RepositoryModule_ProvideForgotPasswordRepositoryFactory create(
      Provider<ApiInterface> phpApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new RepositoryModule_ProvideForgotPasswordRepositoryFactory(phpApiProvider, dotNetApiProvider, apiErrorConverterProvider);
  }

  public static ForgotPasswordRepository provideForgotPasswordRepository(ApiInterface phpApi,
      DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter) {
    // A null from the module triggers an exception instead of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideForgotPasswordRepository(phpApi, dotNetApi, apiErrorConverter));
  }
}
