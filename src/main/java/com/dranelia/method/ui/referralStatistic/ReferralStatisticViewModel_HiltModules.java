/*
 * Registers ReferralStatisticViewModel in Hilt's ViewModel maps. BindsModule binds the ViewModel
 * as a ViewModel entry, and KeyModule contributes true to a boolean map. Both are keyed by the
 * class through LazyClassKey, which refers to it by name.
 */
package com.dranelia.method.ui.referralStatistic;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReferralStatisticViewModel_HiltModules {
  private ReferralStatisticViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReferralStatisticViewModel.class)
    public abstract ViewModel binds(ReferralStatisticViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReferralStatisticViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
