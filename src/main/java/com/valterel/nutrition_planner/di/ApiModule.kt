/*
 * Provides the network entry points for the whole app from the singleton component. The two client
 * objects and the upgrade-version event are handed out as they are. The two service interfaces are
 * built once through the IApiServiceCreator qualified as "MigrationApi". Each service reads its
 * base URL from a JVM system property and falls back to a fixed URL when that property is unset.
 */
package com.valterel.nutrition_planner.di

import com.valterel.nutrition_planner.data.remote.NPDraneliaApi
import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDotNetApiClient
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi
import com.dranelia.method.network.base.IApiServiceCreator

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {

    @Provides
    fun providerNPApiClient(): NPApiClient {
        // NPApiClient is a Kotlin object, so every injection gets this one instance even though
        // the provider has no scope.
        return NPApiClient
    }

    @Provides
    fun providerNPDotNetApiClient(): NPDotNetApiClient {
        return NPDotNetApiClient
    }

    @Provides
    @Singleton
    fun provideNPDraneliaApi(
        @Named("MigrationApi") serviceCreator: IApiServiceCreator
    ): NPDraneliaApi {
        // Both APIs come from the "MigrationApi" creator and differ only in base URL.
        return serviceCreator.createApiService(
            NPDraneliaApi::class,
            System.getProperty("nutrition.api.aws", "https://api.planner-service.example/v1/")
        )
    }

    @Provides
    @Singleton
    fun provideNPDraneliaDotNetApi(
        @Named("MigrationApi") serviceCreator: IApiServiceCreator
    ): NPDraneliaDotNetApi {
        // This reads the separate "nutrition.api.dotnet" property, so the two services can be
        // pointed at different hosts on their own.
        return serviceCreator.createApiService(
            NPDraneliaDotNetApi::class,
            System.getProperty("nutrition.api.dotnet", "https://api.planner-service.example/migration/v2/")
        )
    }

    @Provides
    @Singleton
    fun providerDraneliaUpgradeVersionEvent(): DraneliaUpgradeVersionEvent {
        // Returns the object declaration itself, so every subscriber and publisher shares one
        // event instance.
        return DraneliaUpgradeVersionEvent
    }
}
