/*
 * Provides a DateTimeConverter with no dependencies, using one shared factory instance from a
 * nested holder and delegating creation to SingleUseCasesModule.INSTANCE.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideDateTimeConverter$app_productionReleaseFactory implements Factory<DateTimeConverter> {
  @Override
  public DateTimeConverter get() {
    // Each call reaches the module afresh; this factory keeps no converter.
    return provideDateTimeConverter$app_productionRelease();
  }

  public static SingleUseCasesModule_ProvideDateTimeConverter$app_productionReleaseFactory create(
      ) {
    // Returns the same factory for every call, since a factory with no providers has no state that
    // would differ between callers.
    return InstanceHolder.INSTANCE;
  }

  public static DateTimeConverter provideDateTimeConverter$app_productionRelease() {
    // A null return from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideDateTimeConverter$app_productionRelease());
  }

  private static final class InstanceHolder {
    static final SingleUseCasesModule_ProvideDateTimeConverter$app_productionReleaseFactory INSTANCE = new SingleUseCasesModule_ProvideDateTimeConverter$app_productionReleaseFactory();
  }
}
