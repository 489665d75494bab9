/*
 * Builds app-wide helpers once per application. Each helper that needs a Context gets the
 * application context, so none of them holds an Activity. @Singleton makes every consumer share
 * the same instance.
 */
package com.valterel.nutrition_planner.di

import android.content.Context

import com.valterel.nutrition_planner.base.AppLoadingEvent
import com.valterel.nutrition_planner.utils.ResourceHelper
import com.dranelia.method.network.impl.InternetChecker

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class HelperModule {

    @Provides
    @Singleton
    fun providerInternetHelper(
        @ApplicationContext context: Context
    ): InternetChecker {
        // The concrete InternetChecker is bound here. Any consumer asking for it gets this one
        // instance.
        return InternetChecker(context)
    }

    @Provides
    @Singleton
    fun providerResourceHelper(
        @ApplicationContext context: Context
    ): ResourceHelper {
        return ResourceHelper(context)
    }

    @Provides
    @Singleton
    fun provideAppLoadingEvent(): AppLoadingEvent {
        // Because it is a single shared instance, the producers and observers of app loading state
        // all see the same event object.
        return AppLoadingEvent()
    }
}
