/*
 * Registers TopicViewModelV2 in two class-keyed Dagger multibinding maps. BindsModule contributes
 * the view model itself as a ViewModel entry, and KeyModule contributes true under the same class
 * key.
 */
package com.dranelia.method.ui.forum.topic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TopicViewModelV2_HiltModules {
  /**
   * Private constructor; the class only groups the two nested modules.
   */
  private TopicViewModelV2_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TopicViewModelV2.class)
    public abstract ViewModel binds(TopicViewModelV2 viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TopicViewModelV2.class)
    public static boolean provide() {
      return true;
    }
  }
}
