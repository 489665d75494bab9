/*
 * Builds EditCheckInViewModel objects in two stages. The constructor takes the edit use case and
 * the resource helper. The InternetHelper is then set through NPBaseViewModel_MembersInjector.
 * create stores all three providers once, and get() reads each of them on every call. newInstance
 * covers only the constructor step, so a caller who uses it directly must supply the
 * InternetHelper on its own.
 */
package com.valterel.nutrition_planner.checkIn.edit;

import com.valterel.nutrition_planner.base.NPBaseViewModel_MembersInjector;
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCase;
import com.valterel.nutrition_planner.utils.InternetHelper;
import com.valterel.nutrition_planner.utils.ResourceHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("deprecation")
public final class EditCheckInViewModel_Factory implements Factory<EditCheckInViewModel> {
  private final Provider<EditCheckInUseCase> editCheckInUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<InternetHelper> internetHelperProvider;

  private EditCheckInViewModel_Factory(Provider<EditCheckInUseCase> editCheckInUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<InternetHelper> internetHelperProvider) {
    this.editCheckInUseCaseProvider = editCheckInUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public EditCheckInViewModel get() {
    // Construction has to come first, because member injection needs an existing instance to write
    // into.
    EditCheckInViewModel instance = newInstance(editCheckInUseCaseProvider.get(), resourceHelperProvider.get());
    // The InternetHelper is not a constructor argument, so in get() this line is the only place
    // that supplies it.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
    return instance;
  }

  public static EditCheckInViewModel_Factory create(
      Provider<EditCheckInUseCase> editCheckInUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<InternetHelper> internetHelperProvider) {
    return new EditCheckInViewModel_Factory(editCheckInUseCaseProvider, resourceHelperProvider, internetHelperProvider);
  }

  public static EditCheckInViewModel newInstance(EditCheckInUseCase editCheckInUseCase,
      ResourceHelper resourceHelper) {
    return new EditCheckInViewModel(editCheckInUseCase, resourceHelper);
  }
}
