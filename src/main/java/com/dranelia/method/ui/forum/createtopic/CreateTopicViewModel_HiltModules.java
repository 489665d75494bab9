/*
 * Registers CreateTopicViewModel in two Dagger map multibindings keyed by the same class.
 * BindsModule maps that key to the ViewModel itself, and KeyModule maps it to true, marking the
 * class as present.
 */
package com.dranelia.method.ui.forum.createtopic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateTopicViewModel_HiltModules {
  private CreateTopicViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateTopicViewModel.class)
    public abstract ViewModel binds(CreateTopicViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateTopicViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
