/*
 * Builds the two network service interfaces through the injected IApiServiceCreator and keeps one
 * instance of each for the app.
 */
package com.dranelia.method.di.apis

import com.dranelia.method.data.remote.ApiV5
import com.dranelia.method.domain.workout.api.CompletedWorkoutApi
import com.dranelia.method.network.base.IApiServiceCreator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppApiModule {

    @Provides
    @Singleton
    fun provideCompletedWorkoutApi(
        serviceCreator: IApiServiceCreator
    ): CompletedWorkoutApi {
        // The base path differs from ApiV5's only in its version segment.
        return serviceCreator.createApiService(
            CompletedWorkoutApi::class,
            "https://fitness.example/api/v3/"
        )
    }

    @Provides
    @Singleton
    fun provideApiV5(
        serviceCreator: IApiServiceCreator
    ): ApiV5 {
        return serviceCreator.createApiService(
            ApiV5::class, "https://fitness.example/api/v5/"
        )
    }
}
