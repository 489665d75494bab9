/*
 * Supplies a Gson from the module with no inputs, through one shared factory instance.
 */
package com.dranelia.method.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSingleGsonFactory implements Factory<Gson> {
    @Override
    public Gson get() {
        return provideSingleGson();
    }

    public static AppModule_ProvideSingleGsonFactory create() {
        // InstanceHolder creates that instance on first use.
        return InstanceHolder.INSTANCE;
    }

    public static Gson provideSingleGson() {
        // The module is asked on every call, so any reuse of one Gson must come from the module or
        // an outer wrapper; a null throws.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSingleGson());
    }

    private static final class InstanceHolder {
        static final AppModule_ProvideSingleGsonFactory INSTANCE = new AppModule_ProvideSingleGsonFactory();
    }
}
