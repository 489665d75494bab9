package com.valterel.nutrition_planner.base;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A collection of Dagger Modules that bind Hilt ViewModels into a map
 *
 * @see dagger.multibindings.IntoMap
 */
public final class NPBaseViewModel_HiltModules {
  /**
   * Only holds the nested modules and is never instantiated.
   */
  private NPBaseViewModel_HiltModules() {
  }

  /**
   * A Dagger Module that binds a Hilt ViewModel
   */
  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the corresponding ViewModel to be used in a Map
     */
    @Binds
    @IntoMap
    @LazyClassKey(NPBaseViewModel.class)
    public abstract ViewModel binds(NPBaseViewModel vm);
  }

  /**
   * A Dagger Module that provides a map entry keyed by the Class of a Hilt ViewModel
   */
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no meaning; only the map key matters, marking NPBaseViewModel as a
     * registered Hilt ViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NPBaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
