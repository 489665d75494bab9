/*
 * Supplies a SavedStateHandle straight from the module rather than from any screen state, using a
 * single shared factory since it takes no inputs.
 */
package com.dranelia.method.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSavedStateHandleFactory implements Factory<SavedStateHandle> {
    @Override
    public SavedStateHandle get() {
        return provideSavedStateHandle();
    }

    public static AppModule_ProvideSavedStateHandleFactory create() {
        // Returns the holder's instance instead of allocating a new factory.
        return InstanceHolder.INSTANCE;
    }

    public static SavedStateHandle provideSavedStateHandle() {
        // Calls the module each time; a null result is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSavedStateHandle());
    }

    private static final class InstanceHolder {
        static final AppModule_ProvideSavedStateHandleFactory INSTANCE = new AppModule_ProvideSavedStateHandleFactory();
    }
}
