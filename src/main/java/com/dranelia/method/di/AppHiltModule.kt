/*
 * Supplies app-wide objects to Hilt's application component: JSON serializers, event holders, the
 * workout timer helper, billing, a key-value store and an API error converter. Hilt calls each
 * provider on first request and, where @Singleton is present, reuses that instance afterwards.
 * Providers that take parameters, such as the timer helper taking AppEvent and the data store
 * taking Gson, get them from the other bindings here, matched by type and qualifier.
 */
package com.dranelia.method.di

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.appEvent.AppEventStoreImpl
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.common.AppDataStoreImpl
import com.dranelia.method.domain.network.ApiErrorConverterImpl
import com.dranelia.method.event.AppEvent
import com.dranelia.method.event.IReferralCodeAppEvent
import com.dranelia.method.event.ReferralCodeAppEventImpl
import com.dranelia.method.network.base.ApiErrorConverter
import com.dranelia.method.network.impl.typeadapter.UriTypeAdapter
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper
import com.dranelia.method.utils.BillingHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppHiltModule {

    /**
     * One empty SavedStateHandle is created here and shared by everything that injects the
     * "SavedStateHandle" name, so it does not hold any ViewModel's saved state.
     */
    @Provides
    @Named("SavedStateHandle")
    @Singleton
    fun provideSavedStateHandle() = SavedStateHandle()

    @Provides
    @Singleton
    fun provideSingleGson(): Gson {
        // Wherever no name is given, this unqualified Gson is injected, including into
        // provideAppDataStore below, so Uri fields there are handled by UriTypeAdapter.
        return GsonBuilder()
            .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
            .create();
    }

    @Provides
    @Named("Gson")
    fun provideGson(): Gson {
        // This binding has no scope, so each injection of the "Gson" name gets a new plain Gson
        // without the Uri adapter; the two Gson bindings are not interchangeable.
        return Gson();
    }

    @Provides
    @Singleton
    fun provideExerciseTimerServiceHelper(@ApplicationContext appContext: Context, appEvent: AppEvent): WorkoutTimerServiceHelper {
        // appEvent comes from the singleton provideAppEvent, so the helper holds the same AppEvent
        // instance as every other consumer.
        return WorkoutTimerServiceHelper(appContext, appEvent)
    }

    @Provides
    @Singleton
    fun provideAppEvent(): AppEvent {
        return AppEvent()
    }

    @Provides
    @Singleton
    fun provideReferralCodeEvent(): IReferralCodeAppEvent {
        return ReferralCodeAppEventImpl()
    }

    @Provides
    @Singleton
    fun provideBillingHelper() = BillingHelper.getInstance()

    @Provides
    @Singleton
    fun provideAppDataStore(@ApplicationContext appContext: Context, gson: Gson) : AppDataStore {
        return AppDataStoreImpl(appContext, gson)
    }

    @Provides
    @Singleton
    fun provideAppEventStore() : AppEventStore {
        return AppEventStoreImpl()
    }

    @Provides
    @Singleton
    fun provideApiErrorConverter(@ApplicationContext appContext: Context): ApiErrorConverter {
        // Takes the application Context rather than an Activity, so this long-lived singleton does
        // not keep a screen alive.
        return ApiErrorConverterImpl(appContext, false)
    }
}
