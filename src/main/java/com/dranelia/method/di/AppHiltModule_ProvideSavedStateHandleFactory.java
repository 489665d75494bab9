/*
 * Dagger factory for a SavedStateHandle obtained from the module with no inputs; create returns
 * one shared factory held in a lazily initialised holder class.
 */
package com.dranelia.method.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideSavedStateHandleFactory implements Factory<SavedStateHandle> {
  @Override
  public SavedStateHandle get() {
    return provideSavedStateHandle();
  }

  public static AppHiltModule_ProvideSavedStateHandleFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SavedStateHandle provideSavedStateHandle() {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideSavedStateHandle());
  }

  private static final class InstanceHolder {
    static final AppHiltModule_ProvideSavedStateHandleFactory INSTANCE = new AppHiltModule_ProvideSavedStateHandleFactory();
  }
}
