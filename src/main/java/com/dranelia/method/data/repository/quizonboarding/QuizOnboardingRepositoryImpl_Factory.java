/*
 * Lets Dagger build QuizOnboardingRepositoryImpl from providers of DraneliaApi, ApiErrorConverter
 * and DraneliaDotNetApi. create() wraps the three providers in a factory, and get() resolves them
 * all each time it is called. newInstance performs the actual construction, so the same repository
 * can also be made from plain objects.
 */
package com.dranelia.method.data.repository.quizonboarding;

import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuizOnboardingRepositoryImpl_Factory implements Factory<QuizOnboardingRepositoryImpl> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private QuizOnboardingRepositoryImpl_Factory(Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public QuizOnboardingRepositoryImpl get() {
    // Builds a new repository on every call. The factory keeps no instance, and each provider's
    // get() runs once per call, in the order the constructor expects.
    return newInstance(draneliaApiProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static QuizOnboardingRepositoryImpl_Factory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    // This is the only way to obtain a factory, since the constructor is private.
    return new QuizOnboardingRepositoryImpl_Factory(draneliaApiProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static QuizOnboardingRepositoryImpl newInstance(DraneliaApi draneliaApi,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // Argument order follows the repository constructor: draneliaApi, apiErrorConverter, dotNetApi.
    return new QuizOnboardingRepositoryImpl(draneliaApi, apiErrorConverter, dotNetApi);
  }
}
