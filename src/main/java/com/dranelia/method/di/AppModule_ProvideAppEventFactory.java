/*
 * Supplies an AppEvent from a module method that takes no inputs, so one shared factory instance
 * serves every caller.
 */
package com.dranelia.method.di;

import com.dranelia.method.event.AppEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppEventFactory implements Factory<AppEvent> {
    @Override
    public AppEvent get() {
        return provideAppEvent();
    }

    public static AppModule_ProvideAppEventFactory create() {
        // Returns the instance held by InstanceHolder; it is created once, when that class is
        // first initialized.
        return InstanceHolder.INSTANCE;
    }

    public static AppEvent provideAppEvent() {
        // Each call goes back to the module; a null result throws.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppEvent());
    }

    private static final class InstanceHolder {
        static final AppModule_ProvideAppEventFactory INSTANCE = new AppModule_ProvideAppEventFactory();
    }
}
