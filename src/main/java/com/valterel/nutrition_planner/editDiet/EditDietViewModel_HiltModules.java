/*
 * Registers EditDietViewModel in two maps keyed by its class. BindsModule puts the view model into
 * a map of ViewModel, and KeyModule puts true into a map of Boolean under the same key. The
 * private constructors block instantiation.
 */
package com.valterel.nutrition_planner.editDiet;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditDietViewModel_HiltModules {
  private EditDietViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no code, and the view model itself comes from whatever binding Dagger has for
     * EditDietViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EditDietViewModel.class)
    public abstract ViewModel binds(EditDietViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so only the key's presence in the Boolean map carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EditDietViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
