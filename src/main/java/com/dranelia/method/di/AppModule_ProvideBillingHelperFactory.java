/*
 * Supplies a BillingHelper by calling a module method that needs no dependencies, through one
 * shared stateless factory.
 */
package com.dranelia.method.di;

import com.dranelia.method.utils.BillingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBillingHelperFactory implements Factory<BillingHelper> {
    @Override
    public BillingHelper get() {
        return provideBillingHelper();
    }

    public static AppModule_ProvideBillingHelperFactory create() {
        // The lazy holder gives the same factory to every caller.
        return InstanceHolder.INSTANCE;
    }

    public static BillingHelper provideBillingHelper() {
        // No caching here: each call reaches the module, and a null result throws.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBillingHelper());
    }

    private static final class InstanceHolder {
        static final AppModule_ProvideBillingHelperFactory INSTANCE = new AppModule_ProvideBillingHelperFactory();
    }
}
