/*
 * Registers EditPlanWorkoutViewModel in Hilt's view-model maps under a lazy class key. BindsModule
 * maps the key to the view model instance, and KeyModule maps the same key to true.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditPlanWorkoutViewModel_HiltModules {
  private EditPlanWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no construction logic, so the map value comes from the view model's own factory.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EditPlanWorkoutViewModel.class)
    public abstract ViewModel binds(EditPlanWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditPlanWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
