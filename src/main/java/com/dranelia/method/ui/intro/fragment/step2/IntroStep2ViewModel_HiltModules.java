/*
 * Registers IntroStep2ViewModel with Hilt's view-model maps under a lazy class key. BindsModule is
 * installed in ViewModelComponent and puts the view model into the HiltViewModelMap, typed as
 * ViewModel. KeyModule is installed in ActivityRetainedComponent and adds the same key, with the
 * value true, to the HiltViewModelMap key set. The key is therefore visible at activity-retained
 * scope, while instances are bound only in the view-model component.
 */
package com.dranelia.method.ui.intro.fragment.step2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IntroStep2ViewModel_HiltModules {
  private IntroStep2ViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IntroStep2ViewModel.class)
    @HiltViewModelMap
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModel binds(IntroStep2ViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IntroStep2ViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      return true;
    }
  }
}
