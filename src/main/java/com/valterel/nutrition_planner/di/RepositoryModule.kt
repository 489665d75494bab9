/*
 * Binds each repository interface to its implementation, built from the shared API clients that
 * ApiModule supplies. Check-in editing uses the NPApiClient object together with the .NET service.
 * Food lookups use both service interfaces, while adding food and check-ins use only the .NET one.
 * DietRepository is bound twice under "DotNet" and "Php"; NPUseCaseHiltModule injects both into
 * DietUseCaseImpl, so removing or renaming either qualifier breaks that use case.
 */
package com.valterel.nutrition_planner.di

import com.valterel.nutrition_planner.data.remote.NPDraneliaApi
import com.valterel.nutrition_planner.data.repository.checkin.CheckInRepository
import com.valterel.nutrition_planner.data.repository.checkin.CheckInRepositoryImpl
import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository
import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepositoryImpl
import com.valterel.nutrition_planner.data.repository.food.AddFoodRepository
import com.valterel.nutrition_planner.data.repository.food.AddFoodRepositoryImpl
import com.valterel.nutrition_planner.data.repository.food.FoodRepository
import com.valterel.nutrition_planner.data.repository.food.FoodRepositoryImpl
import com.valterel.nutrition_planner.data.repository.getDietInfo.DietDotNetRepositoryImpl
import com.valterel.nutrition_planner.data.repository.getDietInfo.DietPhpRepositoryImpl
import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Named

/**
 * Repositories are unscoped, but the NPDraneliaDotNetApi and NPDraneliaApi they wrap are singletons,
 * so every repository instance talks through the same API clients.
 */
@Module
@InstallIn(SingletonComponent::class)
class RepositoryModule {

    @Provides
    fun provideEditCheckInRepository(
        apiClient: NPApiClient, dotNetApiClient: NPDraneliaDotNetApi
    ): EditCheckInRepository {
        // The apiClient here is the NPApiClient object that ApiModule returns directly, not a
        // service created through IApiServiceCreator.
        return EditCheckInRepositoryImpl(apiClient, dotNetApiClient)
    }

    @Provides
    fun provideFoodRepository(
        draneliaApi: NPDraneliaApi, dotNetApi: NPDraneliaDotNetApi
    ): FoodRepository {
        // The only repository given both service interfaces. Changing either base URL property in
        // ApiModule affects it.
        return FoodRepositoryImpl(draneliaApi, dotNetApi)
    }

    @Provides
    fun provideAddFoodRepository(
        api: NPDraneliaDotNetApi
    ): AddFoodRepository {
        return AddFoodRepositoryImpl(api)
    }

    @Provides
    fun provideCheckInRepository(
        api: NPDraneliaDotNetApi
    ): CheckInRepository {
        // Like AddFoodRepositoryImpl above, it depends only on the .NET service.
        return CheckInRepositoryImpl(api)
    }

    @Provides
    @Named("DotNet")
    fun provideGetDietRepository(
        api: NPDraneliaDotNetApi
    ): DietRepository {
        // This binding and the php one below both return DietRepository; their qualifiers tell
        // them apart.
        return DietDotNetRepositoryImpl(api)
    }

    @Provides
    @Named("Php")
    fun provideGetDietPhpRepository(): DietRepository {
        // Takes no API, so this variant does not call either injected service interface.
        return DietPhpRepositoryImpl()
    }
}
