/*
 * Dagger factory that exposes the module's IReferralCodeAppEvent; it needs no dependencies, so
 * create hands back one lazily built shared instance.
 */
package com.dranelia.method.di;

import com.dranelia.method.event.IReferralCodeAppEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideReferralCodeEventFactory implements Factory<IReferralCodeAppEvent> {
  @Override
  public IReferralCodeAppEvent get() {
    return provideReferralCodeEvent();
  }

  public static AppHiltModule_ProvideReferralCodeEventFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IReferralCodeAppEvent provideReferralCodeEvent() {
    // Goes straight to the module on each call; a null return throws NullPointerException instead
    // of reaching the caller.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideReferralCodeEvent());
  }

  private static final class InstanceHolder {
    static final AppHiltModule_ProvideReferralCodeEventFactory INSTANCE = new AppHiltModule_ProvideReferralCodeEventFactory();
  }
}
