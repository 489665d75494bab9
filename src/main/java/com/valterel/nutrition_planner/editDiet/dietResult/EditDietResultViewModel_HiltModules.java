/*
 * Registers EditDietResultViewModel in Hilt's view-model maps through two Dagger modules that
 * share one class key. BindsModule maps the key to the injected instance as a ViewModel. KeyModule
 * maps the same key to true, which records that a binding exists.
 */
package com.valterel.nutrition_planner.editDiet.dietResult;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditDietResultViewModel_HiltModules {
  private EditDietResultViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditDietResultViewModel.class)
    public abstract ViewModel binds(EditDietResultViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditDietResultViewModel.class)
    public static boolean provide() {
      // A fixed marker value; lookups depend only on the key being present.
      return true;
    }
  }
}
