/*
 * Registers TopicsByTagViewModel in two class-keyed multibinding maps: one holding a boolean
 * marker and one binding the view model as a ViewModel.
 */
package com.dranelia.method.ui.forum.forumDetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TopicsByTagViewModel_HiltModules {
  private TopicsByTagViewModel_HiltModules() {
  }

  /**
   * Adds true under the view model's class key; the value itself carries no data.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TopicsByTagViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Maps the same class key to the TopicsByTagViewModel instance, typed as ViewModel.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TopicsByTagViewModel.class)
    public abstract ViewModel binds(TopicsByTagViewModel vm);
  }
}
