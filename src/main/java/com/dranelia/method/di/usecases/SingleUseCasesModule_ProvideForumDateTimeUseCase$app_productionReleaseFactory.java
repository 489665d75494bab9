/*
 * Produces a ForumDateTimeUseCase from a DateTimeConverter. get resolves the converter provider
 * and passes it to SingleUseCasesModule.INSTANCE through the static provide method, which throws
 * on null. The converter type is the one the DateTimeConverter factory in this package also
 * supplies.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.forum.ForumDateTimeUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideForumDateTimeUseCase$app_productionReleaseFactory implements Factory<ForumDateTimeUseCase> {
  // Only the provider is stored, so building this factory does not yet create a converter.
  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private SingleUseCasesModule_ProvideForumDateTimeUseCase$app_productionReleaseFactory(
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    this.dateTimeConverterProvider = dateTimeConverterProvider;
  }

  @Override
  public ForumDateTimeUseCase get() {
    // The converter is fetched on each call, so the use case gets whatever instance the
    // converter's binding hands out at that moment.
    return provideForumDateTimeUseCase$app_productionRelease(dateTimeConverterProvider.get());
  }

  public static SingleUseCasesModule_ProvideForumDateTimeUseCase$app_productionReleaseFactory create(
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    return new SingleUseCasesModule_ProvideForumDateTimeUseCase$app_productionReleaseFactory(dateTimeConverterProvider);
  }

  public static ForumDateTimeUseCase provideForumDateTimeUseCase$app_productionRelease(
      DateTimeConverter dateTimeConverter) {
    // A null use case from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideForumDateTimeUseCase$app_productionRelease(dateTimeConverter));
  }
}
