/*
 * Wires use cases into the ViewModel component. Every binding here is unscoped, so each injection
 * point inside a ViewModel gets a fresh instance. Most use cases wrap repositories that come from
 * the singleton-level RepositoryModule. The diet use case is assembled from two qualified
 * DietRepository bindings plus a SessionManager. The API handler depends on a SavedStateHandle
 * that must be available under the "SavedStateHandle" name.
 */
package com.valterel.nutrition_planner.di

import androidx.lifecycle.SavedStateHandle

import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository
import com.valterel.nutrition_planner.data.repository.food.FoodRepository
import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository
import com.valterel.nutrition_planner.domain.session.SessionManager
import com.valterel.nutrition_planner.domain.session.SessionManagerImpl
import com.valterel.nutrition_planner.domain.usecase.DietUseCase
import com.valterel.nutrition_planner.domain.usecase.DietUseCaseImpl
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCase
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCaseImpl
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCaseImpl
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2
import com.valterel.nutrition_planner.domain.usecase.general.ApiRequestHandlerImpl
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase.VerticalChartsDataUseCase
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase.VerticalChartsDataUseCaseImpl
import com.dranelia.method.network.base.INetworkChecker
import com.google.gson.Gson

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.Provides

import javax.inject.Named

@Module
@InstallIn(ViewModelComponent::class)
class NPUseCaseHiltModule {

    @Provides
    fun provideEditCheckInUseCase(
        repository: EditCheckInRepository,
        gson: Gson
    ): EditCheckInUseCase {
        // Gson is passed alongside the repository, so the use case can convert check-in data with
        // the same Gson binding the rest of the graph uses.
        return EditCheckInUseCaseImpl(repository, gson)
    }

    @Provides
    fun provideApiHandlerUseCaseV2(
        internetChecker: INetworkChecker,
        @Named("SavedStateHandle") savedStateHandle: SavedStateHandle
    ): ApiHandlerUseCaseV2 {
        // The handler gets the network checker and the ViewModel's saved state. Its behaviour can
        // therefore depend on connectivity and on state that survives process recreation.
        return ApiRequestHandlerImpl(internetChecker, savedStateHandle)
    }

    @Provides
    fun provideFoodUseCase(
        foodRepository: FoodRepository
    ): FoodUseCase {
        return FoodUseCaseImpl(foodRepository)
    }

    @Provides
    fun provideSessionManager(): SessionManager {
        // Unscoped, so a ViewModel that injects both SessionManager and DietUseCase holds two
        // separate SessionManagerImpl instances rather than one shared session.
        return SessionManagerImpl()
    }

    @Provides
    fun provideVerticalChartsDataUseCase(): VerticalChartsDataUseCase {
        // The implementation has no constructor dependencies, so a new chart-data use case is
        // created for every request.
        return VerticalChartsDataUseCaseImpl()
    }

    /**
     * The two repositories go to DietUseCaseImpl in the order dotNet first, then php, each picked
     * by its qualifier.
     */
    @Provides
    fun provideGetDietUseCase(
        @Named("DotNet") dotNetRepository: DietRepository,
        @Named("Php") phpRepository: DietRepository,
        sessionManager: SessionManager
    ): DietUseCase {
        return DietUseCaseImpl(dotNetRepository, phpRepository, sessionManager)
    }
}
