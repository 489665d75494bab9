/*
 * Dagger factory for BillingHelper needing no inputs; create always returns the same factory
 * object, while each get call asks the module again.
 */
package com.dranelia.method.di;

import com.dranelia.method.utils.BillingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideBillingHelperFactory implements Factory<BillingHelper> {
  @Override
  public BillingHelper get() {
    return provideBillingHelper();
  }

  public static AppHiltModule_ProvideBillingHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingHelper provideBillingHelper() {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideBillingHelper());
  }

  private static final class InstanceHolder {
    static final AppHiltModule_ProvideBillingHelperFactory INSTANCE = new AppHiltModule_ProvideBillingHelperFactory();
  }
}
