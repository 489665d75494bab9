/*
 * Registers NotesAndHistoryReworkViewModel under one lazy class key in two Dagger map
 * multibindings. BindsModule binds the key to the view model itself as a ViewModel. KeyModule
 * binds the same key to true in a map of booleans.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotesAndHistoryReworkViewModel_HiltModules {
  /**
   * The class has no instances and only groups the two modules.
   */
  private NotesAndHistoryReworkViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotesAndHistoryReworkViewModel.class)
    public abstract ViewModel binds(NotesAndHistoryReworkViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    // Marks the view model as present in the lazy key map.
    @Provides
    @IntoMap
    @LazyClassKey(NotesAndHistoryReworkViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
