/*
 * Supplies an IReferralCodeAppEvent from a module method with no inputs; because there are no
 * providers to hold, one factory instance is reused.
 */
package com.dranelia.method.di;

import com.dranelia.method.event.IReferralCodeAppEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideReferralCodeEventFactory implements Factory<IReferralCodeAppEvent> {
    @Override
    public IReferralCodeAppEvent get() {
        return provideReferralCodeEvent();
    }

    public static AppModule_ProvideReferralCodeEventFactory create() {
        // The instance lives in InstanceHolder, so it is built on first use only.
        return InstanceHolder.INSTANCE;
    }

    public static IReferralCodeAppEvent provideReferralCodeEvent() {
        // Every call asks the module again, and a null return is turned into a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideReferralCodeEvent());
    }

    private static final class InstanceHolder {
        static final AppModule_ProvideReferralCodeEventFactory INSTANCE = new AppModule_ProvideReferralCodeEventFactory();
    }
}
