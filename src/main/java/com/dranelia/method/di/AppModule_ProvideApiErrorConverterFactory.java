/*
 * Supplies an ApiErrorConverter to the dependency graph by taking an application Context from a
 * provider and handing it to the module's provide method.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideApiErrorConverterFactory implements Factory<ApiErrorConverter> {
    private final Provider<Context> appContextProvider;

    private AppModule_ProvideApiErrorConverterFactory(Provider<Context> appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    @Override
    public ApiErrorConverter get() {
        // Queries the Context provider on every call and caches nothing, so each get returns
        // whatever the module builds then.
        return provideApiErrorConverter(appContextProvider.get());
    }

    public static AppModule_ProvideApiErrorConverterFactory create(
            Provider<Context> appContextProvider) {
        return new AppModule_ProvideApiErrorConverterFactory(appContextProvider);
    }

    public static ApiErrorConverter provideApiErrorConverter(Context appContext) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiErrorConverter(appContext));
    }
}
