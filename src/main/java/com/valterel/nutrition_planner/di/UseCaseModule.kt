/*
 * Binds three use-case interfaces to concrete implementations for Dagger, building each from
 * dependencies that Dagger supplies to the provider method. None of the methods carries a scope
 * annotation, so Dagger calls them again for each injection and a new instance is created every
 * time.
 */
package com.valterel.nutrition_planner.di

import androidx.lifecycle.SavedStateHandle

import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository
import com.valterel.nutrition_planner.data.repository.food.FoodRepository
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCase
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCaseImpl
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCaseImpl
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.domain.usecase.general.ApiRequestHandlerImpl
import com.dranelia.method.network.base.INetworkChecker
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class UseCaseModule {
    @Provides
    fun provideEditCheckInUseCase(
        repository: EditCheckInRepository,
        gson: Gson
    ): EditCheckInUseCase {
        return EditCheckInUseCaseImpl(repository, gson)
    }

    /**
     * The SavedStateHandle parameter carries the "SavedStateHandle" qualifier, so the graph needs
     * a binding under that exact name or Dagger reports a missing binding at compile time.
     */
    @Provides
    fun provideApiHandlerUseCaseV2(
        internetChecker: INetworkChecker,
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ): ApiHandlerUseCaseV2 = ApiRequestHandlerImpl(internetChecker, savedStateHandle)

    @Provides
    fun provideFoodUseCase(foodRepository: FoodRepository): FoodUseCase {
        return FoodUseCaseImpl(foodRepository)
    }
}
