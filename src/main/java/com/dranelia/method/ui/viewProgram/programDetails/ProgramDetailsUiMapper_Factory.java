/*
 * Builds ProgramDetailsUiMapper instances for Dagger. The factory holds a DateTimeConverter
 * provider, and get asks it for a converter on each call before constructing the mapper.
 */
package com.dranelia.method.ui.viewProgram.programDetails;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProgramDetailsUiMapper_Factory implements Factory<ProgramDetailsUiMapper> {
  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private ProgramDetailsUiMapper_Factory(Provider<DateTimeConverter> dateTimeConverterProvider) {
    this.dateTimeConverterProvider = dateTimeConverterProvider;
  }

  @Override
  public ProgramDetailsUiMapper get() {
    // Each call yields a new mapper with a converter fetched from the provider at that moment.
    return newInstance(dateTimeConverterProvider.get());
  }

  public static ProgramDetailsUiMapper_Factory create(
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    return new ProgramDetailsUiMapper_Factory(dateTimeConverterProvider);
  }

  public static ProgramDetailsUiMapper newInstance(DateTimeConverter dateTimeConverter) {
    return new ProgramDetailsUiMapper(dateTimeConverter);
  }
}
