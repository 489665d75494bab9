/*
 * Registers app-wide Hilt bindings in the singleton component: Gson serializers, event holders,
 * data stores, a billing helper, a workout timer helper and an API error converter. Every provider
 * except the "Gson"-named one is @Singleton, so Dagger builds each instance on first request and
 * shares it, with any state it keeps, across all injection sites.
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
object AppModule {

    /**
     * An empty handle created with no saved state and kept for the life of the app; only injection
     * sites that ask for the "SavedStateHandle" name receive it.
     */
    @Provides
    @Singleton
    @Named("SavedStateHandle")
    fun provideSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle()
    }

    /**
     * Unqualified binding, so every plain Gson parameter, such as AppDataStoreImpl and the
     * repositories, gets this one instance with the Uri adapter registered.
     */
    @Provides
    @Singleton
    fun provideSingleGson(): Gson {
        val gson = GsonBuilder()
            .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
            .create()

        return gson
    }

    /**
     * Unscoped, so each injection of the "Gson" name gets a new plain Gson with no Uri adapter
     * registered.
     */
    @Provides
    @Named("Gson")
    fun provideGson(): Gson {
        return Gson()
    }

    /**
     * Receives the same singleton AppEvent that provideAppEvent builds, so the helper and every
     * other AppEvent consumer share one instance.
     */
    @Provides
    @Singleton
    fun provideWorkoutTimerServiceHelper(
        @ApplicationContext appContext: Context, appEvent: AppEvent
    ): WorkoutTimerServiceHelper {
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
    fun provideBillingHelper(): BillingHelper {
        return BillingHelper.getInstance()
    }

    @Provides
    @Singleton
    fun provideAppDataStore(
        @ApplicationContext appContext: Context,
        gson: Gson
    ): AppDataStore {
        return AppDataStoreImpl(appContext, gson)
    }

    @Provides
    @Singleton
    fun provideAppEventStore(): AppEventStore {
        return AppEventStoreImpl()
    }

    @Provides
    @Singleton
    fun provideApiErrorConverter(
        @ApplicationContext appContext: Context
    ): ApiErrorConverter {
        return ApiErrorConverterImpl(appContext, false)
    }


}
