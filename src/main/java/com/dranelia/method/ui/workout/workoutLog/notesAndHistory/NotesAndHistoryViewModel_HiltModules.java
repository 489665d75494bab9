/*
 * Registers NotesAndHistoryViewModel with Hilt through two modules that use the view model class
 * as lazy map key. BindsModule, installed in ViewModelComponent, maps that key to the view model
 * in the Hilt view model map. KeyModule, installed in ActivityRetainedComponent, maps the same key
 * to true in the key set.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotesAndHistoryViewModel_HiltModules {
  private NotesAndHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model under its class key, so a lookup in the ViewModel map by that class
     * returns the instance built by its factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NotesAndHistoryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NotesAndHistoryViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The class key is what marks NotesAndHistoryViewModel as a Hilt view model; the value itself
     * is fixed at true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NotesAndHistoryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
