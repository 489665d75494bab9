/*
 * Supplies an AppEventStore from a module method with no inputs, so the factory holds no state and
 * a single instance is shared.
 */
package com.dranelia.method.di;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppEventStoreFactory implements Factory<AppEventStore> {
    @Override
    public AppEventStore get() {
        return provideAppEventStore();
    }

    public static AppModule_ProvideAppEventStoreFactory create() {
        // The holder class defers building that instance until create is first called.
        return InstanceHolder.INSTANCE;
    }

    public static AppEventStore provideAppEventStore() {
        // Delegates to the module on every call and throws a NullPointerException if it returns
        // null.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppEventStore());
    }

    private static final class InstanceHolder {
        static final AppModule_ProvideAppEventStoreFactory INSTANCE = new AppModule_ProvideAppEventStoreFactory();
    }
}
