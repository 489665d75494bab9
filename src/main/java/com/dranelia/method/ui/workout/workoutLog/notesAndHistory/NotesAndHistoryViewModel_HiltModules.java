package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Only holds the two nested modules that register NotesAndHistoryViewModel by class key.
 */
public final class NotesAndHistoryViewModel_HiltModules {
  private NotesAndHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class key, so it can be looked up by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NotesAndHistoryViewModel.class)
    public abstract ViewModel binds(NotesAndHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The entry only marks the class key as present. Its value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NotesAndHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
