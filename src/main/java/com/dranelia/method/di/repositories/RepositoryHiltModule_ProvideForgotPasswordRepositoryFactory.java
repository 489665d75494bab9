/*
 * Builds a ForgotPasswordRepository for Dagger from an ApiInterface, a DraneliaDotNetApi and an
 * ApiErrorConverter. create() captures the providers, and get() resolves each one and calls the
 * static provideForgotPasswordRepository. That method delegates to the module's INSTANCE and turns
 * a null result into a NullPointerException.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.remote.repository.forgotpassword.ForgotPasswordRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link ForgotPasswordRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideForgotPasswordRepositoryFactory implements Factory<ForgotPasswordRepository> {
  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private RepositoryHiltModule_ProvideForgotPasswordRepositoryFactory(
      Provider<ApiInterface> phpApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.phpApiProvider = phpApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public ForgotPasswordRepository get() {
    // Provider order follows the parameter list: ApiInterface, then DraneliaDotNetApi, then
    // ApiErrorConverter. Each call goes to the module again.
    return provideForgotPasswordRepository(phpApiProvider.get(), dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  public static RepositoryHiltModule_ProvideForgotPasswordRepositoryFactory create(
      Provider<ApiInterface> phpApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    // Each call makes a new factory around the given providers; nothing is resolved yet.
    return new RepositoryHiltModule_ProvideForgotPasswordRepositoryFactory(phpApiProvider, dotNetApiProvider, apiErrorConverterProvider);
  }

  // Can be used directly when the three values are already in hand, which skips the providers.
  public static ForgotPasswordRepository provideForgotPasswordRepository(ApiInterface phpApi,
      DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter) {
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideForgotPasswordRepository(phpApi, dotNetApi, apiErrorConverter));
  }
}
