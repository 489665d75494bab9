/*
 * Builds EditAboutViewModel instances for Dagger. The static create method stores a
 * SavedStateHandle provider; each get call then takes a handle from it and passes it to
 * newInstance, which calls the constructor directly.
 */
package com.valterel.nutrition_planner.editDiet.about;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditAboutViewModel_Factory implements Factory<EditAboutViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private EditAboutViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public EditAboutViewModel get() {
    // A new view model is built on every call, and nothing is cached in this factory.
    return newInstance(savedStateHandleProvider.get());
  }

  public static EditAboutViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new EditAboutViewModel_Factory(savedStateHandleProvider);
  }

  /**
   * Static so that callers holding a handle can build the view model without making a factory.
   */
  public static EditAboutViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new EditAboutViewModel(savedStateHandle);
  }
}
