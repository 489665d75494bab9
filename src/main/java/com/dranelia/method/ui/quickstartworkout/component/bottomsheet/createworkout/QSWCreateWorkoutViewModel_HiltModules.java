package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The same class key is used twice: BindsModule puts the view model into the ViewModel map, and
 * KeyModule marks that key as present.
 */
public final class QSWCreateWorkoutViewModel_HiltModules {
  private QSWCreateWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QSWCreateWorkoutViewModel.class)
    public abstract ViewModel binds(QSWCreateWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the key's presence in this map matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QSWCreateWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
