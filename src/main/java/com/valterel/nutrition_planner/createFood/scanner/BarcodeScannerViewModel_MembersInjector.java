/*
 * Sets the InternetHelper on an already constructed BarcodeScannerViewModel for Dagger. It takes a
 * value from the stored provider and hands the write to NPBaseViewModel_MembersInjector. This
 * repeats the step that BarcodeScannerViewModel_Factory.get runs after construction.
 */
package com.valterel.nutrition_planner.createFood.scanner;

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
public final class BarcodeScannerViewModel_MembersInjector implements MembersInjector<BarcodeScannerViewModel> {
  // Queried again on every injectMembers call, so repeated injections may receive different
  // helpers, depending on how the provider is scoped.
  private final Provider<InternetHelper> internetHelperProvider;

  private BarcodeScannerViewModel_MembersInjector(
      Provider<InternetHelper> internetHelperProvider) {
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public void injectMembers(BarcodeScannerViewModel instance) {
    // The instance must already be constructed; the helper is written onto that existing object.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
  }

  // Each call creates a new injector around the given provider.
  public static MembersInjector<BarcodeScannerViewModel> create(
      Provider<InternetHelper> internetHelperProvider) {
    return new BarcodeScannerViewModel_MembersInjector(internetHelperProvider);
  }
}
