/*
 * Sets the InternetHelper on an EditCheckInViewModel that already exists by handing off to
 * NPBaseViewModel_MembersInjector. This is the same step the factory takes after construction.
 */
package com.valterel.nutrition_planner.checkIn.edit;

import com.valterel.nutrition_planner.base.NPBaseViewModel_MembersInjector;
import com.valterel.nutrition_planner.utils.InternetHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class EditCheckInViewModel_MembersInjector implements MembersInjector<EditCheckInViewModel> {
  private final Provider<InternetHelper> internetHelperProvider;

  private EditCheckInViewModel_MembersInjector(Provider<InternetHelper> internetHelperProvider) {
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public void injectMembers(EditCheckInViewModel instance) {
    // The provider is asked again on each call, so every instance receives whatever the provider
    // returns at that moment.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
  }

  public static MembersInjector<EditCheckInViewModel> create(
      Provider<InternetHelper> internetHelperProvider) {
    return new EditCheckInViewModel_MembersInjector(internetHelperProvider);}
}
