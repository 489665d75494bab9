/*
 * Sets the InternetHelper on an existing MealFoodViewModel for Dagger. It takes a value from the
 * stored provider and delegates the write to NPBaseViewModel_MembersInjector. This is the same
 * member step that MealFoodViewModel_Factory.get performs after construction.
 */
package com.valterel.nutrition_planner.createFood.mealFood;

import com.valterel.nutrition_planner.base.NPBaseViewModel_MembersInjector;
import com.valterel.nutrition_planner.utils.InternetHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MealFoodViewModel_MembersInjector implements MembersInjector<MealFoodViewModel> {
  // Queried on each injectMembers call rather than once, so repeated calls may receive different
  // helpers, depending on the provider's scoping.
  private final Provider<InternetHelper> internetHelperProvider;

  private MealFoodViewModel_MembersInjector(Provider<InternetHelper> internetHelperProvider) {
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public void injectMembers(MealFoodViewModel instance) {
    // Expects an instance whose constructor has already run; the helper is written onto that
    // object in place.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
  }

  // Each call returns a new injector wrapping the given provider.
  public static MembersInjector<MealFoodViewModel> create(
      Provider<InternetHelper> internetHelperProvider) {
    return new MealFoodViewModel_MembersInjector(internetHelperProvider);
  }
}
